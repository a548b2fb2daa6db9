package com.nhn.android.contacts.support;

/**
 *  이 클래스를 구현하는 클래스들의 compareValue 를 서로 비교해서 정렬한 다음 contentsEquals 메소드가
 *  true 가 나와야 두개는 같은 리스트이다.
 */
public interface ContentsCompare {

    /**
     * 비교할 대상을 반환한다.  compareTo 메소드를 이용해서 대소 비교할때 쓰이는 필드임
     */
    String compareValue();


    /**
     * 멤버변수들 중 동기화 대상이 되는 값들은 비교해서 같으면 true 아니면 false 를 리턴하는 메소드다.
     *
     * @return true when contents equals, otherwise false
     */
    boolean contentsEquals(Object destination);

    /**
     *  item 의 contentsEqualsWithServer 를 이름만 이렇고 contentsEquals 랑 다를 수도 있다.
     */
    boolean contentsEqualsWithServer(Object destination);

    /**
     * Compare 대상이 되는 객체가 유효한지를 알려주는 메소드다.
     *
     * @return true when data is Valid, otherwise false
     */
    boolean isAvailable();

}

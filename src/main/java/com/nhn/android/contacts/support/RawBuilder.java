package com.nhn.android.contacts.support;

import android.database.Cursor;

/**
 * Entity 클래스가 Cursor 로부터 자기 자신을 인스턴스 생성하기 위한 규격을 정의하는 인터페이스다.
 */
public interface RawBuilder<T> {

	/**
	 * 커서로부터 Instance 를 변환해서 리턴한다.
	 */
	T fromDB(Cursor cursor);
}

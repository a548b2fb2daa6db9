package com.naver.login.idp;

/**
 * 외부 계정 제공자(IDP). toString()은 로그인 요청의 idp_cd 값이다.
 */
public enum IdpType {
    FACEBOOK("facebook"),
    LINE("line"),
    WEIBO("weibo");

    private final String code;

    IdpType(String code) {
        this.code = code;
    }

    /** 코드나 이름(대소문자 무시)으로 찾는다. 없으면 null */
    public static IdpType fromName(String name) {
        for (IdpType type : values()) {
            // Matches "line" and "LINE" alike. A null name matches nothing and gives null.
            if (type.code.equalsIgnoreCase(name) || type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return code;
    }
}

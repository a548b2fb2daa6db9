package com.naver.login.core.webkit.jsinterface;

/**
 * 웹 페이지에 노출하는 자바스크립트 인터페이스. 노출 이름은 각 인터페이스의 INTERFACE_NAME이다.
 */
public interface JsInterfaceBase {
}

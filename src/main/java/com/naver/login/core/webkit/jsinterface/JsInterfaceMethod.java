/*
 * Marks a method with the name that JavaScript calls it by. It is kept at run time so reflection
 * can read name(), and it is allowed only on methods.
 */
package com.naver.login.core.webkit.jsinterface;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 자바스크립트에서 부르는 메소드와 그 이름.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsInterfaceMethod {
    String name();
}

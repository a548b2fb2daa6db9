/*
 * Callbacks that a web page triggers during the sign flow; each method is tagged with the
 * JavaScript name it answers to, and the constant gives the interface name.
 */
package com.naver.login.core.webkit.jsinterface;

import androidx.annotation.Keep;

@Keep
public interface OnNidNaverSignJSListener extends JsInterfaceBase {
    String INTERFACE_NAME = "NaverSign";

    @JsInterfaceMethod(name = "singleSignAuthentication")
    void onClickSingleSignAuthentication();

    @JsInterfaceMethod(name = "initRegistration")
    void onInitRegistration();

    @JsInterfaceMethod(name = "registrationTask")
    void onRegistrationTask();

    @JsInterfaceMethod(name = "authentication")
    void onAuthentication();

    @JsInterfaceMethod(name = "cancel")
    void onCancel();
}

/*
 * Completion and cancel callbacks for two-step verification and for the certify step, each tagged
 * with its JavaScript name; unlike its sibling interfaces it does not extend JsInterfaceBase.
 */
package com.naver.login.core.webkit.jsinterface;

import androidx.annotation.Keep;

@Keep
public interface OnNidTwoStepJSListener {
    String INTERFACE_NAME = "TwoFactorInterface";

    @JsInterfaceMethod(name = "twoFactorComplete")
    void onTwoFactorComplete();

    @JsInterfaceMethod(name = "twoFactorCancel")
    void onTwoFactorCancel();

    @JsInterfaceMethod(name = "acceptInCertify")
    void onAcceptInCertify();

    @JsInterfaceMethod(name = "cancelInCertify")
    void onCancelInCertify();
}

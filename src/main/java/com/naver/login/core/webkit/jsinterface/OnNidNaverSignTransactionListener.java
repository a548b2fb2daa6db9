/*
 * Accept and cancel callbacks for a transaction page, exposed to JavaScript under the interface
 * name in the constant.
 */
package com.naver.login.core.webkit.jsinterface;

import androidx.annotation.Keep;

@Keep
public interface OnNidNaverSignTransactionListener extends JsInterfaceBase {
    String INTERFACE_NAME = "NaverSignTransaction";

    @JsInterfaceMethod(name = "accept")
    void onClickAccept();

    @JsInterfaceMethod(name = "cancel")
    void onClickCancel();
}

/*
 * Chooses one LoginHandler for the process based on ServiceEnvironment and caches it, pairing it
 * with the matching LoginAdditionalInfo.
 */
package com.nhn.android.contacts.functionalservice.auth;

import com.nhn.android.contacts.functionalservice.ServiceEnvironment;

import junit.framework.Assert;

/**
 * 서비스 타입별로 다르게 처리되는 로그인 핸들링을 위해
 * LoginHandler interface 를 구현한 각 서비스별 핸들러를 관리한다.
 */
public class LoginHandlerFactory {

    private static LoginHandler loginHandler;

    private LoginHandlerFactory() {
    }

    public static LoginHandler loginHandler() {

        // The handler is built on the first call only. Later calls return the same instance even
        // if the environment reports differently.
        if (loginHandler == null) {

            if (ServiceEnvironment.isNaver()) {
                loginHandler = new NaverLoginHandler();
                loginHandler.setAdditionalInfoInstance(new NaverLoginAdditionalInfo());

            } else if (ServiceEnvironment.isWorksFamily()) {
                loginHandler = new WELoginHandler();
                loginHandler.setAdditionalInfoInstance(new WELoginAdditionalInfo());

            } else {
                // Any other service type fails this assertion, so no handler is created or cached.
                Assert.assertTrue("LoginHandler에서 지원할 수 없는 Service Type입니다.", false);
            }
        }
        return loginHandler;
    }
}

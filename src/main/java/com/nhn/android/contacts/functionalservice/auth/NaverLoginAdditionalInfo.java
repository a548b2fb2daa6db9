/*
 * Keeps the base class's previous-ID storage for the Naver service, and throws if asked to reset
 * login-related state.
 */
package com.nhn.android.contacts.functionalservice.auth;

class NaverLoginAdditionalInfo extends LoginAdditionalInfo {

    @Override
    public void resetLoginRelatedInfo(String userId) {
        throw new RuntimeException("This method is not used in Naver login.");
    }
}

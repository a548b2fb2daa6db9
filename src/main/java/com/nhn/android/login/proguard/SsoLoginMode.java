/*
 * Pairs each single sign-on login mode with the command string it is sent as. For most modes the
 * command differs from the constant name.
 */
package com.nhn.android.login.proguard;

public enum SsoLoginMode {
    NONE("NONE")
    , sso("sso_login")
    , sso_nocookie("sso_nocookie")
    , tokenRelogin("sso_update_s")
    , tokenIssuedLogin("sso_update_t")
    , tokenAutoLogin("sso_update_a")
    , limitedAccount("sso_acc_limit")
    ;

    private String command;

    SsoLoginMode(String cmd) {
        command = cmd;
    }

    public String getCommand() {
        return command;
    }
}

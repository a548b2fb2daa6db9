package com.naver.login.idp.base;

import android.app.Activity;
import android.content.Context;

import com.naver.login.idp.IdpType;
import com.nhn.android.login.connection.NaverLoginConnection;
import com.nhn.android.login.ui.NLoginGlobalAppActiveCheckActivity;
import com.nhn.android.login.ui.dialog.NLoginTabletDialog;

/**
 * A sign-in screen through an outside account (IDP): the token it gets from the IDP signs in to
 * the portal (SNS login); the result goes out as every login's result does.
 */
public class BaseSnsLoginActivity extends NLoginGlobalAppActiveCheckActivity {

    /** Signs in with the IDP's token for the account idpId. */
    protected static void requestIdpLogin(Activity activity, IdpType idpType, String token, String idpId) {
        // Note the argument order: idpId comes before token here, unlike this method's parameters.
        // The remaining arguments are the same for every IDP.
        NaverLoginConnection.loginWithSns(activity, idpType, idpId, token, null, false, true, null);
    }

    protected static void showErrorMessage(Context context, String message) {
        NLoginTabletDialog.showConfirmDlgNoTitleOneBtn(context, message);
    }
}

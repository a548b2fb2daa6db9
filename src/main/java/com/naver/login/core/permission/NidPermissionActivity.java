/*
 * Runs a permission request for the permissions passed in its intent, reports the outcome to a
 * callback taken from the shared pendingCallbacks deque, and then finishes. If overlay permission
 * is missing, onCreate first sends the user to the system overlay settings screen. Every path then
 * reaches checkPermissions, which either asks at runtime, possibly after a rationale dialog, or
 * reports at once. onRequestPermissionsResult and onActivityResult recheck the real grant state.
 * The small listener classes feed dialog button presses back into checkPermissions,
 * requestPermissionList or notifyResultAndFinish.
 */
package com.naver.login.core.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nhn.android.login.R;

import java.util.ArrayList;
import java.util.Deque;

public class NidPermissionActivity extends Activity {

    private static final String TAG = NidPermissionActivity.class.getSimpleName();

    /**
     * Request codes for screens started for a result, which onActivityResult switches on. The
     * runtime request uses 900, and onRequestPermissionsResult never checks it.
     */
    static final int APP_SETTINGS_REQUEST_CODE = 901;
    static final int OVERLAY_REQUEST_CODE = 910;
    static final int OVERLAY_REQUEST_CODE_AFTER_DENIED = 911;
    private static final int SHOW_PERMISSION_REQUEST_CODE = 900;

    /**
     * Static, so every instance shares it. Each notifyResultAndFinish pops one callback from the
     * head and resets the field to null once the deque is empty. While it is null, the activity
     * finishes without notifying anyone.
     */
    private static Deque<PermissionCallback> pendingCallbacks;

    private String[] permissions;
    private String dialogTitle;
    private String dialogMessage;
    private String deniedTitle;
    private String deniedMessage;
    private String negativeText;
    private String deniedNegativeText;
    private boolean showSettingsButton;
    private String settingsButtonText;
    /**
     * packageName is read by OverlaySettingsPositiveListener to build its settings URI.
     * dialogShown limits the rationale dialog to once per instance. It is also set when the
     * overlay dialog appears, so checkPermissions later goes straight to the runtime request.
     */
    String packageName;
    boolean dialogShown;

    /**
     * When context is this activity, the return from the app details page arrives under
     * APP_SETTINGS_REQUEST_CODE. There, checkPermissions(true) reports whatever is still missing
     * as denied.
     */
    public static void openAppSettings(Activity context) {
        context.startActivityForResult(
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                        Uri.parse("package:" + context.getPackageName())),
                APP_SETTINGS_REQUEST_CODE);
    }

    private static boolean isPermissionGranted(Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isPermissionMissing(Context context, @NonNull String permission) {
        return !isPermissionGranted(context, permission);
    }

    @Override
    public void finish() {
        super.finish();
        // Suppresses the exit animation, matching onCreate, so the screen comes and goes without a
        // transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Back from app settings: every permission still missing is reported as denied, with
            // no further prompt.
            case APP_SETTINGS_REQUEST_CODE:
                checkPermissions(true);
                return;
            case OVERLAY_REQUEST_CODE:
                // If overlays are still off and a denied message is set, a dialog is shown. Its
                // negative button rechecks through DenyClickListener, and its optional Settings
                // button reopens overlay settings under OVERLAY_REQUEST_CODE_AFTER_DENIED.
                // Otherwise the state is rechecked straight away.
                if (!Settings.canDrawOverlays(getApplicationContext()) && !TextUtils.isEmpty(deniedMessage)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    builder.setMessage(deniedMessage)
                            .setCancelable(false)
                            .setNegativeButton(deniedNegativeText,
                                    new DenyClickListener(this)
                            );
                    if (showSettingsButton) {
                        settingsButtonText = "Settings";
                        builder.setPositiveButton("Settings",
                                new OverlaySettingsPositiveListener(this)
                        );
                    }
                    builder.show();
                } else {
                    checkPermissions(false);
                }
                return;
            // After the second trip to overlay settings, this rechecks without showing the denied
            // dialog again.
            case OVERLAY_REQUEST_CODE_AFTER_DENIED:
                checkPermissions(false);
                return;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so no entry animation plays.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        // This window never receives touch events. The dialogs it shows are separate windows and
        // still take input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // A fresh start reads the request from intent extras. After recreation, the same keys are
        // read from the bundle written by onSaveInstanceState. In both cases the Settings button
        // defaults to shown.
        if (savedInstanceState == null) {
            permissions = getIntent().getStringArrayExtra(PermissionExtras.PERMISSIONS);
            dialogTitle = getIntent().getStringExtra(PermissionExtras.DIALOG_TITLE);
            dialogMessage = getIntent().getStringExtra(PermissionExtras.DIALOG_MESSAGE);
            negativeText = getIntent().getStringExtra(PermissionExtras.NEGATIVE_TEXT);
            deniedTitle = getIntent().getStringExtra(PermissionExtras.DENIED_TITLE);
            deniedMessage = getIntent().getStringExtra(PermissionExtras.DENIED_MESSAGE);
            deniedNegativeText = getIntent().getStringExtra(PermissionExtras.DENIED_NEGATIVE_TEXT);
            showSettingsButton = getIntent().getBooleanExtra(PermissionExtras.SHOW_SETTINGS_BUTTON, true);
        } else {
            permissions = savedInstanceState.getStringArray(PermissionExtras.PERMISSIONS);
            dialogTitle = savedInstanceState.getString(PermissionExtras.DIALOG_TITLE);
            dialogMessage = savedInstanceState.getString(PermissionExtras.DIALOG_MESSAGE);
            negativeText = savedInstanceState.getString(PermissionExtras.NEGATIVE_TEXT);
            deniedTitle = savedInstanceState.getString(PermissionExtras.DENIED_TITLE);
            deniedMessage = savedInstanceState.getString(PermissionExtras.DENIED_MESSAGE);
            deniedNegativeText = savedInstanceState.getString(PermissionExtras.DENIED_NEGATIVE_TEXT);
            showSettingsButton = savedInstanceState.getBoolean(PermissionExtras.SHOW_SETTINGS_BUTTON, true);
        }

        packageName = com.naver.login.core.util.AppUtil.getPackageName(this);

        // SYSTEM_ALERT_WINDOW is checked with Settings.canDrawOverlays rather than
        // checkSelfPermission, because overlay access is granted on a settings screen, not through
        // the runtime dialog.
        boolean overlayRequired = false;
        for (String perm : this.permissions) {
            if (perm.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    overlayRequired = true;
                    break;
                }
            }
        }

        if (overlayRequired) {
            Uri uri = Uri.fromParts("package", packageName, null);
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
            // Without a dialog message, overlay settings open at once. Otherwise they open from
            // the dialog's only button.
            if (TextUtils.isEmpty(dialogMessage)) {
                startActivityForResult(intent, OVERLAY_REQUEST_CODE);
            } else {
                new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setMessage(dialogMessage)
                        .setCancelable(false)
                        .setNegativeButton(negativeText, new OverlaySettingsClickListener(this, intent)).show();
                dialogShown = true;
            }
        } else {
            checkPermissions(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] deniedPermissions, @NonNull int[] grantResults) {

        // grantResults is ignored. Each permission is rechecked against the current state, so the
        // list holds only those still missing.
        ArrayList<String> deniedList = new ArrayList<>();

        for (String permission : deniedPermissions) {
            if (isPermissionMissing(this, permission)) {
                deniedList.add(permission);
            }
        }

        if (deniedList.isEmpty()) {
            notifyResultAndFinish(null);
            return;
        }

        // With no denied message configured, the denial is reported immediately and no dialog is
        // shown.
        if (TextUtils.isEmpty(deniedMessage)) {
            notifyResultAndFinish(deniedList);
            return;
        }

        // The negative button reports the denied list and finishes. The optional Settings button
        // goes to SettingsButtonClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(deniedTitle)
                .setMessage(deniedMessage)
                .setCancelable(false)
                .setNegativeButton(deniedNegativeText, new DeniedRetryClickListener(this, deniedList));

        if (showSettingsButton) {
            settingsButtonText = "Settings";
            builder.setPositiveButton("Settings", new SettingsButtonClickListener(this));
        }

        builder.show();

    }

    /**
     * Collects the permissions still missing and decides how to handle them. Example: for {CAMERA,
     * SYSTEM_ALERT_WINDOW} with CAMERA granted and overlays off, the list is
     * [SYSTEM_ALERT_WINDOW], which is reported denied at once. If CAMERA is also missing, both go
     * to the runtime request.
     */
    final void checkPermissions(boolean isCalledAfterSettings) {
        ArrayList<String> permList = new ArrayList<>();
        for (String perm : this.permissions) {

            if (perm.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    permList.add(perm);
                }
            } else {
                if (isPermissionMissing(this, perm)) {
                    permList.add(perm);
                }
            }
        }
        if (permList.isEmpty()) {
            // 퍼미션 모두 허용됨
            notifyResultAndFinish(null);
        } else {
            if (isCalledAfterSettings) { // 세팅 화면 갔다가 온 경우는 무조건 reject 처리
                notifyResultAndFinish(permList);
            } else if (permList.size() == 1 && permList.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                notifyResultAndFinish(permList);
            } else {
                // The rationale dialog appears at most once per instance and only when a message
                // is set. Its button requests this same list.
                if (!dialogShown && !TextUtils.isEmpty(dialogMessage)) {
                    new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                            .setTitle(dialogTitle)
                            .setMessage(dialogMessage)
                            .setCancelable(false)
                            .setNegativeButton(negativeText, new RetryPermissionClickListener(this, permList)).show();
                    dialogShown = true;
                } else {
                    requestPermissionList(permList);
                }
            }
        }
    }

    /**
     * Answers arrive in onRequestPermissionsResult.
     */
    public final void requestPermissionList(ArrayList<String> permList) {
        ActivityCompat.requestPermissions(NidPermissionActivity.this,
                permList.toArray(new String[permList.size()]),
                SHOW_PERMISSION_REQUEST_CODE);
    }

    final void notifyResultAndFinish(ArrayList<String> deniedPermissions) {
        if (pendingCallbacks != null) {
            PermissionCallback callback = pendingCallbacks.pop();

            // A null or empty list means success. Whatever the result, the activity finishes
            // afterwards.
            if (PermissionHelper.isNullOrEmpty(deniedPermissions)) {
                // If all requested permissions are granted, notify the
                // callback of success!
                callback.onPermissionsGranted();
            } else {
                // Otherwise notify the callback of failure.
                callback.onPermissionsDenied(deniedPermissions);
            }
            if (pendingCallbacks.size() == 0) {
                pendingCallbacks = null;
            }
        }

        finish();
    }

    /**
     * Writes the keys that onCreate restores after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putStringArray(PermissionExtras.PERMISSIONS, permissions);
        outState.putString(PermissionExtras.DIALOG_TITLE, dialogTitle);
        outState.putString(PermissionExtras.DIALOG_MESSAGE, dialogMessage);
        outState.putString(PermissionExtras.NEGATIVE_TEXT, negativeText);
        outState.putString(PermissionExtras.DENIED_TITLE, deniedTitle);
        outState.putString(PermissionExtras.DENIED_MESSAGE, deniedMessage);
        outState.putString(PermissionExtras.DENIED_NEGATIVE_TEXT, deniedNegativeText);
        outState.putBoolean(PermissionExtras.SHOW_SETTINGS_BUTTON, showSettingsButton);
        super.onSaveInstanceState(outState);
    }
}

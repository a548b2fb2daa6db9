/*
 * Connects the permissions screen's two buttons to the activity. The constructor finds the setting
 * and close buttons in the given root view and sends their clicks to onClickSettingButton and
 * onClickCloseButton. unbind detaches both listeners. The activity reference also serves as the
 * bound flag, so unbind can run only once after construction.
 */
package com.nhn.android.contacts.ui.permissions;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class PermissionsActivity_ViewBinding implements Unbinder {
    private PermissionsActivity activity;
    private View settingButtonView;
    private View closeButtonView;

    @UiThread
    public PermissionsActivity_ViewBinding(PermissionsActivity activity) {
        // Uses the window's decor view as the root, so both ids are searched across the whole
        // activity layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public PermissionsActivity_ViewBinding(PermissionsActivity activity, View source) {
        this.activity = activity;

        // Throws if the id is not in the layout, and the description string names this binding in
        // that error.
        View settingView = Utils.findRequiredView(source, R.id.setting_button,
                                                  "method 'onClickSettingButton'");
        this.settingButtonView = settingView;
        settingView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View paramAnonymousView) {
                        activity.onClickSettingButton();
                    }
                });

        View closeView = Utils.findRequiredView(source, R.id.close_button, "method 'onClickCloseButton'");
        this.closeButtonView = closeView;
        closeView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View paramAnonymousView) {
                        activity.onClickCloseButton();
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null activity means unbind already ran, so a second call fails instead of touching
        // views that were already cleared.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            activity = null;
            settingButtonView.setOnClickListener(null);
            settingButtonView = null;
            closeButtonView.setOnClickListener(null);
            closeButtonView = null;
        }
    }
}

/*
 * A footer bar with help and account-info links that open in an in-app webview through
 * NLoginGlobalUIManager. Each link URL is built by filling a string resource with the device
 * locale from DeviceAppInfo, and the account link also gets the device id. The account settings
 * container starts hidden and is shown only after showAccountInfo(true).
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.util.DeviceAppInfo;

public class NLoginGlobalCopyrightView extends LinearLayout implements View.OnClickListener {

    private Context       context          = null;
    private LinearLayout  container        = null;

    private TextView      helpView         = null;
    private TextView      myInfoView       = null;

    public NLoginGlobalCopyrightView(Context context) {
        super(context);
        initView(context);
    }

    public NLoginGlobalCopyrightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.nloginresource_view_copyright, this, false);
        addView(view);

        container = (LinearLayout) findViewById(R.id.nloginresource_accountsetting_layout);

        helpView = (TextView) findViewById(R.id.nloginresource_footer_bt_help);
        helpView.setClickable(true);
        helpView.setOnClickListener(this);

        myInfoView = (TextView) findViewById(R.id.nloginresource_footer_bt_myinfo);
        myInfoView.setClickable(true);
        myInfoView.setOnClickListener(this);

        // Hidden by default; callers reveal the account section with showAccountInfo(true).
        showAccountInfo(false);
    }

    /**
     * The help URL takes one format argument, the locale string; the account setting URL takes the
     * locale and then the device id, so the resource strings need matching placeholders in that
     * order.
     */
    @Override
    public void onClick(View view) {
        Resources resources = getResources();

        if (helpView == view) {
            String urlString = String.format(resources.getString(R.string.nloginresource_help_url),
                                DeviceAppInfo.getLocaleString(context));

            NLoginGlobalUIManager.startWebviewActivity(context, urlString, false);

        } else if (myInfoView == view) {
            String urlString = String.format(resources.getString(R.string.nloginresource_account_setting_url),
                    DeviceAppInfo.getLocaleString(context),
                    DeviceAppInfo.getUniqueDeviceIdAceClient(context));

            NLoginGlobalUIManager.startWebviewActivity(context, urlString, false);
        }
    }

    @Override
    protected void onFinishInflate() {
        setClickable(true);
    }

    /**
     * Switches between VISIBLE and GONE, so the hidden section takes no space in the layout.
     */
    public void showAccountInfo(boolean flag) {
        if (flag) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }
}

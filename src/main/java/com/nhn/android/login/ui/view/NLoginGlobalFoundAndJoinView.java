/*
 * A row of account recovery and sign-up links, each opening a webview page through
 * NLoginGlobalUIManager. The forgot-id and forgot-password pair sits in a container whose
 * visibility follows the is_show_forgot attribute; it defaults to true and is read before initView
 * uses it. Each tap fills the matching URL string resource with the locale string and the device
 * id from DeviceAppInfo.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.util.DeviceAppInfo;

public class NLoginGlobalFoundAndJoinView extends LinearLayout implements View.OnClickListener {

    private Context            context         = null;
    private LinearLayout       container       = null;

    private TextView           idFoundView     = null;
    private TextView           pwFoundView     = null;
    private TextView           signUpView      = null;

    /**
     * Stays true with the one-argument constructor; only the attribute constructor can hide the
     * forgot links.
     */
    private boolean            showForgot      = true;

    public NLoginGlobalFoundAndJoinView(Context context) {
        super(context);
        initView(context);
    }

    public NLoginGlobalFoundAndJoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.NLoginGlobalFoundAndJoinView);

        showForgot = arr.getBoolean(R.styleable.NLoginGlobalFoundAndJoinView_is_show_forgot, showForgot);

        arr.recycle();

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.nloginresource_view_found_and_join, this, false);
        addView(view);

        container = (LinearLayout) findViewById(R.id.nloginresource_view_found);

        // GONE rather than INVISIBLE, so hiding the forgot links also frees their space.
        if (showForgot) {
            container.setVisibility(VISIBLE);
        } else {
            container.setVisibility(GONE);
        }

        idFoundView = (TextView) findViewById(R.id.nloginresource_signin_bt_id_found);

        // The id link's text is parsed as HTML, so markup in that string resource is rendered as
        // styled text.
        idFoundView.setText(Html.fromHtml(String.format(this.context.getString(R.string.nloginresource_signin_id_forgot))));

        pwFoundView = (TextView) findViewById(R.id.nloginresource_signin_bt_pw_found);
        signUpView = (TextView) findViewById(R.id.nloginresource_signin_bt_signup);

        // The three links share this view as listener, and onClick tells them apart by identity.
        idFoundView.setOnClickListener(this);
        pwFoundView.setOnClickListener(this);
        signUpView.setOnClickListener(this);
    }

    /**
     * Each URL resource takes two format arguments, the locale string and then the device id, in
     * that order; a view that matches none of the three links is ignored.
     */
    @Override
    public void onClick(View view) {
        Resources resources = getResources();

        if (idFoundView == view) {

            // 아이디 찾기, 비밀번호 찾기, 가입 URL에는 ace 시리얼을 함께 전달한다.
            String urlString = String.format(resources.getString(R.string.nloginresource_id_found_url),
                                DeviceAppInfo.getLocaleString(context),
                                DeviceAppInfo.getUniqueDeviceIdAceClient(context));

            NLoginGlobalUIManager.startWebviewActivity(context, urlString, false);

        } else if (pwFoundView == view) {
            String urlString = String.format(resources.getString(R.string.nloginresource_pw_found_url),
                    DeviceAppInfo.getLocaleString(context),
                    DeviceAppInfo.getUniqueDeviceIdAceClient(context));

            NLoginGlobalUIManager.startWebviewActivity(context, urlString, false);

        } else if (signUpView == view) {
            String urlString = String.format(resources.getString(R.string.nloginresource_signup_url),
                    DeviceAppInfo.getLocaleString(context),
                    DeviceAppInfo.getUniqueDeviceIdAceClient(context));

            NLoginGlobalUIManager.startWebviewActivity(context, urlString, false);
        }
    }

    /**
     * Makes the outer view clickable once inflation from XML finishes.
     */
    @Override
    protected void onFinishInflate() {
        setClickable(true);
    }
}

/*
 * A keyboard-helper bar whose whole state is one int: bit 0x10 marks the panel as open and bit
 * 0x01 picks English over Korean. The open button flips the 0x10 bit and the switch button flips
 * the 0x01 bit, and each flip is followed by updateView, which sets the texts, the arrow state and
 * which keyboard image is visible. A help link opens a locale-specific page in a webview.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.util.DeviceAppInfo;

public class NLoginGlobalKeyboardView extends LinearLayout implements View.OnClickListener {

    private Context  context;

    /**
     * Starts at 0, so the bar begins with the 0x10 bit clear, Korean selected and only the open
     * text shown.
     */
    private int      keyboardState  = 0;

    private static final int KEYBOARD_STATE_IME_KOREAN   = 0;
    private static final int KEYBOARD_STATE_IME_ENGLISH  = 1;

    private static final int KEYBOARD_STATE_OPEN_MASK    = 0x10;

    /**
     * Both values include the 0x10 bit, giving 0x10 for Korean and 0x11 for English; in these
     * states the button text is the close string.
     */
    private static final int KEYBOARD_STATE_CLOSE_IME_KOREAN  = KEYBOARD_STATE_OPEN_MASK | KEYBOARD_STATE_IME_KOREAN;
    private static final int KEYBOARD_STATE_CLOSE_IME_ENGLISH = KEYBOARD_STATE_OPEN_MASK | KEYBOARD_STATE_IME_ENGLISH;

    private LinearLayout       openButton       = null;
    private TextView           openText         = null;
    private ImageView          arrowImage       = null;

    private TextView           helpText         = null;

    private LinearLayout       switchButton     = null;
    private TextView           switchText       = null;

    private ImageView          koreanImage      = null;
    private ImageView          specialImage     = null;

    public NLoginGlobalKeyboardView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public NLoginGlobalKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void updateView() {
        // Both images are hidden first, so at most one shows after the switch.
        koreanImage.setVisibility(GONE);
        specialImage.setVisibility(GONE);

        // States 0 and 1 hide the switch button, so the language bit can only be flipped while the
        // 0x10 bit is set; a value no case matches leaves just the images hidden.
        switch (keyboardState) {
        case KEYBOARD_STATE_IME_KOREAN:
        case KEYBOARD_STATE_IME_ENGLISH:
            {
                switchButton.setVisibility(GONE);
                switchText.setText("");

                arrowImage.setEnabled(false);

                openText.setText(R.string.nloginresource_signin_keyboard_open);
            }
            break;

        case KEYBOARD_STATE_CLOSE_IME_KOREAN:
            {
                switchButton.setVisibility(VISIBLE);
                switchText.setText(R.string.nloginresource_signin_keyboard_switch_sp);
                koreanImage.setVisibility(VISIBLE);

                arrowImage.setEnabled(true);

                openText.setText(R.string.nloginresource_signin_keyboard_close);
            }
            break;

        case KEYBOARD_STATE_CLOSE_IME_ENGLISH:
            {
                switchButton.setVisibility(VISIBLE);
                switchText.setText(R.string.nloginresource_signin_keyboard_switch_ko);
                specialImage.setVisibility(VISIBLE);

                arrowImage.setEnabled(true);

                openText.setText(R.string.nloginresource_signin_keyboard_close);
            }
            break;
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.nloginresource_view_keyboard, this, false);
        addView(view);

        openButton = (LinearLayout) findViewById(R.id.nloginresource_keyboard_bt_open);
        openText = (TextView) findViewById(R.id.nloginresource_keyboard_tv_open);
        arrowImage = (ImageView) findViewById(R.id.nloginresource_keyboard_bt_arrow);

        switchButton = (LinearLayout) findViewById(R.id.nloginresource_keyboard_bt_switch);
        switchText = (TextView) findViewById(R.id.nloginresource_keyboard_tv_switch);

        koreanImage = (ImageView) findViewById(R.id.nloginresource_keyboard_img_keyboard_ko);
        specialImage = (ImageView) findViewById(R.id.nloginresource_keyboard_img_keyboard_sp);

        openButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);

        helpText = (TextView) findViewById(R.id.nloginresource_bt_help_groupid);
        helpText.setClickable(true);
        helpText.setOnClickListener(this);


        updateView();
    }

    @Override
    public void onClick(View view) {
        if (openButton == view) {

            // XOR keeps the language bit: 0x11 goes to 0x01 on close and back to 0x11 on reopen,
            // so English is remembered.
            keyboardState ^= KEYBOARD_STATE_OPEN_MASK;
            updateView();

        } else if (switchButton == view) {

            // Example: 0x10 becomes 0x11, showing the special-character image and the
            // switch-to-Korean text.
            keyboardState ^= KEYBOARD_STATE_IME_ENGLISH;
            updateView();

        } else if (helpText == view) {
            // The group id help URL takes the locale string as its only format argument.
            String urlString = String.format(getResources().getString(R.string.nloginresource_groupid_help_url),
                    DeviceAppInfo.getLocaleString(context));

            NLoginGlobalUIManager.startWebviewActivity(context, urlString, false);
        }
    }

    @Override
    protected void onFinishInflate() {
        setClickable(true);
    }
}

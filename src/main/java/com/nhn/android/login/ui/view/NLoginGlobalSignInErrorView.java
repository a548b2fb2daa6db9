/*
 * An error banner holding a title and a message, kept hidden until setErrorCode is called and
 * hidden again by removeErrorMsg. Optional top and bottom padding, given in dp as XML attribute
 * strings, is parsed in readAttributes and converted to pixels when the inner layout is inflated,
 * so the attributes must be read before initView runs.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.R;
import com.nhn.android.login.proguard.DimensionConverter;

public class NLoginGlobalSignInErrorView extends LinearLayout {

    private Context        context      = null;
    private View           errorView    = null;

    private TextView       titleView    = null;
    private TextView       msgView      = null;

    /**
     * In dp; both stay 0 with the one-argument constructor.
     */
    private float          paddingTop    = 0;
    private float          paddingBottom = 0;

    public NLoginGlobalSignInErrorView(Context context) {
        super(context);
        initView(context);
    }

    public NLoginGlobalSignInErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.nloginresource_view_sign_in_error, this, false);

        // The padding goes on the inflated child, not on this view, converted from dp to pixels.
        view.setPadding(0,
                        DimensionConverter.dipToPixel(context, paddingTop),
                        0,
                        DimensionConverter.dipToPixel(context, paddingBottom));

        addView(view);
        errorView = view;

        titleView = (TextView) findViewById(R.id.nloginresource_view_sign_in_error_title);
        msgView   = (TextView) findViewById(R.id.nloginresource_view_sign_in_error_msg);

        errorView.setVisibility(GONE);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.NLoginResourceSignInErrorView);

        String paddingTopStr = arr.getString(R.styleable.NLoginResourceSignInErrorView_padding_top);
        String paddingBottomStr = arr.getString(R.styleable.NLoginResourceSignInErrorView_padding_bottom);

        // Strips the unit, so "12dip" or "12dp" becomes 12.0. A missing attribute gives null, and
        // the resulting exception, like any unparsable value, falls back to 0.
        try {
            paddingTop = Float.parseFloat(paddingTopStr.replace("dip", "").replace("dp", ""));
        } catch (Exception e) {
            paddingTop = 0;
        }

        try {
            paddingBottom = Float.parseFloat(paddingBottomStr.replace("dip", "").replace("dp", ""));
        } catch (Exception e) {
            paddingBottom = 0;
        }

        arr.recycle();
    }

    @Override
    protected void onFinishInflate() {
        setClickable(true);
    }

    /**
     * Only hides the banner; the previous title and message stay in the text views.
     */
    public void removeErrorMsg() {
        errorView.setVisibility(View.GONE);
    }

    public void setErrorCode(String title, String msg) {
        // A null or empty title hides the title line; the message is always set and the banner
        // made visible.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }

        errorView.setVisibility(View.VISIBLE);
        msgView.setText(msg);
    }
}

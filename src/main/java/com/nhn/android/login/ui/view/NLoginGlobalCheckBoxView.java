/*
 * A custom checkbox row: a layout holding a TextView and a CheckBox is inflated into this
 * LinearLayout, and the view keeps its own checked and enabled flags instead of relying on the
 * child widgets. Every state change goes through setCheckedInternal or setEnabledInternal, which
 * then call updateState to push both flags onto the CheckBox and pick the label's text style. Taps
 * land on the inner container, which toggles the checked flag when enabled and otherwise forwards
 * the tap to the listener given to setOnClickListener.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.R;

public class NLoginGlobalCheckBoxView extends LinearLayout implements View.OnClickListener {

    private Context                       context              = null;

    /**
     * These two flags hold the state; the child CheckBox only mirrors them each time updateState
     * runs.
     */
    private boolean                       checked              = false;
    private boolean                       enabled              = true;

    private OnClickListener               clickListener        = null;
    /**
     * Notified only when setCheckedInternal actually changes the value, and it is passed the inner
     * CheckBox, not this view.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener= null;

    private LinearLayout                  checkBoxContainer    = null;
    private TextView                      textView             = null;
    private CheckBox                      checkBox             = null;

    /**
     * Label text; it stays empty with the one-argument constructor and comes from the text
     * styleable attribute otherwise, which is read before initView puts it on the TextView.
     */
    private String                        text                 = "";

    public NLoginGlobalCheckBoxView(Context context) {
        super(context);
        initView(context);
    }

    public NLoginGlobalCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.NLoginGlobalCheckBoxView);

        text = arr.getString(R.styleable.NLoginGlobalCheckBoxView_text);

        arr.recycle();

        initView(context);
    }

    /**
     * Style choice: enabled and checked uses the checked style, enabled and unchecked the
     * unchecked style, and disabled always uses the disabled style whatever the checked flag.
     * Below API 23 the Context-taking setTextAppearance overload is used, because the one-argument
     * form exists only from M.
     */
    private void updateState() {
        checkBox.setChecked(checked);
        checkBox.setEnabled(enabled);

        if (enabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                textView.setTextAppearance(context, checked ? R.style.nloginglobal_signin_font_style_checked : R.style.nloginglobal_signin_font_style_unchecked);
            } else {
                textView.setTextAppearance(checked ? R.style.nloginglobal_signin_font_style_checked : R.style.nloginglobal_signin_font_style_unchecked);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                textView.setTextAppearance(context, R.style.nloginglobal_signin_font_style_unchecked_disabled);
            } else {
                textView.setTextAppearance(R.style.nloginglobal_signin_font_style_unchecked_disabled);
            }
        }
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.nloginresource_view_checkbox_with_textview, this, false);
        addView(view);

        checkBoxContainer = (LinearLayout) findViewById(R.id.nloginglobal_view_checkbox_with_textview);
        textView = (TextView) findViewById(R.id.nloginglobal_view_checkbox_textview);
        checkBox = (CheckBox)findViewById(R.id.nloginglobal_view_checkbox_checkbox);

        // Clicks are listened for on the inner container, not on this view, so onClick reacts only
        // when the view passed in is that container.
        checkBoxContainer.setOnClickListener(this);

        textView.setText(text);

        updateState();
    }

    private void setCheckedInternal(boolean state) {

        boolean prev = checked;
        checked = state;

        // Example: calling setChecked(true) twice fires the listener once, since the second call
        // sees prev equal to checked. Programmatic changes fire it just as taps do.
        if (checkedChangeListener != null && prev != checked) {
            checkedChangeListener.onCheckedChanged(checkBox, checked);
        }

        updateState();
    }

    private void setEnabledInternal(boolean state) {
        enabled = state;
        updateState();
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * When disabled, a tap leaves the checked state alone and is passed to the stored click
     * listener, if one is set.
     */
    @Override
    public void onClick(View view) {
        if (checkBoxContainer == view) {
            if (enabled) {
                setCheckedInternal(!checked);
            } else if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        setClickable(true);
    }

    public void setChecked(boolean state) {
        setCheckedInternal(state);
    }

    /**
     * Only the internal flag and the child widgets change here, and isEnabled reports that flag
     * rather than View's own enabled state.
     */
    @Override
    public void setEnabled(boolean state) {
        setEnabledInternal(state);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    /**
     * Stores the listener instead of registering it with View, so it is invoked only from onClick,
     * for container taps while disabled.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setText(Spanned text) {
        textView.setText(text);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}

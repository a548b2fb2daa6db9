/*
 * Wraps an EditText with a clear button and configures hint, password mode, keyboard language and
 * maximum length from XML attributes or defaults. The view registers itself as the EditText's
 * TextWatcher and focus listener, forwards text callbacks to one optional external watcher, and
 * shows the clear button only while the field has text. Saved instance state bundles the
 * superclass state with the typed text and focus flag, and restoring refocuses the field without
 * opening the keyboard. setFocus can open the soft keyboard after a short delay through
 * NLoginGlobalUIManager.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.logger.Logger;

public class NLoginGlobalEditView extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    private Context              context = null;
    private RelativeLayout       container = null;

    private EditText             editText = null;
    private ImageButton          clearButton = null;

    private TextWatcher          textWatcher = null;
    /**
     * Created with the view, so posted runnables run on the looper of the thread that constructed
     * it.
     */
    private Handler              handler = new Handler();

    public NLoginGlobalEditView(Context context) {
        super(context);
        // Defaults for views created in code: empty hint, not a password, English keyboard, 26
        // characters.
        initView(context, "", false, "english", 26);
    }

    public NLoginGlobalEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.NLoginGlobalEditView);

        String hint = arr.getString(R.styleable.NLoginGlobalEditView_hint);
        boolean pwFlag = arr.getBoolean(R.styleable.NLoginGlobalEditView_is_password, false);
		String keyboardType = arr.getString(R.styleable.NLoginGlobalEditView_keyboard);

		if (hint == null) {
			hint = "";
		}

        // Maps the short XML values to the names used in the IME options; a missing value or "en"
        // becomes "english", and any other unmatched value is passed through as written.
        if (keyboardType == null || keyboardType.equals("en")) {
            keyboardType = "english";
        } else if (keyboardType.equals("ko")) {
            keyboardType = "korean";
        } else if (keyboardType.equals("num")) {
            keyboardType = "numeric";
        }

        // Falls back to 26 when the attribute is absent or not an integer, since parseInt then
        // throws and the exception is swallowed.
        int max_length = 26;
        try {
            max_length = Integer.parseInt(arr.getString(R.styleable.NLoginGlobalEditView_max_length));
        } catch (Exception e) {
        }
        arr.recycle();

        initView(context, hint, pwFlag, keyboardType, max_length);
    }

    private void updateClearButton() {
        if (clearButton == null || editText == null) {
            return;
        }

        if (editText.getText().toString().length() > 0) {
            clearButton.setVisibility(VISIBLE);
        } else {
            clearButton.setVisibility(GONE);
        }
    }

    private void initView(Context context, String hintString, boolean pwFlag, String keyboardType, int max_length) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.nloginresource_view_editview, this, false);
        addView(view);

        // Relies on the inflated root being a RelativeLayout whose first child is the EditText;
        // reordering that layout breaks these casts.
        container = (RelativeLayout) getChildAt(0);
        clearButton = (ImageButton) findViewById(R.id.nloginresource_editview_clear_btn);
        clearButton.setOnClickListener(this);

        editText = (EditText) container.getChildAt(0);
        editText.setHint(hintString);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setPrivateImeOptions("defaultInputmode=" + keyboardType);
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        if (pwFlag) {
            // IME_ACTION_DONE is OR-ed onto the no-extract flag set just above, so password fields
            // get both.
            editText.setImeOptions(editText.getImeOptions() | EditorInfo.IME_ACTION_DONE);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            // Non-password fields: "english" uses the visible-password text variation, "numeric" a
            // number input, and "korean" or any other value keeps the input type from the layout.
            if (keyboardType.equalsIgnoreCase("english")) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else if (keyboardType.equalsIgnoreCase("numeric")) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }

        // Replaces any filters from the layout with a single length limit; with the default of 26
        // the 27th character is rejected.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length)});

        updateClearButton();
    }

    /**
     * Holds a single watcher; a second call replaces the first instead of adding to it, unlike
     * EditText's own method.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        textWatcher = watcher;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
        // Runs after the external watcher so the clear button follows the final text; for example,
        // deleting the last character hides it.
        updateClearButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    public Editable getText() {
        return editText.getText();
    }

    @Override
    public void onClick(View v) {
        // Empties the field, keeps focus on it, and also hands the empty text to the external
        // watcher's afterTextChanged.
        if (clearButton == v) {
            editText.setText("");
            editText.requestFocus();

            if (textWatcher != null) {
                textWatcher.afterTextChanged(editText.getText());
            }
        }
    }

    @Override
    protected void onFinishInflate() {
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        if (view == editText) {
            updateClearButton();
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            if (state instanceof Bundle) {
                Bundle bundle = (Bundle) state;
                super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
                editText.setText(bundle.getString("textview_str"));
                // A restored focus comes back without the keyboard, since setFocus(false) skips
                // the delayed show.
                if (bundle.getBoolean("isFocused")) {
                    setFocus(false);
                }
            } else {
                super.onRestoreInstanceState(state);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The keys written here must match those read in onRestoreInstanceState: instanceState,
        // textview_str and isFocused.
        Bundle bundle = new Bundle();

        bundle.putParcelable("instanceState", super.onSaveInstanceState());

        // editView의 입력 내용과 포커스 상태 저장
        bundle.putString("textview_str", editText.getText().toString());
        bundle.putBoolean("isFocused", editText.isFocused());

        return bundle;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    /**
     * Toggles clicking, editing and both focus modes together. The clear button shows whenever
     * enabled is true, even with empty text, until the next text or focus change recomputes it
     * from the length.
     */
    public void setEnabledGlobalEditView(boolean enabled) {
        editText.setClickable(enabled);
        editText.setEnabled(enabled);
        editText.setFocusable(enabled);
        editText.setFocusableInTouchMode(enabled);

        if (enabled) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Focus is requested at once; the keyboard, when asked for, is shown 200 ms later through the
     * view's handler.
     */
    public void setFocus(boolean showKeyboard) {
        editText.requestFocus();

        if (showKeyboard) {
            // 200 밀리초 후에 키보드를 띄운다.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NLoginGlobalUIManager.showKeyboard(context, editText);
                }
            }, 200);
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public void setText(String text) {
        editText.setText(text);
    }
}

/*
 * Dialog version of the context menu with the same listener contract. The subclass layout becomes
 * the dialog content, and visibility follows whether the dialog is showing. hide is routed to
 * dismiss, so closing by selection, by back press or by toggle all report onHide.
 */
package com.nhn.android.contacts.ui.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.nhn.android.ncscontacts.R;

public abstract class BaseContextMenuDialog extends Dialog {

    public interface TypeContextMenuListener {
        void onItemSelected(int viewId);

        void onHide();
    }

    private TypeContextMenuListener listener;

    protected LayoutInflater inflater;

    private final View.OnClickListener clickEventListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSelected(v);

            if (listener != null) {
                listener.onItemSelected(v.getId());
                // Goes through the overridden hide, which calls dismiss and so fires onHide.
                hide();
            }
        }
    };

    public BaseContextMenuDialog(Activity activity) {
        this(activity, R.style.alert_dialog_theme);
    }

    public BaseContextMenuDialog(Activity activity, int theme) {
        super(activity, theme);
        // initialize runs in the constructor, so subclass hooks execute before the subclass's
        // fields are initialized.
        initialize();
    }

    public void onSelected(View v) {
    }

    public void setTypeContextMenuListener(TypeContextMenuListener listener) {
        this.listener = listener;
    }

    protected void initialize() {
        setContentView(getLayout());

        registerEventListener();
    }

    protected void beforeShow() {
    }

    @Override
    public void show() {
        beforeShow();

        super.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void setClickListener(int children) {
        View view = findViewById(children);
        view.setOnClickListener(clickEventListener);
    }


    /**
     * Reports onHide before the dialog is removed.
     */
    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onHide();
        }
        super.dismiss();
    }

    @Override
    public void hide() {
        dismiss();
    }

    public void toggle() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    public boolean isVisible() {
        return isShowing();
    }

    protected abstract int getLayout();

    protected abstract void registerEventListener();
}

/*
 * Overlay context menu whose content comes from a subclass through getLayout and
 * registerEventListener. The constructor inflates the layout once, lays it over the activity's
 * whole content and hides it; show and hide then only toggle its visibility. Clicks on views
 * registered with setClickListener go first to onSelected, then to the listener, and a click
 * reported to the listener also hides the menu. While default hiding is enabled, a touch-down on
 * the overlay hides it.
 */
package com.nhn.android.contacts.ui.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

public abstract class BaseContextMenu {

    public interface TypeContextMenuListener {
        void onItemSelected(int viewId);

        void onHide();
    }

    protected Activity activity;

    private TypeContextMenuListener listener;

    protected LayoutInflater inflater;

    protected ViewGroup typeMenu;

    /**
     * Read by the overlay's touch listener; when false, taps on the overlay don't close the menu.
     */
    private boolean defaultHideFlag;

    private final View.OnClickListener clickEventListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSelected(v);

            // The menu hides after a selection only when a listener is set; without one, only
            // onSelected runs.
            if (listener != null) {
                listener.onItemSelected(v.getId());
                hide();
            }
        }
    };

    public BaseContextMenu(Activity activity) {
        this.activity = activity;

        inflater = LayoutInflater.from(activity);

        // initialize runs inside the base constructor, so subclass overrides of getLayout and
        // registerEventListener execute before the subclass's own fields are initialized.
        initialize();

        // Set after initialize; the touch listener reads it only on later touch events.
        defaultHideFlag = true;
    }

    public void setEnableDefaultHide(boolean enable) {
        defaultHideFlag = enable;
    }

    public void onSelected(View v) {
    }

    public void setTypeContextMenuListener(TypeContextMenuListener listener) {
        this.listener = listener;
    }

    protected void initialize() {
        // The guard means the overlay is inflated and attached only once.
        if (isNotExist()) {
            typeMenu = (ViewGroup)inflater.inflate(getLayout(), null);

            typeMenu.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN && defaultHideFlag) {
                        hide();
                    }
                    // Returning false leaves the touch event unconsumed.
                    return false;
                }
            });

            // Runs after typeMenu is assigned, so the subclass's setClickListener calls find their
            // views.
            registerEventListener();

            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);

            // addContentView layers the overlay on top of the existing content, filling the
            // window.
            activity.getWindow().addContentView(typeMenu, layoutParams);

            typeMenu.setVisibility(View.GONE);
        }
    }

    protected void beforeShow() {
    }

    public void show() {
        beforeShow();

        typeMenu.setVisibility(View.VISIBLE);
        typeMenu.bringToFront();

        // The soft keyboard is hidden each time the menu appears.
        PWEKeyboardUtil.hideSoftKeyboard(activity, typeMenu);
    }

    protected void setClickListener(int children) {
        if (isNotExist()) {
            return;
        }

        View view = typeMenu.findViewById(children);
        view.setOnClickListener(clickEventListener);
    }

    public void hide() {
        if (isNotExist()) {
            return;
        }

        // onHide is reported even when the menu was already hidden.
        if (listener != null) {
            listener.onHide();
        }

        typeMenu.setVisibility(View.GONE);
    }

    public void toggle() {
        if (isExist() && isVisible()) {
            hide();
        } else {
            show();
        }
    }

    public boolean isVisible() {
        return isExist() && typeMenu.getVisibility() == View.VISIBLE;
    }

    private boolean isExist() {
        return typeMenu != null;
    }

    private boolean isNotExist() {
        return typeMenu == null;
    }

    protected abstract int getLayout();

    protected abstract void registerEventListener();
}

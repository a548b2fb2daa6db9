/*
 * A stand-in for the SlidingMenu library's SlidingMenu (com.slidingmenu.lib; not served on Maven Central),
 * written for this project with only the members the project calls. The content view lies above the menu;
 * opening slides the content right, leaving the behind offset of it on screen. With sliding enabled, a drag
 * that starts within the margin threshold of the left edge (or on the open content) moves the content.
 */
package com.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private static final int ANIMATION_MS = 250;

    private final FrameLayout behind;
    private final FrameLayout secondary;
    private final FrameLayout above;
    private int behindOffset;
    private int marginThreshold;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int mode = LEFT;
    private float fadeDegree;
    private boolean slidingEnabled = true;
    private boolean menuShowing;
    private float downX;
    private float downTranslation;
    private boolean dragging;
    private OnOpenListener onOpenListener;
    private OnCloseListener onCloseListener;
    private OnClosedListener onClosedListener;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        secondary = new FrameLayout(context);
        secondary.setVisibility(GONE);
        above = new FrameLayout(context);
        above.setClickable(true);
        addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(secondary, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        marginThreshold = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateBehind();
    }

    public void setSecondaryMenu(int layoutId) {
        secondary.removeAllViews();
        secondary.addView(inflate(getContext(), layoutId, null), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The mode only decides whether the secondary view may show: the menu always lies on the left
     * and the content always slides right here, unlike the library, where RIGHT puts the menu on
     * the right side.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBehindOffset(int pixels) {
        behindOffset = pixels;
        updateBehind();
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    /**
     * Takes a dimension resource id: the width of the left-edge strip where a drag opens the menu.
     */
    public void setBehindMarginThreshold(int dimenResId) {
        marginThreshold = getResources().getDimensionPixelSize(dimenResId);
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
        updateBehind();
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        onClosedListener = listener;
    }

    public void showMenu() {
        if (!menuShowing && onOpenListener != null) {
            onOpenListener.onOpen();
        }
        menuShowing = true;
        slideTo(openOffset(), null);
    }

    public void showContent() {
        if (menuShowing && onCloseListener != null) {
            onCloseListener.onClose();
        }
        menuShowing = false;
        slideTo(0, new Runnable() {
            @Override
            public void run() {
                if (!menuShowing && onClosedListener != null) {
                    onClosedListener.onClosed();
                }
            }
        });
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int openOffset() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void slideTo(float x, Runnable endAction) {
        above.animate().cancel();
        ViewPropertyAnimator animator = above.animate().translationX(x).setDuration(ANIMATION_MS)
                .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        updateBehind();
                    }
                });
        if (endAction != null) {
            animator.withEndAction(endAction);
        }
        secondary.setVisibility(mode == LEFT_RIGHT && x < 0 ? VISIBLE : GONE);
    }

    private void updateBehind() {
        int open = openOffset();
        float fraction = open == 0 ? (menuShowing ? 1 : 0) : Math.min(1, Math.abs(above.getTranslationX()) / open);
        behind.setAlpha(1 - fadeDegree * (1 - fraction));
        behind.setPadding(0, 0, behindOffset, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean onEdge = touchModeAbove == TOUCHMODE_FULLSCREEN || ev.getX() <= marginThreshold;
            boolean onOpenContent = menuShowing && ev.getX() >= above.getTranslationX();
            dragging = onEdge || onOpenContent;
            downX = ev.getX();
            downTranslation = above.getTranslationX();
            return menuShowing && onOpenContent;
        }
        return dragging && Math.abs(ev.getX() - downX) > 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The drag is clamped between closed and open, so a swipe never reveals the
                // secondary menu here, whereas the library's LEFT_RIGHT mode opens it with a drag
                // to the left.
                above.setTranslationX(Math.max(0, Math.min(openOffset(), downTranslation + ev.getX() - downX)));
                updateBehind();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (Math.abs(ev.getX() - downX) < 8 * getResources().getDisplayMetrics().density && menuShowing) {
                    showContent();
                } else if (above.getTranslationX() > openOffset() / 2f) {
                    showMenu();
                } else {
                    showContent();
                }
                return true;
            default:
                return true;
        }
    }
}

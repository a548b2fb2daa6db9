/*
 * Measures a view's rectangle in pixels, either in window coordinates or relative to another view.
 * It reads window positions and adds the view's width and height.
 */
package com.nhn.android.contacts.support.util;

import android.view.View;

public class ViewUtils {

    private static final String LOG_TAG = ViewUtils.class.getSimpleName();

    /**
     * Subtracts the root's window position so the result is relative to rootView. For example, a
     * root at (0, 200) and a target at (50, 260) sized 100 by 40 give left 50, top 60, right 150
     * and bottom 100.
     */
    public static ViewLocation getLocation(View targetView, View rootView) {
        int[] rootLocationOnWindow = new int[2];
        rootView.getLocationInWindow(rootLocationOnWindow);

        int[] targetViewRect = new int[2];
        targetView.getLocationInWindow(targetViewRect);

        float left = targetViewRect[0] - rootLocationOnWindow[0];
        float top = targetViewRect[1] - rootLocationOnWindow[1];

        return makeLocation(targetView, left, top);
    }

    public static ViewLocation getLocation(View targetView) {
        int[] targetViewRect = new int[2];
        targetView.getLocationInWindow(targetViewRect);

        return makeLocation(targetView, targetViewRect[0], targetViewRect[1]);
    }

    /**
     * targetView의 영역을 측정한다.
     *
     * @param left left
     * @param top  top
     *
     * @return 해당 View가 있는 랙트 정보
     */
    private static ViewLocation makeLocation(View targetView, float left, float top) {
        float right = left + targetView.getWidth();
        float bottom = top + targetView.getHeight();
        return new ViewLocation(left, top, right, bottom);
    }

    /**
     * Plain mutable holder, where right is left plus the view's width and bottom is top plus its
     * height.
     */
    public static class ViewLocation {
        public float left;
        public float top;
        public float right;
        public float bottom;

        public ViewLocation(float left, float top, float right, float bottom) {
            super();
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

}

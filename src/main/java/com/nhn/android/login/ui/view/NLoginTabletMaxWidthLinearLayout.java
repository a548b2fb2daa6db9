/*
 * A LinearLayout that caps its measured width at a maxWidth attribute by shrinking the width spec
 * before the normal measure pass.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nhn.android.login.R;

public class NLoginTabletMaxWidthLinearLayout extends LinearLayout {

    private final int maxWidth;

    public NLoginTabletMaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.NLoginResourceMaxWidthLinearLayout);
        // Without the attribute the cap is Integer.MAX_VALUE, so no offered width is ever reduced.
        maxWidth = arr.getDimensionPixelSize(R.styleable.NLoginResourceMaxWidthLinearLayout_maxWidth, Integer.MAX_VALUE);
    }

    public NLoginTabletMaxWidthLinearLayout(Context context) {
        super(context);
        maxWidth = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);

        // Example: a maxWidth of 600 with an offered width of 1080 measures at 600 in the same
        // mode, while the 0 set by the one-argument constructor never clamps.
        if ((0 < maxWidth) && (maxWidth < w)) {
            int mode = View.MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, mode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

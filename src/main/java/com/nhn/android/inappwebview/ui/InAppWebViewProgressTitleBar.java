/*
 * A thin page-load line: a vertical LinearLayout holding one horizontal ProgressBar, full width
 * and 2 dp high, on a 0 to 100 scale. Callers push values through setProgress and may swap its
 * drawable.
 */
package com.nhn.android.inappwebview.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nhn.android.baseui.ScreenInfo;

public class InAppWebViewProgressTitleBar extends LinearLayout {

    private ProgressBar mProgressBar = null;

    public InAppWebViewProgressTitleBar(Context context) {
        super(context, null);

        setOrientation(VERTICAL);

        {
            mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            mProgressBar.setMax(100);
            // The height is converted from dp so the line keeps the same size on every screen
            // density.
            addView(mProgressBar, LinearLayout.LayoutParams.FILL_PARENT,
                    ScreenInfo.dp2px(2.0f));
        }

    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);

        // Only exactly 100 hides the bar, and INVISIBLE keeps its space so the layout does not
        // shift; a later value such as 40 on a new load shows it again.
        if (progress == 100) {
            mProgressBar.setVisibility(View.INVISIBLE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void setProgressDrawable(Resources res, int drawableId) {
        Drawable drawable = res.getDrawable(drawableId);
        // A null drawable leaves the current one in place.
        if (drawable != null) {
            mProgressBar.setProgressDrawable(drawable);
        }
    }

}

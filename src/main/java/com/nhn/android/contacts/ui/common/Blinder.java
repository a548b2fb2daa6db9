/*
 * Modal, non-cancelable blocking dialog with a rotating loading image, an optional message and an
 * optional progress bar. The constructor looks up its views in the layout from getLayout and sets
 * the first message, and beforeShow attaches the rotate animation. For progress, call
 * initProgressbar or the setters, then addDoneCount as work finishes and updateProgress to redraw.
 * After updateProgress the message reads the progress message followed by done/total.
 */
package com.nhn.android.contacts.ui.common;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.ncscontacts.R;

import org.apache.commons.lang3.StringUtils;

/**
 * blinder dialog 타입
 */
public class Blinder extends BaseContextMenuDialog {
    private final LinearLayout blinder;
    private final ImageView loading;
    private final TextView messageTextView;
    private final ProgressBar progressbar;

    private int todoCount;
    private int doneCount = 0;
    private String progressMessage;

    public Blinder(Activity activity, String message) {
        super(activity);

        blinder = (LinearLayout) findViewById(R.id.blinder);
        loading = (ImageView) findViewById(R.id.blinder_longing);
        messageTextView = (TextView) findViewById(R.id.blinder_notice_msg);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        setMessage(message);
        setCancelable(false);
    }

    public void setVertical() {
        blinder.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void dismiss() {
        // An IllegalArgumentException thrown while dismissing is logged and swallowed instead of
        // reaching the caller.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            NLog.printStackTrace(getClass().getSimpleName(), e);
        }
    }

    public void setMessage(String message) {
        // Null or empty hides the text view with GONE, so it takes no space instead of showing a
        // blank line.
        if (StringUtils.isEmpty(message)) {
            messageTextView.setVisibility(View.GONE);
        } else {
            messageTextView.setVisibility(View.VISIBLE);
            messageTextView.setText(message);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.blinder;
    }

    @Override
    protected void registerEventListener() {

    }

    BackPressListener backListener = null;

    public void setBackListener(BackPressListener listener) {
        backListener = listener;
    }

    @Override
    public void onBackPressed() {
        // The listener runs first, then the default back handling still follows; whether that
        // closes the dialog depends on setCancelable(false) from the constructor.
        if (backListener != null)
            backListener.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void beforeShow() {
        loading.setAnimation(AnimationUtils.loadAnimation(getContext(), com.nhn.android.welogin.R.anim.rotate_loading));
    }

    public void setTodoCount(int todoCount) {
        this.todoCount = todoCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public interface BackPressListener {
        void onBackPressed();
    }

    public void initProgressbar(int todoCount, int doneCount, String msg) {
        this.todoCount = todoCount;
        this.doneCount = doneCount;
        this.progressMessage = msg;
    }


    public void addDoneCount(int doneCount) {
        this.doneCount += doneCount;
    }

    public void updateProgress() {
        int progressPercent = 0;
        if (todoCount > 0)
            progressPercent = (doneCount * 100) / todoCount;
        progressbar.setProgress(progressPercent);
        updateProgressTypeMessage();
    }

    private void updateProgressTypeMessage() {
        setMessage(progressMessage + " (" + doneCount + "/" + todoCount + ")");
    }

    public void showProgressbar() {
        progressbar.setVisibility(View.VISIBLE);
    }

    public void hideProgressbar() {
        progressbar.setVisibility(View.GONE);
    }
}

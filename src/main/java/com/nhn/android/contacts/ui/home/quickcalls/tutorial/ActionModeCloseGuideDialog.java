/*
 * Shows a full-screen tutorial overlay with a speech bubble and two tappable views: a hand image
 * and a finish button. onCreateDialog builds a title-less, transparent, undimmed window that back
 * and outside touches cannot cancel, so the user has to tap one of the two views. createView fills
 * the bubble with HTML-formatted text and wires up both taps. Each tap first dismisses the dialog
 * and then calls its matching listener, so the host must set both listeners through the setters
 * before showing the dialog.
 */
package com.nhn.android.contacts.ui.home.quickcalls.tutorial;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nhn.android.ncscontacts.R;

public class ActionModeCloseGuideDialog extends DialogFragment {
    private HandOnClickListener handOnClicklistener;
    private CloseOnClickListener closeOnClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // With both cancel paths turned off, the dialog closes only through the two tap handlers
        // or the restore check below.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // This must come before setContentView, because Android rejects window features requested
        // after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        // The transparent background and the cleared dim flag keep the screen beneath fully
        // visible around the bubble and the hand.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        // Anchors the full-screen window at the top-left corner.
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;

        View dialogView = createView(dialog);
        dialog.setContentView(dialogView);


        // The listeners are held only in fields, so a fragment that is recreated from saved state
        // would have no listeners to call.
        if (savedInstanceState != null) {
            // 상태가 복원되어 다시 생성된 경우 다이얼로그를 닫는다
            dismiss();
        }

        return dialog;
    }

    private View createView(Dialog dialog) {
        LayoutInflater inflater = dialog.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.tutorial_action_mode_close_dialog_layout, null);

        TextView bubbleText = (TextView) dialogView.findViewById(R.id.tutorial_quick_calls_calling_bubble_text);
        String htmlTutorialCallingText = getString(R.string.tutorial_quick_calls_close_edit_mode);
        bubbleText.setText(Html.fromHtml(htmlTutorialCallingText));
        View hand = dialogView.findViewById(R.id.tutorial_quick_calls_close_edit_mode_image);
        hand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                handOnClicklistener.onClick();
            }
        });

        View close = dialogView.findViewById(R.id.tutorial_finish);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                closeOnClickListener.onClick();
            }
        });


        return dialogView;
    }

    interface HandOnClickListener {
        public void onClick();
    }

    interface CloseOnClickListener {
        public void onClick();
    }

    public void setHandOnClickListener(HandOnClickListener handOnClicklistener) {
        this.handOnClicklistener = handOnClicklistener;
    }

    public void setCloseOnClickListener(CloseOnClickListener closeOnClickListener) {
        this.closeOnClickListener = closeOnClickListener;
    }
}

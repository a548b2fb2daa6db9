/*
 * Dialog fragment showing a PWEAlertDialog with a title, a message and either one OK button or
 * Cancel plus OK. newInstance stores the resource ids and the button type name in the arguments.
 * onCreateDialog reads them back, from saved state after recreation, and builds the dialog. Clicks
 * go to the hosting activity only if it implements OnButtonClickListener, and the fragment
 * dismisses itself either way.
 */
package com.nhn.android.contacts.ui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;

import java.util.HashMap;
import java.util.Map;

public class AlertDialogFragment extends DialogFragment {

    private static final String TITLE = "TITLE";

    private static final String MESSAGE = "MESSAGE";

    private static final String ARGUMENTS = "ARGUMENTS";

    private static final String BUTTON_TYPE = "BUTTON_TYPE";

    /**
     * Sentinel resource id: a title or message equal to -1 is left unset.
     */
    private static final int INVALIDE_ID = -1;

    public enum ButtonType {
        CONFIRM, CANCEL_AND_OK;

        /**
         * Maps enum names to constants so getType can resolve a stored string without the
         * exception valueOf throws on unknown names.
         */
        private static final Map<String, ButtonType> LOOKUP = new HashMap<String, ButtonType>();

        static {
            for (ButtonType buttonType : ButtonType.values()) {
                LOOKUP.put(buttonType.name(), buttonType);
            }
        }

        /**
         * An unknown or null name falls back to CONFIRM.
         */
        static ButtonType getType(String typeName) {
            ButtonType result = LOOKUP.get(typeName);
            if (result == null) {
                result = CONFIRM;
            }
            return result;
        }
    }

    public interface OnButtonClickListener {

        void onOkClick();

        void onConfirmClick();

        void onCancelClick();

    }

    public static AlertDialogFragment newInstance(int title, int message, ButtonType buttonType) {
        AlertDialogFragment result = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt(TITLE, title);
        args.putInt(MESSAGE, message);
        // Stored by name because Bundle holds the string; getType turns it back into the constant.
        args.putString(BUTTON_TYPE, buttonType.name());
        result.setArguments(args);
        return result;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments;
        // After recreation, the arguments come from the bundle that onSaveInstanceState saved
        // under ARGUMENTS.
        if (savedInstanceState == null) {
            arguments = getArguments();
        } else {
            arguments = savedInstanceState.getBundle(ARGUMENTS);
        }
        int title = arguments.getInt(TITLE);
        int message = arguments.getInt(MESSAGE);
        final ButtonType buttonType = ButtonType.getType(arguments.getString(BUTTON_TYPE));

        PWEAlertDialog result = new PWEAlertDialog(getActivity());
        if (title != INVALIDE_ID) {
            result.setTitle(title);
        }
        if (message != INVALIDE_ID) {
            result.setMessage(message);
        }

        // The right button always exists. For CANCEL_AND_OK it reports onOkClick; for any other
        // type it reports onConfirmClick.
        result.setRightButton(R.string.ok, true, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentActivity activity = getActivity();
                if (activity instanceof OnButtonClickListener) {
                    OnButtonClickListener clickListener = (OnButtonClickListener)getActivity();
                    if (buttonType == ButtonType.CANCEL_AND_OK) {
                        clickListener.onOkClick();
                    } else {
                        clickListener.onConfirmClick();
                    }
                }
                dismiss();
            }
        });

        // Only CANCEL_AND_OK gets the left Cancel button.
        if (buttonType == ButtonType.CANCEL_AND_OK) {
            setCancelClickListener(result);
        }
        return result;
    }

    private void setCancelClickListener(PWEAlertDialog result) {
        result.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentActivity activity = getActivity();
                if (activity instanceof OnButtonClickListener) {
                    OnButtonClickListener clickListener = (OnButtonClickListener)getActivity();
                    clickListener.onCancelClick();
                }
                dismiss();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle arguments = getArguments();
        // Saves the arguments so onCreateDialog can rebuild the same dialog when
        // savedInstanceState is not null.
        outState.putBundle(ARGUMENTS, arguments);
    }
}

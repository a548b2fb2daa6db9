/*
 * Checks two PWE dialogs shown over a plain activity. The alert shows its title, hides the neutral
 * button it was not given and passes itself and the clicked button's view ID to the listener. The
 * input dialog keeps its button disabled until the text field has text, then hands that text to
 * the listener.
 */
package com.nhn.pwe.android.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.pwe.android.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PWEDialogsTest {

    @Test
    public void alertShowsItsTextAndReportsTheClickedButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicked = new ArrayList<Integer>();
        PWEAlertDialog alert = new PWEAlertDialog(activity);
        alert.setTitle("Delete group");
        alert.setMessage("The group is removed; its contacts stay.");
        // The listener gets the alert itself as its dialog and records which, which is asserted
        // below to be the button's view ID.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            assertSame(alert, dialog);
            clicked.add(which);
        };
        alert.setLeftButton(android.R.string.cancel, false, R.drawable.pwe_dialog_shape_pressed, listener);
        alert.setRightButton(android.R.string.ok, true, R.drawable.pwe_dialog_shape_pressed, listener);
        alert.show();

        assertEquals("Delete group", ((TextView) alert.findViewById(R.id.alertex_title_text)).getText().toString());
        // Only left and right buttons were set, so the neutral button is hidden.
        assertEquals(View.GONE, alert.findViewById(R.id.alertex_neutral_button).getVisibility());
        alert.findViewById(R.id.alertex_negative_button).performClick();
        // The left button is laid out as the negative button, and which is its view ID
        // R.id.alertex_negative_button, not a DialogInterface.BUTTON_ constant.
        assertEquals(R.id.alertex_negative_button, (int) clicked.get(0));
    }

    @Test
    public void inputEnablesItsButtonOnlyWithTextAndHandsTheTextOver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> entered = new ArrayList<String>();
        PWEInputDialog input = new PWEInputDialog(activity);
        input.setTitle("New group");
        input.setLeftButton(android.R.string.ok, true, R.drawable.pwe_dialog_shape_pressed,
                (dialog, which) -> entered.add(((PWEInputDialog) dialog).getInputText()));
        input.setSensitiveLeftButton(false);
        input.show();

        // In this dialog the left button is the view with the positive-button ID.
        Button ok = (Button) input.findViewById(R.id.inputdlg_positive_button);
        // With the field empty the button starts disabled.
        assertFalse(ok.isEnabled());
        ((EditText) input.findViewById(R.id.inputdlg_text_edit)).setText("Family");
        // Entering text enables the button without any other call.
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertEquals("Family", entered.get(0));
    }
}

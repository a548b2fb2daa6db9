/*
 * Swaps the image of the contact-list toggle button in the activity's custom action bar view
 * between the normal drawable and the backup drawable. The activity's action bar must have a
 * custom view that contains this button.
 */
package com.nhn.android.contacts.ui.common;

import android.app.Activity;
import android.widget.ImageView;

import com.nhn.android.ncscontacts.R;

public class ActionBarHelper {

    public static void changeHomeIconForNormal(Activity activity) {
        ImageView contactListToggleButton = (ImageView)activity.getActionBar().getCustomView()
                .findViewById(R.id.titlebar_contact_list_toggle_button);
        contactListToggleButton.setImageResource(R.drawable.selector_titlebar_sliding_drawer);
    }

    /**
     * Same lookup as changeHomeIconForNormal, but applies the backup selector drawable.
     */
    public static void changeHomeIconForBackup(Activity activity) {
        ImageView contactListToggleButton = (ImageView)activity.getActionBar().getCustomView()
                .findViewById(R.id.titlebar_contact_list_toggle_button);
        contactListToggleButton
                .setImageResource(R.drawable.selector_titlebar_sliding_drawer_of_backup);
    }
    
}

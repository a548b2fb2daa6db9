/*
 * Photo menu with take, choose and delete entries, where the delete entry and its divider can be
 * shown or hidden. The three views are looked up once, in field initialisers that run right after
 * super(context) returns. setDeleteMenuVisibility then toggles the delete row and swaps the choose
 * button's background so the lowest visible row gets the bottom style.
 */
package com.nhn.android.contacts.ui.member.detail.edit.contextmenu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.ncscontacts.R;

public class ContextMenuPhoto extends BaseContextMenuDialog {
    public ContextMenuPhoto(Activity context) {
        super(context);
    }

    private final View chooseButton = findViewById(R.id.choose_pic_button);
    private final View divisionLine = findViewById(R.id.last_division_line);
    private final View deleteButton = findViewById(R.id.delete_pic_button);

    @Override
    protected int getLayout() {
        return R.layout.photo_select_menu;
    }

    @Override
    protected void registerEventListener() {
        setClickListener(R.id.take_pic_button);
        setClickListener(R.id.choose_pic_button);
        setClickListener(R.id.delete_pic_button);
    }

    public void showDeleteMenu() {
        setDeleteMenuVisibility(View.VISIBLE);
    }

    public void hideDeleteMenu() {
        setDeleteMenuVisibility(View.GONE);
    }

    public void setDeleteMenuVisibility(int visibility) {
        // Any value other than View.VISIBLE is passed on to the delete row and divider and gives
        // choose the bottom background. For example, hideDeleteMenu passes GONE, so choose becomes
        // the bottom item.
        int backgroundResId = visibility == View.VISIBLE
                ? R.drawable.selector_context_menu_item_bkgrnd_grey
                : R.drawable.selector_context_menu_bottom_item_bkgrnd_grey;

        Drawable background = ContactsResources.getInstance().getDrawable(backgroundResId);

        chooseButton.setBackgroundDrawable(background);
        divisionLine.setVisibility(visibility);
        deleteButton.setVisibility(visibility);
    }

}

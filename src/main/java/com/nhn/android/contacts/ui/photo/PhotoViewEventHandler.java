/*
 * Routes clicks from the photo viewer's buttons to PhotoViewActivity, choosing the action by view
 * id. The delete dialog opens only while the activity reports that photos remain.
 */
package com.nhn.android.contacts.ui.photo;

import android.view.View;

import com.nhn.android.ncscontacts.R;

public class PhotoViewEventHandler implements View.OnClickListener{

    
    private final PhotoViewActivity activity;
    
    public PhotoViewEventHandler(final PhotoViewActivity activity) {
        super();
        this.activity = activity;
    }


	@Override
    public void onClick(View v) {
        int viewId = v.getId();
		if (viewId == R.id.photo_menu_button) {
			activity.toogleMenu();
		} else if (viewId == R.id.photo_delete_button) {
			if (activity.hasPhotos()) {
				activity.showDeleteDialog();
			}
		} else if (viewId == R.id.photo_save_button) {
			activity.savePhoto();
        } else if (viewId == R.id.close_button) {
            activity.closeActivity();
        } 
            
	}

    /**
     * Makes this handler the click listener of the given view.
     */
    public void registEventListener(final View target) {
        target.setOnClickListener(this);
    }
    
}

/*
 * Binds the fragment's image view and fail view from its root view and makes a click on the fail
 * view call onUpdateImage to retry the load. unbind nulls both fields and removes the click
 * listener, and it may run only once.
 */
package com.nhn.android.contacts.ui.photo;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class PhotoViewFragment_ViewBinding implements Unbinder {
    private PhotoViewFragment fragment;
    /**
     * A separate reference to the fail view, so that unbind can remove its listener after the
     * fragment's field is cleared.
     */
    private View failViewHolder;

    @UiThread
    public PhotoViewFragment_ViewBinding(final PhotoViewFragment fragment, View view) {
        this.fragment = fragment;
        fragment.imageView = Utils.findRequiredViewAsType(view, R.id.image_viewer,
                                                          "field 'imageView'", ImageView.class);
        final View failView = Utils.findRequiredView(view, R.id.image_viewer_fail,
                                                     "field 'failView' and method 'onUpdateImage'");
        fragment.failView = failView;
        failViewHolder = failView;
        failView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View paramAnonymousView) {
                        fragment.onUpdateImage();
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoViewFragment target = fragment;
        // A null fragment means the bindings were already cleared, so a repeat call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            fragment = null;
            target.imageView = null;
            target.failView = null;
            failViewHolder.setOnClickListener(null);
            failViewHolder = null;
        }
    }
}

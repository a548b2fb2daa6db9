/*
 * Wires the photo viewer activity's views and callbacks. The constructor finds each view by id in
 * the given root and stores the typed ones in the activity's fields. It sends clicks on the menu,
 * delete and close buttons to onMenu, onDelete and onCloseActivity, and page selection on the
 * pager to onPageSelected. The binding keeps its own references to the four views that get
 * listeners, plus the pager listener, so that unbind can detach exactly those after clearing the
 * activity's view fields. unbind may run only once.
 */
package com.nhn.android.contacts.ui.photo;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;
import com.nhn.android.contacts.ui.main.ViewPagerExtend;

public class PhotoViewActivity_ViewBinding implements Unbinder {
    private PhotoViewActivity activity;
    private View menuToggleButtonView;
    private View photoDeleteButtonView;
    private View viewPagerView;
    /**
     * Kept so that unbind can remove this exact listener instance from the pager; the pager may
     * hold other page listeners as well.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View closeButtonView;

    @UiThread
    public PhotoViewActivity_ViewBinding(PhotoViewActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public PhotoViewActivity_ViewBinding(PhotoViewActivity activity, View source) {
        this.activity = activity;

        View menuToggleView = Utils.findRequiredView(source, R.id.photo_menu_button,
                                                     "field 'menuToggleButton' and method 'onMenu'");
        // Casts the same view as menuToggleView to ImageButton; if the layout puts another widget
        // type under this id, this fails with an exception that names the field.
        activity.menuToggleButton = Utils.castView(menuToggleView, R.id.photo_menu_button,
                                             "field 'menuToggleButton'", ImageButton.class);
        this.menuToggleButtonView = menuToggleView;
        menuToggleView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View paramAnonymousView) {
                        activity.onMenu();
                        }
                });

        // These three views get no listener, so only the activity fields are set here, and unbind
        // just nulls them.
        activity.topBarArea = Utils.findRequiredViewAsType(source, R.id.photo_view_titlebar,
                                                           "field 'topBarArea'", LinearLayout.class);
        activity.titleView = Utils.findRequiredViewAsType(source, R.id.photo_view_title,
                                                          "field 'titleView'", TextView.class);
        activity.bottomBarArea = Utils.findRequiredViewAsType(source, R.id.photo_view_toolbar,
                                                              "field 'bottomBarArea'", LinearLayout.class);

        View photoDeleteView = Utils.findRequiredView(source, R.id.photo_delete_button,
                                                      "field 'photoDeleteButton' and method 'onDelete'");
        activity.photoDeleteButton = Utils.castView(photoDeleteView, R.id.photo_delete_button,
                                                    "field 'photoDeleteButton'", ImageButton.class);
        this.photoDeleteButtonView = photoDeleteView;
        photoDeleteView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View paramAnonymousView) {
                        activity.onDelete();
                    }
                });

        View viewPagerView = Utils.findRequiredView(source, R.id.pager,
                                                    "field 'viewPager' and method 'onPageSelected'");
        // The pager is checked as ViewPagerExtend for the activity field and is later cast to
        // ViewPager to register the page listener.
        activity.viewPager = Utils.castView(viewPagerView, R.id.pager, "field 'viewPager'", ViewPagerExtend.class);
        this.viewPagerView = viewPagerView;
        // Only onPageSelected reaches the activity, and scroll events are ignored. For example,
        // swiping from the first photo to the second calls activity.onPageSelected(1).
        this.pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                activity.onPageSelected(position);
            }
        };
        ((ViewPager) viewPagerView).addOnPageChangeListener(this.pageChangeListener);

        View closeView = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseActivity'");
        this.closeButtonView = closeView;
        closeView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View paramAnonymousView) {
                        activity.onCloseActivity();
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the activity into a local so its fields can still be cleared after the member is
        // nulled; the null member marks the binding as cleared for any later call.
        PhotoViewActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            activity = null;
            target.menuToggleButton = null;
            target.topBarArea = null;
            target.titleView = null;
            target.bottomBarArea = null;
            target.photoDeleteButton = null;
            target.viewPager = null;
            // Detaching the listeners drops the anonymous callbacks that hold the activity, so
            // these views no longer call into it after unbind.
            menuToggleButtonView.setOnClickListener(null);
            menuToggleButtonView = null;
            photoDeleteButtonView.setOnClickListener(null);
            photoDeleteButtonView = null;
            ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
            viewPagerView = null;
            closeButtonView.setOnClickListener(null);
            closeButtonView = null;
        }
    }
}

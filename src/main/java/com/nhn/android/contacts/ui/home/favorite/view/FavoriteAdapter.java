/*
 * Backs a two-column dynamic grid of circular profile views for starred contacts. addList keeps
 * the full list for reorder math but shows only contacts that have a non-blank phone number. The
 * grid's item click stores a call target position here. A long press on the profile image, caught
 * by one GestureDetector shared by all cells, then calls that contact or shows a no-number toast,
 * and clears the target. The more button opens the contact's detail screen. Cells are dimmed while
 * the grid is in edit mode.
 */
package com.nhn.android.contacts.ui.home.favorite.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.PhoneUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;
import com.nhn.android.contacts.ui.home.common.widget.CircularProfileView;
import com.nhn.android.contacts.ui.home.common.widget.CircularProfileViewMode;
import com.nhn.android.contacts.ui.home.common.widget.dynamicgrid.BaseDynamicGridAdapter;
import com.nhn.android.contacts.ui.home.common.widget.dynamicgrid.DynamicGridView;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivityIntentCreator;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FavoriteAdapter extends BaseDynamicGridAdapter {

    private static final int GRID_COLUMN_COUNT = 2;
    private static final String TAG = FavoriteAdapter.class.getSimpleName();
    private final Context context;
    /**
     * -1 means no call target; otherwise an index into the filtered list shown by the grid.
     */
    private int callTargetPosition = -1;
    /**
     * Unfiltered list from the last addList call, read by the presenter to map drop positions.
     */
    List<RawContactsModel> orgContactList;

    private GestureDetector detector;

    public FavoriteAdapter(Context context) {
        super(context, GRID_COLUMN_COUNT);
        this.context = context;
        // Field initializers run before the constructor body, so gestureListener is already
        // assigned here.
        detector = new GestureDetector(context, gestureListener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CircularProfileView view;
        // A recycled view is reused and fully re-bound below, since the contact, the drawables and
        // both listeners are set every time.
        if (convertView == null) {
            view = new CircularProfileView(context);
        } else {
            view = (CircularProfileView) convertView;
        }

        final RawContactsModel contactsModel = (RawContactsModel) getItem(position);

        view.setContacts(contactsModel);
        // The parent is cast to DynamicGridView, so this adapter works only inside that grid.
        DynamicGridView gridView = (DynamicGridView) parent;
        if (gridView.isEditMode()) {
            view.setDrawables(CircularProfileViewMode.DIMMED);
        } else
            view.setDrawables(CircularProfileViewMode.DEFAULT);
        view.setMoreButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NClickHelper.send(AreaCode.FAVORITE, ClickCode.DETAIL);
                // The context is cast to Activity, so the adapter must be created with an
                // Activity.
                Activity activity = (Activity) context;
                Intent intent = BaseEditContactActivityIntentCreator.createIntentForLocalContactView(activity, contactsModel.getRawContactId());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
            }
        });

        view.setProfileImageTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every cell feeds the same detector, so the long press acts on the stored call
                // target, not on the touched cell itself.
                return detector.onTouchEvent(event);
            }
        });

        return view;
    }

    public int getCallTargetPosition() {
        return callTargetPosition;
    }

    public void setCallTargetPosition(int callTargetPosition) {
        this.callTargetPosition = callTargetPosition;
    }

    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public void onLongPress(MotionEvent e) {

            NLog.debug(TAG, "GestureListener.onLongPress() : " + getCallTargetPosition());

            // Nothing happens until an item click has set a target position.
            if (getCallTargetPosition() > -1) {
                RawContactsModel favoriteModel = (RawContactsModel) getItem(getCallTargetPosition());

                // StringUtils.isNotBlank treats null, empty and whitespace-only numbers as
                // missing.
                if (StringUtils.isNotBlank(favoriteModel.getPhoneNumber())) {
                    NClickHelper.send(AreaCode.FAVORITE, ClickCode.CALL);
                    PhoneUtils.startDirectCallTo((Activity) context, favoriteModel.getFormattedPhoneNumber());
                } else {
                    ToastUtils.showToastPopup(context, R.string.alert_msg_no_phone_number);
                }
                // Cleared so that a later long press without a new tap does not call again.
                setCallTargetPosition(-1);
            }
        }
    };

    /**
     * Example: [A "0101", B "", C " "] shows only A, while orgContactList keeps all three.
     */
    public void addList(List<RawContactsModel> contactslist) {
        orgContactList = contactslist;
        List<RawContactsModel> filteredList = new ArrayList<RawContactsModel>();
        for (RawContactsModel rawContactsModel : contactslist) {
            if (StringUtils.isNotBlank(rawContactsModel.getPhoneNumber())) {
                filteredList.add(rawContactsModel);
            }
        }

        // super.add appends to what is already shown, so callers clear first to replace the list.
        super.add(filteredList);
    }
    public List<RawContactsModel> getOrgContactList() {
        return orgContactList;
    }
}

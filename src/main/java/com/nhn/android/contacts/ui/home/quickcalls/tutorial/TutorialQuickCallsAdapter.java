/*
 * Supplies the rows of the quick-calls tutorial list and draws each contact as a circular profile
 * view. getView chooses a photo by row position through ProfileImageType, either a bundled
 * drawable or an initials bitmap on a set color. It then sets the contact and lays a dimming
 * overlay over every row except position 0. startEditMode and stopEditMode flip a shared flag and
 * refresh the list. getView then draws row 0 as checked and the other rows as unchecked, or draws
 * all rows in the default look.
 */
package com.nhn.android.contacts.ui.home.quickcalls.tutorial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;
import com.nhn.android.contacts.ui.home.common.widget.CircularProfileView;
import com.nhn.android.contacts.ui.home.common.widget.CircularProfileViewMode;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ProfilePhotoHelper;
import com.nhn.android.ncscontacts.R;

import java.util.List;

/**
 * 즐겨찾기 사용법 튜토리얼에서 보여질 ListView에 사용되는 adapter
 */
public class TutorialQuickCallsAdapter extends ArrayAdapter<RawContactsModel> {
    /**
     * -1 marks "no resource" in ProfileImageType, which tells a drawable-based entry apart from a
     * color-based entry.
     */
    public static final int INVALID_DRAWABLE_ID = -1;
    public static final int INVALID_COLOR_ID = -1;
    private boolean isEditMode;

    /**
     * Maps list positions 0 to 7 to a fixed picture. For example, position 2 is THREE, which has
     * no drawable, so that row gets an initials bitmap on profile_color1. Position 0 is ONE, which
     * uses tutorial_img1 directly.
     */
    static enum ProfileImageType {
        ONE(0, R.drawable.tutorial_img1, INVALID_COLOR_ID),
        TWO(1, R.drawable.tutorial_img2, INVALID_COLOR_ID),
        THREE(2, INVALID_DRAWABLE_ID, R.color.profile_color1),
        FOUR(3, INVALID_DRAWABLE_ID, R.color.profile_color4),
        FIVE(4, R.drawable.tutorial_img3, INVALID_COLOR_ID),
        SIX(5, INVALID_DRAWABLE_ID, R.color.profile_color5),
        SEVEN(6, INVALID_DRAWABLE_ID, R.color.profile_color7),
        EIGHT(7, INVALID_DRAWABLE_ID, R.color.profile_color6);

        private final int position;
        public final int drawableResId;
        public final int colorResId;

        ProfileImageType(int position, int drawableResId, int bgColorResId) {
            this.position = position;
            this.drawableResId = drawableResId;
            this.colorResId = bgColorResId;
        }

        /**
         * Runs a linear search and returns null for any position outside 0 to 7. In that case
         * showImageOnSpecificPosition leaves the photo unset.
         */
        static ProfileImageType getByPosition(int position) {
            for (ProfileImageType type : values()) {
                if (type.position == position) {
                    return type;
                }
            }

            return null;
        }
    }

    /**
     * Position 0 is the only row left undimmed and the only row shown as checked in edit mode.
     */
    public static final int TARGET_CHECKED_ITEM = 0;

    public TutorialQuickCallsAdapter(Activity activity, List<RawContactsModel> rawContactsModels) {
        // The resource id is 0 because getView inflates its own layout and never relies on
        // ArrayAdapter's default row view.
        super(activity, 0, rawContactsModels);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no state carries over
        // from an earlier row.
        final View view = LayoutInflater.from(getContext()).inflate(
                R.layout.tutorial_circular_profile_view, parent, false);

        final CircularProfileView circularProfileView = (CircularProfileView) view.findViewById(
                R.id.tutorial_circular_profile_view);
        final RawContactsModel item = getItem(position);
        showImageOnSpecificPosition(position, circularProfileView, item);

        circularProfileView.setContacts(item);
        setDimmedIfNotFirstItem(position, circularProfileView, view);

        // In edit mode, row 0 is checked and every other row is unchecked. Outside edit mode, all
        // rows use the default drawables.
        if (isEditMode) {
            if (position == TARGET_CHECKED_ITEM) {
                circularProfileView.setDrawables(CircularProfileViewMode.CHECKED);
            } else {
                circularProfileView.setDrawables(CircularProfileViewMode.UNCHECKED);
            }
        } else {
            circularProfileView.setDrawables(CircularProfileViewMode.DEFAULT);
        }

        return view;
    }

    private void showImageOnSpecificPosition(int position, CircularProfileView circularProfileView,
            RawContactsModel item) {
        ProfileImageType profileImageType = ProfileImageType.getByPosition(position);
        if (profileImageType != null) {
            if (profileImageType.drawableResId == INVALID_DRAWABLE_ID) {
                final Bitmap bitmap = ProfilePhotoHelper.createCircularBitmapFromInitalNameForCard(getContext(),
                        item.getName(),
                        profileImageType.colorResId);
                circularProfileView.setPhoto(bitmap);
            } else {
                circularProfileView.setPhoto(profileImageType.drawableResId);
            }
        }
    }

    private void setDimmedIfNotFirstItem(int position, final CircularProfileView circularProfileView, View view) {
        if (position != TARGET_CHECKED_ITEM) {
            final ImageView dimmedView = (ImageView) view.findViewById(R.id.tutorial_profile_view_dimmed);
            // Sizing waits for a layout pass, because the profile view has no measured width or
            // height before then.
            circularProfileView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                boolean isDimmed;

                @Override
                public void onGlobalLayout() {
                    // The listener stays registered, so this flag limits the resize and reveal to
                    // the first layout callback.
                    if (!isDimmed) {
                        isDimmed = true;
                        final ViewGroup.LayoutParams dimmedViewLayoutParams = dimmedView.getLayoutParams();
                        dimmedViewLayoutParams.width = circularProfileView.getWidth();
                        dimmedViewLayoutParams.height = circularProfileView.getHeight();
                        dimmedView.setLayoutParams(dimmedViewLayoutParams);

                        dimmedView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * notifyDataSetChanged makes the list call getView again, so every row picks up the new mode.
     */
    public void startEditMode() {
        isEditMode = true;
        notifyDataSetChanged();
    }

    public void stopEditMode() {
        isEditMode = false;
        notifyDataSetChanged();
    }
}

/*
 * Draws one contact tile on the home screen: a circular photo, the name with a phone-type icon,
 * and star, question, check, more and drag images. The constructor inflates the layout into the
 * view itself and binds the children with ButterKnife, so the fields are ready after construction.
 * setContacts fills the tile from a RawContactsModel and starts an asynchronous photo load through
 * the shared ImageLoader, while setDrawables switches background and child visibility by
 * CircularProfileViewMode. Calling setPhoto pins a manual image, after which setContacts no longer
 * touches the photo.
 */
package com.nhn.android.contacts.ui.home.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nhn.android.contacts.functionalservice.contact.domain.PhoneTypeCode;
import com.nhn.android.contacts.support.auilextension.ContactsImageDownloader;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ProfilePhotoHelper;
import com.nhn.android.ncscontacts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class CircularProfileView extends FrameLayout {

    private final ImageLoader imageLoader;

    /**
     * Last applied mode; it starts null so the first setDrawables call always applies, and a
     * repeated mode is ignored.
     */
    private CircularProfileViewMode currentViewMode;

    @InjectView(R.id.profile_view_check)
    ImageView check;

    @InjectView(R.id.profile_view_image)
    ImageView profileImage;

    @InjectView(R.id.profile_view_star)
    ImageView starImage;

    @InjectView(R.id.profile_view_question)
    ImageView questionImage;

    @InjectView(R.id.profile_view_name)
    TextView nameTextView;

    @InjectView(R.id.profile_view_more_button)
    ImageView moreButton;

    @InjectView(R.id.profile_view_drag_button)
    public ImageView dragButton;

    private final Context context;

    /**
     * Set by either setPhoto and cleared nowhere in this class; while true, showPhoto leaves
     * profileImage and questionImage alone.
     */
    private boolean isManualPhoto = false;

    public CircularProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        inflating();
    }

    public CircularProfileView(Context context) {
        this(context, null);
    }

    /**
     * Casts getContext() to Activity to use its inflater, so the view must be created with an
     * Activity context or this throws ClassCastException; passing true attaches the layout's
     * children to this FrameLayout.
     */
    private void inflating() {
        View view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.circular_profile_view, this, true);
        ButterKnife.inject(this, view);
    }

    public void setDrawables(CircularProfileViewMode viewMode) {
        if (currentViewMode != viewMode) {
            currentViewMode = viewMode;
            // Each mode sets only some children, so the result depends on the previous mode: only
            // DEFAULT clears the foreground and hides the check, and PRESSED, FAVORITE_SELECTED
            // and DIMMED keep whatever profile image and check visibility the earlier mode left.
            switch (viewMode) {
            case DEFAULT:
                setDrawables(R.drawable.selector_circular_profile_bkgrnd);
                setForeground(null);
                profileImage.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);
                dragButton.setVisibility(View.INVISIBLE);
                check.setVisibility(View.GONE);
                break;
            case PRESSED:
                setDrawables(R.drawable.home_box_select);
                moreButton.setVisibility(View.GONE);
                dragButton.setVisibility(View.INVISIBLE);
                break;
            case CHECKED:
                setDrawables(R.drawable.home_box_select);
                profileImage.setVisibility(View.INVISIBLE);
                moreButton.setVisibility(View.GONE);
                dragButton.setVisibility(View.INVISIBLE);
                check.setVisibility(View.VISIBLE);
                check.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_check_g));
                break;
            case UNCHECKED:
                setDrawables(R.drawable.home_box);
                profileImage.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.GONE);
                dragButton.setVisibility(View.INVISIBLE);
                check.setVisibility(View.VISIBLE);
                check.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_check));
                break;
            case FAVORITE_SELECTED:
                setDrawables(R.drawable.favorite_box_selet);
                moreButton.setVisibility(View.GONE);
                dragButton.setVisibility(View.VISIBLE);
                break;
            case DIMMED:
                // DIMMED adds the dim overlay as a foreground without changing the background, and
                // adds it only when no foreground is set.
                if (getForeground() == null) {
                    setForeground(context.getResources().getDrawable(R.drawable.home_box_drag_dim));
                }
                moreButton.setVisibility(View.GONE);
                dragButton.setVisibility(View.VISIBLE);
                break;
            // Changes only the background; the children keep their previous visibility.
            case TUTORIAL_CALL:
                setDrawables(R.drawable.tutorial_call_box);
                break;
            default:
                break;
            }
        }
    }

    public void setDrawables(int drawableId) {
        Resources resources = context.getResources();

        int sdkVersion = Build.VERSION.SDK_INT;
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(resources.getDrawable(drawableId));
        } else {
            setBackground(resources.getDrawable(drawableId));
        }
    }

    public void setContacts(final RawContactsModel rawContacts) {
        setContacts(rawContacts, false);
    }

    public void setContacts(final RawContactsModel rawContacts, boolean isEditMode) {

        String name = rawContacts.getName();
        // An empty name falls back to the formatted number for an unsaved model, e.g. one built
        // from a bare dialled number, and to the no_name string for a saved contact.
        if (TextUtils.isEmpty(name)) {
            if (rawContacts.isNewContacts()) {
                name = rawContacts.getFormattedPhoneNumber();
            } else {
                name = context.getString(R.string.no_name);
            }
        }
        nameTextView.setText(name);

        showPhoto(rawContacts, isEditMode);

        int phoneType = rawContacts.getPhoneNumberType();
        // Types of zero or below, such as NO_TYPE_PHONE, show no icon and clear any icon left by
        // an earlier contact; other types are looked up by their decimal string, and codes not
        // matched below get the generic icon.
        if (phoneType > 0) {
            Drawable drawable = null;
            PhoneTypeCode phoneTypeCode = PhoneTypeCode.findByCode(String.valueOf(phoneType));
            if (phoneTypeCode.equals(PhoneTypeCode.MOBILE) || phoneTypeCode.equals(PhoneTypeCode.IPHONE)) {
                drawable = getResources().getDrawable(R.drawable.home_icon_phone);
            } else if (phoneTypeCode == PhoneTypeCode.WORK) {
                drawable = getResources().getDrawable(R.drawable.home_icon_office);
            } else if (phoneTypeCode == PhoneTypeCode.HOME) {
                drawable = getResources().getDrawable(R.drawable.home_icon_home);
            } else if (phoneTypeCode == PhoneTypeCode.FAX_WORK || phoneTypeCode == PhoneTypeCode.FAX_HOME) {
                drawable = getResources().getDrawable(R.drawable.home_icon_fax);
            } else {
                drawable = getResources().getDrawable(R.drawable.home_icon_etc);
            }

            nameTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The star is hidden in edit mode even for starred contacts.
        if (rawContacts.isStarred() && !isEditMode) {
            starImage.setVisibility(View.VISIBLE);
        } else {
            starImage.setVisibility(View.INVISIBLE);
        }

        // Unsaved numbers show a plus on the more button, saved contacts a note.
        if (rawContacts.isNewContacts()) {
            moreButton.setImageResource(R.drawable.home_box_plus);
        } else {
            moreButton.setImageResource(R.drawable.home_box_note);
        }
    }

    private void showPhoto(final RawContactsModel rawContacts, boolean isEditMode) {
        if (!isManualPhoto) {
            // Cancels any load still pending for this ImageView so a reused tile is not
            // overwritten later by an earlier contact's photo.
            imageLoader.cancelDisplayTask(profileImage);
            if (rawContacts.isNewContacts()) {
                profileImage.setImageResource(R.drawable.home_unidentified);
                if (isEditMode) {
                    questionImage.setVisibility(View.INVISIBLE);
                } else {
                    questionImage.setVisibility(View.VISIBLE);
                }
            } else {
                questionImage.setVisibility(View.INVISIBLE);

                // Caches the result in memory and on disc, shows the no-image drawable while
                // loading, and passes the name and the view type through to the downloader.
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                builder.cacheInMemory(true);
                builder.cacheOnDisc(true);
                builder.showImageOnLoading(getResources().getDrawable(R.drawable.home_noimage));
                builder.extraForDownloader(new ContactsImageDownloader.CirclePhotoExtra(rawContacts.getName(),
                        ProfilePhotoHelper.ViewType.CIRCULAR_PROFILE_PHOTO));

                String photoUri = "displayphoto://rawcontacts/circle/" + rawContacts.getRawContactId();

                imageLoader.displayImage(photoUri, profileImage, builder.build(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // A failed load draws a generated photo from the name and the raw contact
                        // id into the same view instead of leaving the placeholder.
                        ProfilePhotoHelper.showAutoGeneratedPhotoForCard(context,
                                (ImageView) view,
                                rawContacts.getName(), rawContacts.getRawContactId());
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            }
        }
    }

    public void setProfileViewRootClickListener(OnClickListener listener) {
        this.setOnClickListener(listener);
    }

    public void setProfileViewRootLongClickListener(OnLongClickListener listener) {
        this.setOnLongClickListener(listener);
    }

    public void setProfileImageClickListener(OnClickListener listener) {
        profileImage.setOnClickListener(listener);
    }

    public void setCheckImageClickListener(OnClickListener listener) {
        check.setOnClickListener(listener);
    }

    public void setProfileImageLongClickListener(OnLongClickListener listener) {
        profileImage.setOnLongClickListener(listener);
    }

    public void setProfileImageTouchListener(OnTouchListener listener) {
        profileImage.setOnTouchListener(listener);
    }

    public void setMoreButtonClickListener(OnClickListener listener) {
        moreButton.setOnClickListener(listener);
    }

    public ImageView getMoreButton() {
        return moreButton;
    }

    public ImageView getProfileImage() {
        return profileImage;
    }

    /**
     * Marks the photo as manual, so later setContacts calls keep this image.
     */
    public void setPhoto(int resId) {
        isManualPhoto = true;
        profileImage.setImageResource(resId);
    }

    public void setPhoto(Bitmap bitmap) {
        isManualPhoto = true;
        profileImage.setImageBitmap(bitmap);
    }
}

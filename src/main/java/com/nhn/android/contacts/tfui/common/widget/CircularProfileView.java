/*
 * A contact tile: a FrameLayout that inflates circular_profile_view into itself, binds its child
 * views through ButterKnife, and shows a raw contact's name, phone-type icon, star and photo.
 * setContacts fills the content, while setDrawables(CircularProfileViewMode) switches background,
 * overlay and button visibility per display state. Photos load asynchronously through the shared
 * ImageLoader unless setPhoto has fixed one; after that, later setContacts calls keep that image.
 * Listener setters and getters let owners wire clicks, long clicks and touches on the root, photo,
 * check and more button.
 */
package com.nhn.android.contacts.tfui.common.widget;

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
import com.nhn.android.contacts.tfui.common.model.RawContactsModel;
import com.nhn.android.contacts.tfui.common.widget.profilephoto.ProfilePhotoHelper;
import com.nhn.android.ncscontacts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class CircularProfileView extends FrameLayout {

    /**
     * The fields are package-private (dragButton is public) so the injector in this package can
     * assign them.
     */
    @InjectView(R.id.profile_view_image)
    ImageView profileImage;

    @InjectView(R.id.profile_view_star)
    ImageView starImage;

    @InjectView(R.id.profile_view_question)
    ImageView questionImage;

    @InjectView(R.id.profile_view_check)
    ImageView check;

    @InjectView(R.id.profile_view_name)
    TextView nameTextView;

    @InjectView(R.id.profile_view_more_button)
    ImageView moreButton;

    @InjectView(R.id.profile_view_drag_button)
    public ImageView dragButton;

    /**
     * Starts null, so the first setDrawables call always applies its mode.
     */
    private CircularProfileViewMode currentViewMode;
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private final Context context;

    /**
     * Once setPhoto sets this, showPhoto never loads a photo again for this view; nothing here
     * resets it.
     */
    private boolean isManualPhoto = false;

    public CircularProfileView(Context context) {
        this(context, null);
    }

    public CircularProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflating();
    }

    private void inflating() {
        // The context must be an Activity, or this cast throws. Inflating with attachToRoot true
        // adds the layout's children to this view and returns this view, so inject binds against
        // this.
        View view = ((Activity) getContext()).getLayoutInflater()
                .inflate(R.layout.circular_profile_view, this, true);
        ButterKnife.inject(this, view);
    }

    public void setDrawables(CircularProfileViewMode viewMode) {
        // Repeated calls with the same mode do nothing. Each mode changes only some views, so the
        // result depends on the previous mode: PRESSED after CHECKED leaves the check visible and
        // the photo hidden. Only DEFAULT clears the dim overlay that DIMMED adds.
        if (currentViewMode != viewMode) {
            currentViewMode = viewMode;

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
                    // The overlay is created only when none is set, and the background isn't
                    // changed, so the previous mode's background stays.
                    if (getForeground() == null) {
                        setForeground(context.getResources().getDrawable(R.drawable.home_box_drag_dim));
                    }

                    moreButton.setVisibility(View.GONE);
                    dragButton.setVisibility(View.VISIBLE);
                    break;
                case TUTORIAL_CALL:
                    setDrawables(R.drawable.tutorial_call_box);
                    break;
            }

        }
    }

    /**
     * setBackground exists only from API 16 (Jelly Bean), so earlier versions use
     * setBackgroundDrawable for the same effect.
     */
    public void setDrawables(int resId) {
        Resources resources = context.getResources();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(resources.getDrawable(resId));
        } else {
            setBackground(resources.getDrawable(resId));
        }
    }

    public void setContacts(final RawContactsModel rawContacts) {
        setContacts(rawContacts, false);
    }

    /**
     * An empty or null name falls back to the formatted phone number for new contacts and to the
     * no_name string otherwise. In edit mode the star is hidden, and showPhoto hides the question
     * mark too.
     */
    public void setContacts(final RawContactsModel rawContacts, boolean isEditMode) {
        String name = rawContacts.getName();
        if (TextUtils.isEmpty(name)) {
            if (rawContacts.isNewContacts()) {
                name = rawContacts.getFormattedPhoneNumber();
            } else {
                name = context.getString(R.string.no_name);
            }

        }
        nameTextView.setText(name);

        showPhoto(rawContacts, isEditMode);


        int phoneNumberType = rawContacts.getPhoneNumberType();
        // Types of 0 or less clear the left icon, which is the case for a model built with no
        // phone row. Other types go through PhoneTypeCode as strings: MOBILE and IPHONE share the
        // phone icon, the two fax codes share the fax icon, and any unmatched code gets the
        // generic icon.
        if (phoneNumberType > 0) {
            Drawable drawable;
            PhoneTypeCode phoneTypeCode = PhoneTypeCode.findByCode(String.valueOf(phoneNumberType));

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

        // INVISIBLE rather than GONE keeps the star's space in the layout.
        if (rawContacts.isStarred() && !isEditMode) {
            starImage.setVisibility(View.VISIBLE);
        } else {
            starImage.setVisibility(View.INVISIBLE);
        }



        // New contacts get a plus button; known contacts get a note button.
        if (rawContacts.isNewContacts()) {
            moreButton.setImageResource(R.drawable.home_box_plus);
        } else {
            moreButton.setImageResource(R.drawable.home_box_note);
        }
    }

    /**
     * Cancels any pending load for profileImage first, so when the view is reused for another
     * contact, a slower earlier request doesn't land on top of the new one. New contacts show a
     * fixed placeholder and skip loading.
     */
    private void showPhoto(final RawContactsModel rawContacts, boolean isEditMode) {
        if (isManualPhoto) {
            return;
        }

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

            // Caching in memory and on disc is keyed by the URI, so each raw contact id has its
            // own entry. home_noimage shows while loading, and CirclePhotoExtra passes the name to
            // the downloader.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisc(true);
            builder.showImageOnLoading(getResources().getDrawable(R.drawable.home_noimage));
            builder.extraForDownloader(
                    new ContactsImageDownloader.CirclePhotoExtra(rawContacts.getName(), ProfilePhotoHelper.ViewType.CIRCULAR_PROFILE_PHOTO));

            // A custom scheme with the raw contact id as the last path segment.
            String uri = "displayphoto://rawcontacts/circle/" + rawContacts.getRawContactId();

            imageLoader.displayImage(uri, profileImage, builder.build(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ProfilePhotoHelper.showAutoGeneratedPhotoForCard(context, (ImageView) view, rawContacts.getName(),
                            rawContacts.getRawContactId());
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    public void setProfileViewRootClickListener(OnClickListener onClickListener) {
        setOnClickListener(onClickListener);
    }

    public void setProfileViewRootLongClickListener(OnLongClickListener onLongClickListener) {
        setOnLongClickListener(onLongClickListener);
    }

    public void setProfileImageClickListener(OnClickListener onClickListener) {
        profileImage.setOnClickListener(onClickListener);
    }

    public void setCheckImageClickListener(OnClickListener onClickListener) {
        check.setOnClickListener(onClickListener);
    }

    public void setProfileImageLongClickListener(OnLongClickListener onLongClickListener) {
        profileImage.setOnLongClickListener(onLongClickListener);
    }

    public void setProfileImageTouchListener(OnTouchListener onTouchListener) {
        profileImage.setOnTouchListener(onTouchListener);
    }

    public void setMoreButtonClickListener(OnClickListener onClickListener) {
        moreButton.setOnClickListener(onClickListener);
    }

    public ImageView getMoreButton() {
        return moreButton;
    }

    public ImageView getProfileImage() {
        return profileImage;
    }

    /**
     * Both setPhoto overloads set isManualPhoto, so later setContacts calls leave this image in
     * place.
     */
    public void setPhoto(int drawable) {
        isManualPhoto = true;
        profileImage.setImageResource(drawable);
    }

    public void setPhoto(Bitmap bitmap) {
        isManualPhoto = true;
        profileImage.setImageBitmap(bitmap);
    }
}

/*
 * Drives the contact picture section in two views. The detail control shows server thumbnails that
 * open a photo viewer when tapped. The edit control holds picture slots, each with a delete button
 * and an add view that opens a camera/album menu. setSection fills both from the same Photo list.
 * Each edit slot's ImageView carries its Photo as a tag, which getAbstractContactData reads back.
 * The add-picture button is shown only while there are fewer than five edit slots. Thumbnails load
 * through the shared ImageLoader, and its callbacks switch a slot between loading, failed and
 * image states.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.EmptyAbstractContactFactory;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuPhoto;
import com.nhn.android.contacts.ui.member.detail.edit.detailcontrol.DetailControlPicture;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.BaseEditControl;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.EditControlPicture;
import com.nhn.android.contacts.ui.photo.PhotoMakeManager;
import com.nhn.android.ncscontacts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PictureSection extends BaseSection implements Section<Photo> {

    /**
     * setAddPictureButtonVisibility hides the add button once the edit slot count reaches this
     * cap.
     */
    private final int MAX_PICTURE_COUNT = 5;

    private final EditControlPicture editControl;
    private final DetailControlPicture detailControl;

    private final View addPictureButton;
    private View sectionLayout;
    private final View detailTitleView;
    private final View editTitleView;
    private final PhotoMakeManager photoMakeManager;
    private final ContextMenuPhoto contextMenuPhoto;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public PictureSection(BaseEditContactActivity activity) {
        super(activity, null);

        detailControl = (DetailControlPicture) activity.findViewById(R.id.detail_picture_control);
        editControl = (EditControlPicture) activity.findViewById(R.id.edit_picture_control);
        addPictureButton = activity.findViewById(R.id.add_picture_button);
        detailTitleView = activity.findViewById(R.id.section_picture_detail_title);
        editTitleView = activity.findViewById(R.id.section_picture_edit_title);
        // This request code is for the crop step; the camera and album menu items below start with
        // their own request codes.
        photoMakeManager = new PhotoMakeManager(getActivity(), ContactsRequestCode.REQUEST_CODE_CROP_FROM_CAMERA_FOR_WORKS_PICTURE);
        contextMenuPhoto = new ContextMenuPhoto(getActivity());
        contextMenuPhoto.setTypeContextMenuListener(new BaseContextMenuDialog.TypeContextMenuListener() {
            @Override
            public void onHide() {
                // Do nothing.
            }

            @Override
            public void onItemSelected(int id) {
                // Any menu id other than these two is ignored.
                if (id == R.id.take_pic_button) {
                    photoMakeManager.startCameraActivity(ContactsRequestCode.REQUEST_CODE_PICK_FROM_CAMERA_FOR_WORKS_IMAGE);
                } else if (id == R.id.choose_pic_button) {
                    photoMakeManager.startPickActivity(ContactsRequestCode.REQUEST_CODE_PICK_FROM_ALBUM_FOR_WORKS_IMAGE);
                }

            }
        });
        addPictureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both the add button and each slot's add view toggle the same menu and hide its
                // delete entry, leaving only the camera and album choices.
                contextMenuPhoto.toggle();
                contextMenuPhoto.hideDeleteMenu();
            }
        });
    }

    public PhotoMakeManager getPhotoMakeManager() {
        return photoMakeManager;
    }

    @Override
    public void setSection(List<? extends AbstractContactData> abstractContactDatas) {
        // The layout is found here rather than in the constructor, so hide() needs setSection to
        // have run first.
        sectionLayout = activity.findViewById(R.id.picture_section);
        sectionLayout.setVisibility(View.VISIBLE);
        // The unchecked casts require the list to hold only Photo objects. Both controls are built
        // from the same list.
        setEditElements((List<Photo>) abstractContactDatas);
        setDetailElements((List<Photo>) abstractContactDatas);
    }

    private void setEditElements(List<Photo> pictures) {
        if (CollectionUtils.isNotEmpty(pictures)) {
            for (Photo each : pictures) {
                addElement(each);
            }
        } else {
            addEmptyElement();
        }
    }

    /**
     * Null entries are skipped, and an empty list adds no detail element.
     */
    private void setDetailElements(final List<Photo> pictures) {
        for (final Photo each : pictures) {
            if (each != null) {
                final ViewGroup element = detailControl.addElement();
                final ImageView imageView = detailControl.getImageViewOfElement(element);
                loadPictureFromUrl(imageView, each.getServerThumbnailPhotoUrl(), element, detailControl);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NClickHelper.send(AreaCode.WORKS_SHARE_CONTACT_DETAIL, ClickCode.PHOTO);

                        // indexOf returns the first equal entry, so with duplicate photos the
                        // viewer starts at the earlier position.
                        activity.startPhotoViewActivity(pictures, pictures.indexOf(each));
                    }
                });
                View failView = detailControl.getFailViewOfElement(element);
                failView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the fail view retries the same thumbnail load into the same
                        // element.
                        loadPictureFromUrl(imageView, each.getServerThumbnailPhotoUrl(), element, detailControl);
                    }
                });


            }
        }
    }

    /**
     * The picture goes into the edit control. A lone placeholder slot is removed first so the new
     * picture takes its place.
     */
    public void addDetailElement(Photo picture) {
        setInvisibleAddView();

        addElement(picture);
    }

    private void setInvisibleAddView() {
        // A slot is treated as the placeholder only when it is the single slot and its add view is
        // visible. With two or more slots, nothing is removed.
        if (editControl.getCountOfElement() == 1) {

            ViewGroup element = editControl.getElementAtIndex(0);
            View addView = editControl.getAddViewOfElement(element);

            int isVisibleElement = addView.getVisibility();
            if (isVisibleElement == View.VISIBLE) {
                removeElement(element);
            }
        }
    }


    @Override
    public ViewGroup addElement(final Photo picture) {

        final ViewGroup element = editControl.addElement();
        // The new slot is switched to its image state before its thumbnail starts loading.
        editControl.showImageView(element);

        setEditElement(picture, element);

        // Unlike addEmptyElement, adding a real picture records its slot as the focused element.
        elementFocused = element;

        return element;
    }

    public void setFocus() {
        editControl.setFocusToLastElement();
    }

    @Override
    public ViewGroup addEmptyElement() {

        // The placeholder slot is backed by an empty Photo from the factory, so it is still tagged
        // and later collected by getAbstractContactData.
        Photo picture = EmptyAbstractContactFactory.getPicture();

        ViewGroup element = editControl.addElement();

        setEditElement(picture, element);

        return element;
    }

    @Override
    public ViewGroup addEmptyElementWithAnimation() {

        Photo picture = EmptyAbstractContactFactory.getPicture();

        ViewGroup element = editControl.addElementWithAnimation();

        setEditElement(picture, element);

        return element;
    }

    private void setEditElement(final Photo picture, ViewGroup element) {
        // The listener is set on the whole edit control, so each call replaces the previous one.
        // Deletion acts on whichever slot contains the clicked view, not on the picture passed
        // here.
        editControl.setEditControlEventListener(new BaseEditControl.EditControlEventListener() {

            @Override
            public void onClickDeleteButton(View viewThatTriggeredEvent) {

                editControl.removeElementWithAnimationWhichContains(viewThatTriggeredEvent);

                setAddPictureButtonVisibility();

                int countOfElement = editControl.getCountOfElement();

                // When removing a slot leaves the count at zero, a placeholder is added back.
                if (countOfElement == 0) {
                    addEmptyElement();
                }
            }

            @Override
            public void onFocusOfEditTextChanged(View viewThatTriggeredEvent, boolean isFocused) {

            }
        });

        // Only a picture with a server thumbnail URL gets a visible delete button. INVISIBLE keeps
        // the button's space in the layout for placeholders.
        if (StringUtils.isNotEmpty(picture.getServerThumbnailPhotoUrl())) {
            editControl.setVisibilityOfDeleteButtonWhichContains(element,View.VISIBLE);
        } else {
            editControl.setVisibilityOfDeleteButtonWhichContains(element,View.INVISIBLE);
        }

        View addView = editControl.getAddViewOfElement(element);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contextMenuPhoto.toggle();
                contextMenuPhoto.hideDeleteMenu();
            }
        });

        ImageView imageView = editControl.getContactImageViewOf(element);
        // getAbstractContactData reads this tag back to build the edited photo list.
        imageView.setTag(picture);

        loadPictureFromUrl(imageView, picture.getServerThumbnailPhotoUrl(), null, editControl);

        setAddPictureButtonVisibility();
    }


    private void loadPictureFromUrl(final ImageView imageView, String serverUrl,
                                    final View element, final BaseEditControl control) {

        // A blank URL starts no load and leaves the slot's state views as they are.
        if (StringUtils.isBlank(serverUrl)) {
            return;
        }

        // The control's type decides which control's loading, fail and image views the callbacks
        // switch.
        final boolean isEditControl = (control instanceof EditControlPicture);

        // Cancelling first stops an earlier pending load from later filling this view, for example
        // when the fail view triggers a retry.
        imageLoader.cancelDisplayTask(imageView);
        imageLoader.displayImage(serverUrl, imageView, getDisplayImageOptionsOfDetailImage(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (isEditControl) {
                            editControl.showLoadingView(element);
                        } else {
                            detailControl.showLoadingView(element);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (isEditControl) {
                            editControl.showFailView(element);
                        } else {
                            detailControl.showFailView(element);
                        }
                        // Every failure also shows the network toast, whatever the fail reason.
                        ToastUtils.showToastPopup(getActivity(), R.string.notice_network_not_connected_status);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (isEditControl) {
                            editControl.showImageView(element);
                        } else {
                            detailControl.showImageView(element);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        // A cancelled load is treated like a completed one and returns the element
                        // to its image state.
                        if (isEditControl) {
                            editControl.showImageView(element);
                        } else {
                            detailControl.showImageView(element);
                        }
                    }
                });
    }

    /**
     * Thumbnails are cached both in memory and on disk, so a retry or re-display can be served
     * from cache.
     */
    public static DisplayImageOptions getDisplayImageOptionsOfDetailImage() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);

        return builder.build();
    }

    private void setAddPictureButtonVisibility() {
        // For example, with five slots the button is GONE; with four it is VISIBLE.
        if (editControl.getCountOfElement() >= MAX_PICTURE_COUNT) {
            addPictureButton.setVisibility(View.GONE);
        } else {
            addPictureButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void removeElement(ViewGroup element) {

        editControl.removeElementWhichContain(element);

    }

    @Override
    public void removeElementWithAnimation(ViewGroup element) {
        editControl.removeElementWithAnimationWhichContains(element);
    }

    @Override
    public void removeAllElement() {
        editControl.removeAllElements();
        setAddPictureButtonVisibility();
    }

    @Override
    public boolean isFocused() {
        return hasFocus;
    }

    @Override
    public ViewGroup getElementFocused() {
        return elementFocused;
    }

    @Override
    public boolean isEmptyElement(ViewGroup element) {

        ImageView imageView = editControl.getContactImageViewOf(element);

        // A slot counts as empty when its image view has no drawable.
        return imageView.getDrawable() == null ? true : false;
    }

    @Override
    public boolean isLastElement(ViewGroup element) {

        return editControl.isInLastElement(element);
    }

    @Override
    public void setFocusedListener(FocusedViewChangedListener listener) {
        focusListener = listener;
    }

    @Override
    public List<? extends AbstractContactData> getAbstractContactData() {

        List<Photo> photos = new ArrayList<Photo>();

        List<ViewGroup> elements = editControl.getElements();
        // Slots without a tag are skipped. Placeholder slots carry their empty Photo tag, so they
        // are included.
        for (ViewGroup each : elements) {
            ImageView imageView = editControl.getContactImageViewOf(each);
            Photo picture = (Photo) imageView.getTag();
            if (picture != null) {
                photos.add(picture);
            }
        }

        return photos;
    }

    @Override
    public void changeMode(Mode mode) {
        switchMode(mode, detailControl, editControl, detailTitleView, editTitleView);

        // After the base class switches controls, the add button follows the edit control: it is
        // shown only in edit mode and below the cap.
        if (editControl.getVisibility() == View.VISIBLE) {
            setAddPictureButtonVisibility();
        } else {
            addPictureButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetSection(List<? extends AbstractContactData> abstractContactDatas) {
        // Both controls are cleared first because setSection appends to whatever elements they
        // already hold.
        detailControl.removeAllElements();
        editControl.removeAllElements();
        setSection(abstractContactDatas);
    }

    @Override
    public LongClickListener setLongClickListener(LongClickListener listener) {
        longClickListener = listener;
        return listener;
    }

    @Override
    public void hide() {
        detailTitleView.setVisibility(View.GONE);
        editTitleView.setVisibility(View.GONE);
        // sectionLayout is null until setSection has run.
        sectionLayout.setVisibility(View.GONE);
    }

    @Override
    public void show() {
    }
}

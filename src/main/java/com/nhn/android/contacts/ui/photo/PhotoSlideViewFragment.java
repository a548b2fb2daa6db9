/*
 * Shows one zoomable photo inside a PhotoViewActivity, choosing the image source from its
 * arguments. The two create factories fill the Bundle that onCreate reads. onCreateView then wires
 * the views, the Blinder shown while loading, zoom handling and a retry click, and calls
 * showPhoto. The shared imageLoadingListener swaps between the image and the failure view and
 * refreshes zoom when a load completes. savePhoto and setImageViewBitmap act on the image view, so
 * they need onCreateView to have run.
 */
package com.nhn.android.contacts.ui.photo;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.PhotoUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.Blinder;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;
import com.nhn.android.ncscontacts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import org.apache.commons.lang3.StringUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoSlideViewFragment extends Fragment {

    private boolean isWorksPhoto;
    private String originalServerUrl;
    /**
     * 0 means no stored contact photo; showPhoto then shows only the thumbnail.
     */
    private long rawContactId = INVALID_RAW_CONTACT_ID;
    private String photoUri;
    private BitmapDrawable thumbnail;

    private ImageView imageView;
    private View failView;
    private PhotoViewAttacher photoViewAttacher;

    private Blinder blinder;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public static final long INVALID_RAW_CONTACT_ID = 0L;

    public static final String ARG_IS_WORKS_PHOTO = "isWorksPhoto";
    public static final String ARG_ORIGINAL_SERVER_URL = "originalServerUrl";
    public static final String ARG_RAW_CONTACT_ID = "rawContactId";
    public static final String ARG_PHOTO_URI = "photoUri";
    public static final String ARG_THUMBNAIL = "thumbnail";

    /**
     * Factory for a server-hosted photo: the works flag makes showPhoto load originalServerUrl
     * directly. The thumbnail is optional.
     */
    public static PhotoSlideViewFragment create(String originalServerUrl, Bitmap thumbnail) {
        PhotoSlideViewFragment f = new PhotoSlideViewFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_WORKS_PHOTO, true);
        args.putString(ARG_ORIGINAL_SERVER_URL, originalServerUrl);
        if (thumbnail != null) args.putParcelable(ARG_THUMBNAIL, thumbnail);
        f.setArguments(args);

        return f;
    }

    /**
     * Factory for a contact photo: both the raw contact id and photoUri are stored, and showPhoto
     * picks one by environment. The works flag is not set, so it reads as false.
     */
    public static PhotoSlideViewFragment create(long rawContactId, String photoUri, Bitmap thumbnail) {
        PhotoSlideViewFragment f = new PhotoSlideViewFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_RAW_CONTACT_ID, rawContactId);
        args.putString(ARG_PHOTO_URI, photoUri);
        if (thumbnail != null) args.putParcelable(ARG_THUMBNAIL, thumbnail);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing keys fall back to defaults: false for the flag, null for strings and 0 for the
        // id. So the server-URL factory yields an id equal to INVALID_RAW_CONTACT_ID.
        isWorksPhoto = getArguments().getBoolean(ARG_IS_WORKS_PHOTO, false);
        originalServerUrl = getArguments().getString(ARG_ORIGINAL_SERVER_URL);
        rawContactId = getArguments().getLong(ARG_RAW_CONTACT_ID);
        photoUri = getArguments().getString(ARG_PHOTO_URI);

        Bitmap thumbnailBinary = getArguments().getParcelable(ARG_THUMBNAIL);
        // thumbnail stays null when none was passed, and null is then used as the placeholder and
        // fallback image.
        if (thumbnailBinary != null) {
            thumbnail = new BitmapDrawable(getActivity().getResources(), thumbnailBinary);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_photo_view, container, false);

        imageView = (ImageView) view.findViewById(R.id.image_viewer);
        failView = view.findViewById(R.id.image_viewer_fail);

        // showPhoto comes last because its listener uses blinder and photoViewAttacher, both
        // created by the calls before it.
        initBlinder();
        initPhotoViewAttacher();
        registEventListener();
        showPhoto();

        return view;
    }

    private void initBlinder() {
        this.blinder = new Blinder(getActivity(), getString(R.string.load_more));
        this.blinder.setVertical();
        // Pressing back while the Blinder is up hides it and finishes the whole activity.
        this.blinder.setBackListener(new Blinder.BackPressListener() {

            @Override
            public void onBackPressed() {
                blinder.hide();
                getActivity().finish();
            }

        });
    }

    private void initPhotoViewAttacher() {
        photoViewAttacher = new PhotoViewAttacher(imageView);

        // The cast requires the host to be a PhotoViewActivity; a tap on the image toggles its
        // title bar and toolbar.
        final PhotoViewActivity activity = (PhotoViewActivity) getActivity();
        photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                activity.toogleTitleBarAndToolbarVisibility();
            }
        });
    }

    private void registEventListener() {
        failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the failure view retries the same load.
                showPhoto();
            }
        });
    }

    private void showPhoto() {
        DisplayImageOptions displayImageOption = createPhotoViewDisplayImageOptions(thumbnail);
        imageLoader.cancelDisplayTask(imageView);

        if (isWorksPhoto) {
            imageLoader.displayImage(originalServerUrl, imageView, displayImageOption, imageLoadingListener);
        } else if (ServiceEnvironment.isWorksFamily()) {
            if (StringUtils.isNotEmpty(photoUri)) {
                imageLoader.displayImage(photoUri, imageView, displayImageOption, imageLoadingListener);
            } else {
                // 폰 연락처 사진이 없는 경우
                imageView.setImageDrawable(thumbnail);
            }
        } else if (rawContactId == INVALID_RAW_CONTACT_ID) {
            // 서버 연락처 사진이 없는 경우
            imageView.setImageDrawable(thumbnail);
        } else {
            String photoUri = "displayphoto://rawcontacts/normal/" + rawContactId;
            imageLoader.displayImage(photoUri, imageView, displayImageOption, imageLoadingListener);
        }
    }

    /**
     * The thumbnail stands in while loading, for an empty URI and on failure; loaded images are
     * cached on disc but not in memory.
     */
    private DisplayImageOptions createPhotoViewDisplayImageOptions(BitmapDrawable thumbnail) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(thumbnail);
        builder.showImageForEmptyUri(thumbnail);
        builder.showImageOnFail(thumbnail);
        builder.cacheInMemory(false);
        builder.cacheOnDisc(true);
        return builder.build();
    }

    /**
     * onLoadingStarted and onLoadingFailed flip the same two views in opposite directions, so a
     * retry restores the image view. The network toast appears only for server-request contacts.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            blinder.show();
            imageView.setVisibility(View.VISIBLE);
            failView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            blinder.hide();

            imageView.setVisibility(View.GONE);
            failView.setVisibility(View.VISIBLE);

            if (ContactsType.isServerRequestContact()) {
                ToastUtils.showToastPopup(getActivity(), R.string.notice_network_not_connected_status);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            blinder.hide();
            // The zoom attacher has to be updated whenever the drawable changes so its scaling
            // matches the new image size.
            photoViewAttacher.update();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            blinder.hide();
        }
    };

    /**
     * Saves the bitmap currently in the image view to the album, assuming the drawable is a
     * BitmapDrawable. No drawable, a null bitmap or any exception shows the save-failure message
     * with the network notice. A null result path is rethrown as an OutOfMemoryError so it gets
     * the out-of-memory toast.
     */
    public void savePhoto() {
        BitmapDrawable profileImageDrawble = (BitmapDrawable) imageView.getDrawable();

        if (profileImageDrawble == null) {
            String profilePhotoSaveFailMessage = getString(R.string.photo_save_fail) 
                    + " " + getString(R.string.notice_network_not_connected_status);
            
            ToastUtils.showToastPopup(getActivity(), profilePhotoSaveFailMessage);
            return;
        }

        Bitmap bitmap = profileImageDrawble.getBitmap();

        if (bitmap != null) {
            try {
                String resultPath = PhotoUtils.savePhotoToAlbum(bitmap, null, null);

                if (resultPath == null) {
                    // 저장에 실패한 경우.
                    throw new OutOfMemoryError("return value is null.");
                }

                ToastUtils.showToastPopup(getActivity(), R.string.photo_save_complete);
            } catch (OutOfMemoryError e) {
                NLog.error(PhotoViewActivity.class, "savePhoto error", e);
                ToastUtils.showToastPopup(getActivity(), R.string.out_of_memory_in_saving_photo);
            } catch (Exception e) {
                NLog.error(PhotoViewActivity.class, "savePhoto error", e);
                String profilePhotoSaveFailMessage = getString(R.string.photo_save_fail) 
                        + " " + getString(R.string.notice_network_not_connected_status);
                ToastUtils.showToastPopup(getActivity(), profilePhotoSaveFailMessage);
            }
        } else {
            String profilePhotoSaveFailMessage = getString(R.string.photo_save_fail) 
                    + " " + getString(R.string.notice_network_not_connected_status);
            ToastUtils.showToastPopup(getActivity(), profilePhotoSaveFailMessage);
        }
    }

    /**
     * A null bitmap is ignored; otherwise the image is replaced and zoom is refreshed, which needs
     * onCreateView to have run.
     */
    public void setImageViewBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            photoViewAttacher.update();
        }
    }

}

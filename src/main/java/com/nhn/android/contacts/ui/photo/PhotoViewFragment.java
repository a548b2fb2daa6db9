/*
 * Shows one contact photo full screen inside the photo viewer. A factory method packs either a raw
 * contact id or a server URL, plus an optional thumbnail, into the arguments. onCreate reads them
 * back, and onCreateView binds the views, builds the loading dialog and the attacher f around the
 * image view, then calls onUpdateImage. onUpdateImage chooses one source: the server URL through
 * Glide with a dialog and a tap-to-retry fail view, the contacts provider's display photo for a
 * nonzero raw contact id, or otherwise the thumbnail alone. Taps on the photo go to the host,
 * which must be a PhotoViewActivity.
 */
package com.nhn.android.contacts.ui.photo;

import android.content.ContentUris;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nhn.android.addressbookbackup.R;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.ui.common.LoadingDialog;
import com.nhn.android.contacts.ui.member.detail.edit.EditEntryType;
import com.nhn.android.contacts.z.o.ToastUtils;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

import p.a.a.a.f;

public class PhotoViewFragment extends Fragment {
    /**
     * These argument keys are shared by the factory methods and onCreate; a missing key reads back
     * as false, null or 0.
     */
    public static final String KEY_ORIGINAL_SERVER_URL = "originalServerUrl";
    public static final String KEY_IS_WORKS_PHOTO = "isWorksPhoto";
    public static final String KEY_RAW_CONTACT_ID = "rawContactId";
    public static final String KEY_THUMBNAIL = "thumbnail";
    /**
     * A raw contact id of 0 means there is no local contact photo, so onUpdateImage skips the
     * contacts provider read.
     */
    public static final long DEFAULT_RAW_CONTACT_ID = 0L;

    @BindView(R.id.image_viewer)
    ImageView imageView;

    @BindView(R.id.image_viewer_fail)
    View failView;

    private f photoViewAttacher;

    private BitmapDrawable placeholderDrawable;

    private LoadingDialog progressDialog;

    private String originalServerUrl;

    private boolean isWorksPhoto;

    private long rawContactId = DEFAULT_RAW_CONTACT_ID;

    /**
     * Stores the raw contact id and the optional thumbnail. With isWorksPhoto unset, onCreate
     * reads false, so onUpdateImage takes the contacts provider branch.
     */
    public static PhotoViewFragment createWithRawContactId(long rawContactId, String originalServerUrl, Bitmap placeHolder) {
        Bundle args = new Bundle();
        args.putLong(KEY_RAW_CONTACT_ID, rawContactId);
        if (placeHolder != null)
            args.putParcelable(KEY_THUMBNAIL, placeHolder);
        PhotoViewFragment fragment = new PhotoViewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Marks the photo as a server photo so that onUpdateImage loads originalServerUrl with Glide;
     * the raw contact id stays 0.
     */
    public static PhotoViewFragment createWithServerUrl(String originalServerUrl, Bitmap bitmap) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_WORKS_PHOTO, true);
        args.putString(KEY_ORIGINAL_SERVER_URL, originalServerUrl);
        if (bitmap != null)
            args.putParcelable(KEY_THUMBNAIL, bitmap);
        PhotoViewFragment fragment = new PhotoViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs when the loading dialog is cancelled; it hides the dialog and closes the whole viewer
     * activity, not just this page.
     */
    private void hideLoadingAndFinish() {
        progressDialog.hide();
        getActivity().finish();
    }

    // Forwards taps on the photo to the hosting activity.
    private void onPhotoViewTap(View view, float x, float y) {
        PhotoViewActivity photoViewActivity = (PhotoViewActivity) getActivity();
        photoViewActivity.onPhotoTap();
    }

    /**
     * A null bitmap leaves the current image in place. After a new image is set, D is called on
     * the attacher, as every image change in this class does.
     */
    public void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            photoViewAttacher.D();
        }
    }

    /**
     * Empty public constructor. Arguments come only through setArguments in the factory methods,
     * which lets the system recreate the fragment and read them again in onCreate.
     */
    public PhotoViewFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isWorksPhoto = getArguments().getBoolean(KEY_IS_WORKS_PHOTO, false);
        originalServerUrl = getArguments().getString(KEY_ORIGINAL_SERVER_URL);
        rawContactId = getArguments().getLong(KEY_RAW_CONTACT_ID);
        // Setup the drawable that will hold the image
        Bitmap temp = getArguments().getParcelable(KEY_THUMBNAIL);
        // Without a thumbnail, placeholderDrawable stays null; it is what the server branch and
        // the final fallback hand to Glide.
        if (temp != null)
            placeholderDrawable = new BitmapDrawable(getActivity().getResources(), temp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_photo_view, container, false);
        // Fills imageView and failView through PhotoViewFragment_ViewBinding. Both must exist
        // before the dialog, the attacher and onUpdateImage below use them.
        ButterKnife.bind(this, rootView);

        progressDialog = new LoadingDialog(getActivity(), getString(R.string.load_more));
        progressDialog.setup();
        progressDialog.setOnCancelAction(()->hideLoadingAndFinish());

        // Attach the matrix to the ImageView
        photoViewAttacher = new f(imageView);

        photoViewAttacher.setOnViewTapListener((view, x, y) -> onPhotoViewTap(view, x, y));
        // Starts the first load only after the dialog and the attacher exist, because every branch
        // uses the attacher and the server branch shows the dialog.
        onUpdateImage();
        return rootView;
    }

    /**
     * Also the retry handler: tapping the fail view calls this again. The server branch returns
     * after queuing its request. The local branch returns only once a stream is decoded. Every
     * other case, including any exception, falls through to the thumbnail load at the end.
     */
    @OnClick(R.id.image_viewer_fail)
    void onUpdateImage() {
        if (isWorksPhoto) {
            progressDialog.show();

            imageView.setVisibility(View.VISIBLE);
            failView.setVisibility(View.GONE);

            Glide.with(getContext())
                    .load(originalServerUrl)
                    .placeholder(placeholderDrawable)
					.error(placeholderDrawable)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure the image view is hidden and the tappable fail view is
                            // shown; a toast appears only when EditEntryType reports no network.
                            progressDialog.hide();
                            imageView.setVisibility(View.GONE);
                            failView.setVisibility(View.VISIBLE);
                            if (EditEntryType.isNetworkUnavailable()) {
                                ToastUtils.show(getActivity(), R.string.notice_network_not_connected_status);
                            }
                            // Returning false lets Glide carry on with its own handling, here
                            // applying the error drawable to the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressDialog.hide();
                            imageView.setImageDrawable(resource);
                            photoViewAttacher.D();
                            return false;
                        }
                    }).into(imageView);
            return;
        }

        if (rawContactId != DEFAULT_RAW_CONTACT_ID) {
            AssetFileDescriptor fd = null;
            FileInputStream inputStream = null;

            try {
                // Appends the id and then display_photo to the RawContacts content URI to reach
                // that raw contact's full-size photo; for example, id 42 gives
                // .../raw_contacts/42/display_photo.
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId);
                Uri photoUri = Uri.withAppendedPath(contactUri, "display_photo");
                fd =
                        NaverContactsApplication.w().getContentResolver().openAssetFileDescriptor(photoUri, "r");
                inputStream = fd.createInputStream();
                if (inputStream != null) {
                    byte[] byteArr = IOUtils.toByteArray(inputStream);
                    Bitmap originPhoto = BitmapFactory.decodeByteArray(byteArr,0, byteArr.length);
                    BitmapDrawable temp = new BitmapDrawable(NaverContactsApplication.w().getResources(), originPhoto);
                    // Glide receives an already decoded drawable, read fully into memory at full
                    // size. The listener sets it on the view and calls D on the attacher.
                    Glide.with(getContext())
                            .load(temp)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    imageView.setImageDrawable(resource);
                                    photoViewAttacher.D();
                                    return false;
                                }
                            }).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                    return;
                }
            } catch (Exception e) {
            } finally {
                // Closes the stream and the descriptor whether or not decoding worked; the return
                // inside the try still runs this block first.
                IOUtils.closeQuietly(inputStream);
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        // Fallback for no raw contact id, no stream or any exception: it shows the thumbnail
        // passed in the arguments.
        Glide.with(getContext())
                .load(placeholderDrawable)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setImageDrawable(resource);
                        photoViewAttacher.D();
                        return false;
                    }
                }).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

    }
}

/*
 * Produces circular profile images for contacts. It can crop a supplied photo, draw a
 * contact-coloured disc with the first printable character of a name or a tinted placeholder, or
 * draw a distance badge. Results come back either as PNG-encoded streams or as bitmaps set on an
 * ImageView. The asynchronous variants draw on a shared pool of four worker threads and post the
 * bitmap back through a main-looper Handler. Each returned Future is passed to the
 * ImageLoadingCancelManager kept in the view's tag, and some variants set the bitmap only if that
 * manager still reports the same unique id. It also lazily builds one reusable DisplayImageOptions
 * per view kind, which hands the view type to the image downloader.
 */
package com.nhn.android.contacts.ui.home.common.widget.profilephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.contact.domain.DisplayNameAdditional;
import com.nhn.android.contacts.support.auilextension.ContactsImageDownloader;
import com.nhn.android.contacts.support.util.CharacterUtils;
import com.nhn.android.ncscontacts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.lang3.StringUtils;

/**
 * Profile Photo 관련 util
 * 
 */
public class ProfilePhotoHelper {

    /**
     * Text sizes for the drawn initial. The detail and circular values are in dip; all three are
     * passed straight to ProfilePhotoFactory.makeCircleBitmapWithText.
     */
    private static final int DETAIL_PROFILE_PHOTO_TEXT_SIZE_IN_DIP = 35;
    private static final int CIRCULAR_PROFILE_PHOTO_TEXT_SIZE_IN_DIP = 28;
    private static final int DEFAULT_TEXT_SIZE = 25;
    /**
     * Height in dip handed to LocationPhotoHelper when drawing the distance badge.
     */
    private static final int LOCATION_PROFILE_HEIGHT_DIP = 61;

    private final static int THREAD_COUNT = 4;
    /**
     * Every asynchronous method in this class queues on this one pool, so at most four bitmaps are
     * drawn at once and any further requests wait in the pool's queue.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(THREAD_COUNT);
    /**
     * Worker threads post their results here because ImageView.setImageBitmap has to run on the
     * main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    
    /**
     * Each of these is built on the first call to its getter and then returned unchanged on every
     * later call.
     */
    private static DisplayImageOptions listDisplayImageOptions;
    private static DisplayImageOptions drawerDisplayImageOptions;
    private static DisplayImageOptions detailDisplayImageOptions;

    /**
     * Name만, 혹은 Source가 Name일때에만 출력한다
     */
    public static CharSequence getNameForPhoto(DisplayNameAdditional displayNameAdditional, CharSequence name) {
        // The name is returned only when the display name came from the structured name. For a
        // null displayNameAdditional or any other source, an empty string is returned, and the
        // blank check in createCircularBitmapFromInitialName then draws the unnamed placeholder.
        CharSequence result = (displayNameAdditional != null && DisplayNameAdditional.DisplayNameSourceType.STRUCTURED_NAME == displayNameAdditional
                .getDisplaySourceType()) ? name : "";
        return result;
    }

    private static Bitmap getCircleBitmap(Context context, int widthResId, int heightResId, Bitmap showBitmap) {
        return ProfilePhotoFactory.makeCircleBitmap(context, widthResId, heightResId, showBitmap);
    }

    /**
     * 동그란 Image Stream을 생성한다
     */
    public static InputStream getCircleStream(Context context, final InputStream inputStream, ViewType viewType) {
        InputStream result;
        // A null viewType and LIST_PROFILE_PHOTO both reach the final else, so they get the list
        // dimensions.
        if (viewType == ViewType.CIRCULAR_PROFILE_PHOTO) {
            result = getCircleStreamOfCirlceProfilePhoto(context, inputStream);
        } else if (viewType == ViewType.DRAWER_MY_PROFILE_PHOTO) {
            result = getCircleStreamOfDrawerProfilePhoto(context, inputStream);
        } else if (viewType == ViewType.DETAIL_CONTACT_PROFILE_PHOTO) {
            result = getCircleStreamOfDetailContact(context, inputStream);
        } else {
            result = getCircleStreamOfListProfilePhoto(context, inputStream);
        }
        return result;
    }

    private static InputStream getCircleStreamOfCirlceProfilePhoto(Context context, final InputStream inputStream) {

        // BitmapFactory.decodeStream consumes the whole stream to build the full-size bitmap,
        // which is then cropped to a circle of the circular-photo size.
        Bitmap circleBitmap = getCircleBitmap(context, R.dimen.circular_profile_photo_width,
                R.dimen.circular_profile_photo_height, BitmapFactory.decodeStream(inputStream));

        return convertBitmapToInputStream(circleBitmap);
    }

    private static InputStream getCircleStreamOfListProfilePhoto(Context context, final InputStream inputStream) {
        Bitmap circleBitmap = getCircleBitmap(context, R.dimen.list_profile_image_width, R.dimen.list_profile_image_height,
                BitmapFactory.decodeStream(inputStream));

        return convertBitmapToInputStream(circleBitmap);
    }

    private static InputStream getCircleStreamOfDrawerProfilePhoto(Context context, final InputStream inputStream) {
        Bitmap circleBitmap = getCircleBitmap(context, R.dimen.drawer_profile_photo_width, R.dimen.drawer_profile_photo_height,
                BitmapFactory.decodeStream(inputStream));

        return convertBitmapToInputStream(circleBitmap);
    }

    private static InputStream getCircleStreamOfDetailContact(Context context, final InputStream inputStream) {
        Bitmap circleBitmap = getCircleBitmap(context, R.dimen.contacts_detail_profile_photo_width,
                R.dimen.contacts_detail_profile_photo_height, BitmapFactory.decodeStream(inputStream));

        return convertBitmapToInputStream(circleBitmap);
    }

    public static void showAutoGeneratedPhotoForList(final Context context, final ImageView targetImageVeiw, CharSequence name,
            final long contactId) {

        // The placeholder is loaded on the calling thread before submission. The cast requires the
        // resource to be a bitmap drawable.
        final BitmapDrawable unnamedDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.list_unnamed);

        showAutoGeneratedPhotoAsync(context, targetImageVeiw, R.dimen.list_profile_image_width,
                R.dimen.list_profile_image_height, unnamedDrawable, name, contactId, DEFAULT_TEXT_SIZE);
    }

    public static void showAutoGeneratedPhotoForCard(final Context context, final ImageView targetImageVeiw, CharSequence name,
            final long rawContactId) {
        final BitmapDrawable unnamedDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.home_unnamed);

        showAutoGeneratedPhotoAsync(context, targetImageVeiw, R.dimen.circular_profile_photo_width,
                R.dimen.circular_profile_photo_height, unnamedDrawable, name, rawContactId,
                CIRCULAR_PROFILE_PHOTO_TEXT_SIZE_IN_DIP);
    }

    public static void showAutoGeneratedPhotoForDetail(final Context context, final ImageView targetImageVeiw,
            CharSequence name, final long rawContactId) {
        final BitmapDrawable unnamedDrawable = (BitmapDrawable) context.getResources().getDrawable(
                R.drawable.detail_unnamed);
        showAutoGeneratedPhotoAsync(context, targetImageVeiw, R.dimen.contacts_detail_profile_photo_width,
                R.dimen.contacts_detail_profile_photo_height, unnamedDrawable, name, rawContactId,
                DETAIL_PROFILE_PHOTO_TEXT_SIZE_IN_DIP);
    }

    private static void showAutoGeneratedPhotoAsync(final Context context, final ImageView targetImageVeiw, final int widthResId,
            final int heightResId, final BitmapDrawable unnamedDrawable, CharSequence name, final long contactId, final int textSize) {
        // The name is copied into a final local so the anonymous Runnable can capture it.
        final CharSequence name_ = name;

        Future<?> future = executorService.submit(new Runnable() {

            @Override
            public void run() {

                // If the Future was cancelled with interruption before the task started, the task
                // returns here without drawing anything.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                // Drawing runs on the worker thread. The contactId serves both as the colour seed
                // and, further down, as the id matched against the view's tag.
                final Bitmap result = createCircularBitmapFromInitialName(context, widthResId, heightResId, unnamedDrawable,
                        name_, contactId, textSize);

                // 이거 안해주면 Task Cancel이 적용안됨
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        ImageLoadingCancelManager cancleManager = (ImageLoadingCancelManager) targetImageVeiw.getTag();
                        // With no manager in the tag, the bitmap is always set. Otherwise it is
                        // set only if the manager's unique id still equals contactId, so a view
                        // that has since been rebound to another contact does not receive this
                        // stale image.
                        if (cancleManager == null || cancleManager.isEqualUniqueId(contactId)) {
                            targetImageVeiw.setImageBitmap(result);
                        }
                    }
                });
            }

        });
        // The tag is read after submission, so the task may already be running or even finished by
        // the time the Future is registered.
        ImageLoadingCancelManager cancleManager = (ImageLoadingCancelManager) targetImageVeiw.getTag();
        if (cancleManager != null) {
            cancleManager.setCancelTarget(future);
        }
    }

    private static Bitmap createCircularBitmapFromInitialName(Context context, final int widthResId, final int heightResId,
            final BitmapDrawable unnamedDrawable, CharSequence name, final long contactId, final int textSize) {

        Bitmap result;

        // A null, empty, or whitespace-only name draws the placeholder drawable tinted with the
        // contact's colour. A name such as "Kim" draws just its first printable character on the
        // coloured circle.
        if (StringUtils.isNotBlank(name)) {
            String initailName = CharacterUtils.getPrintableFirstCharacter(name);
            // The colour comes from the contact id, so a given contact gets the same colour in
            // every view.
            result = ProfilePhotoFactory.makeCircleBitmapWithText(context, widthResId, heightResId, initailName,
                    ProfileColors.getColorById(contactId), textSize);

        } else {
            result = ProfilePhotoFactory.fillDrawableWithColor(context, widthResId, heightResId, unnamedDrawable,
                    ProfileColors.getColorById(contactId));
        }
        return result;
    }

    public static void showNotRegisteredOfDetailAsync(final Context context, final ImageView targetImageVeiw) {
        Future<?> future = executorService.submit(new Runnable() {

            @Override
            public void run() {

                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                // This placeholder uses the single not-registered colour rather than a per-contact
                // colour, and its result is set later without any id check.
                final Bitmap result = ProfilePhotoFactory.fillDrawableWithColor(context,
                        R.dimen.contacts_detail_profile_photo_width, R.dimen.contacts_detail_profile_photo_height,
                        (BitmapDrawable) context.getResources().getDrawable(R.drawable.detail_noimage),
                        ProfileColors.getNotRegisteredColor());

                // 이거 안해주면 Task Cancel이 적용안됨
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        targetImageVeiw.setImageBitmap(result);
                    }
                });
            }
        });
        ImageLoadingCancelManager cancleManager = (ImageLoadingCancelManager) targetImageVeiw.getTag();
        if (cancleManager != null) {
            cancleManager.setCancelTarget(future);
        }

    }

    /**
     * Only the circular type gets its own size here. Drawer, detail, list and null all fall
     * through to the list size and the list placeholder, unlike getCircleStream, which has four
     * branches.
     */
    public static InputStream getNameOrUnnamedStream(Context context, CharSequence name, long contactId, ViewType viewType) {
        InputStream result;

        if (viewType == ViewType.CIRCULAR_PROFILE_PHOTO) {
            result = getNameOrUnnamedStreamOfCircleProfile(context, name, contactId);
        } else {
            result = getNameOrUnnamedStreamOfList(context, name, contactId);
        }
        return result;
    }

    /**
     * Draws synchronously on the calling thread, then encodes the bitmap as a PNG stream.
     */
    private static InputStream getNameOrUnnamedStreamOfCircleProfile(Context context, CharSequence name, long contactId) {

        Bitmap bitmap = createCircularBitmapFromInitialName(context, R.dimen.circular_profile_photo_width,
                R.dimen.circular_profile_photo_height,
                (BitmapDrawable) context.getResources().getDrawable(R.drawable.home_unnamed),
                name, contactId, CIRCULAR_PROFILE_PHOTO_TEXT_SIZE_IN_DIP);

        return convertBitmapToInputStream(bitmap);
    }

    private static InputStream getNameOrUnnamedStreamOfList(Context context, CharSequence displayName, long contactId) {

        Bitmap bitmap = createCircularBitmapFromInitialName(context, R.dimen.list_profile_image_width,
                R.dimen.list_profile_image_height,
                (BitmapDrawable) context.getResources().getDrawable(R.drawable.list_unnamed),
                displayName, contactId, DEFAULT_TEXT_SIZE);

        return convertBitmapToInputStream(bitmap);
    }

    private static ByteArrayInputStream convertBitmapToInputStream(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality argument of 0. The whole encoded image
        // is buffered in memory before being wrapped in a stream.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        return new ByteArrayInputStream(outputStream.toByteArray());
    }

    public static void showCircleDistacnePhotoOfList(final Context context, final ImageView targetImageVeiw,
            final String distance, final String locationUnit) {
        Future<?> future = executorService.submit(new Runnable() {

            @Override
            public void run() {

                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                // The badge text is built from the distance and the unit, and its height is
                // LOCATION_PROFILE_HEIGHT_DIP.
                final Bitmap result = LocationPhotoHelper.makeBitmapWithText(context, LOCATION_PROFILE_HEIGHT_DIP, distance,
                        locationUnit);

                // 이거 안해주면 Task Cancel이 적용안됨
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        ImageLoadingCancelManager cancleManager = (ImageLoadingCancelManager) targetImageVeiw.getTag();
                        // The unique id here is the plain concatenation of the two strings; for
                        // example, "1.2" and "km" must match the id "1.2km" in the tag's manager.
                        if (cancleManager == null || cancleManager.isEqualUniqueId(distance + locationUnit)) {
                            targetImageVeiw.setImageBitmap(result);
                        }
                    }
                });
            }
        });
        ImageLoadingCancelManager cancleManager = (ImageLoadingCancelManager) targetImageVeiw.getTag();
        if (cancleManager != null) {
            cancleManager.setCancelTarget(future);
        }
    }

    public static void showCirclePhotoOfDrawerMyProfile(final Context context, final ImageView targetImageVeiw,
            final Bitmap showBitmap) {
        Future<?> future = executorService.submit(new Runnable() {

            @Override
            public void run() {

                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                // The caller's bitmap is cropped to the drawer circle size on the worker thread.
                // As with the detail variants, the result is set without any id check.
                final Bitmap result = ProfilePhotoFactory.makeCircleBitmap(context, R.dimen.drawer_profile_photo_width,
                        R.dimen.drawer_profile_photo_height, showBitmap);

                // 이거 안해주면 Task Cancel이 적용안됨
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        targetImageVeiw.setImageBitmap(result);
                    }
                });
            }
        });
        ImageLoadingCancelManager cancleManager = (ImageLoadingCancelManager) targetImageVeiw.getTag();
        if (cancleManager != null) {
            cancleManager.setCancelTarget(future);
        }
    }

    public static void showCirclePhotoOfDetailContactAsync(final Context context, final ImageView targetImageVeiw,
            final Bitmap showBitmap) {
        Future<?> future = executorService.submit(new Runnable() {

            @Override
            public void run() {

                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                final Bitmap result = ProfilePhotoFactory.makeCircleBitmap(context,
                        R.dimen.contacts_detail_profile_photo_width, R.dimen.contacts_detail_profile_photo_height, showBitmap);

                // 이거 안해주면 Task Cancel이 적용안됨
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        targetImageVeiw.setImageBitmap(result);
                    }
                });
            }
        });
        ImageLoadingCancelManager cancleManager = (ImageLoadingCancelManager) targetImageVeiw.getTag();
        if (cancleManager != null) {
            cancleManager.setCancelTarget(future);
        }
    }

    public static void showDrawableWithColorOfDetailContactAsync(final Context context, final ImageView targetImageVeiw,
            final long contactId, final int drawableResId) {

        Future<?> future = executorService.submit(new Runnable() {

            @Override
            public void run() {

                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                // Two steps run here: first the drawable is tinted with the contact colour at
                // detail size, then that bitmap is cropped to a circle of the same size.
                Bitmap showBitmap = ProfilePhotoFactory.fillDrawableWithColor(context,
                        R.dimen.contacts_detail_profile_photo_width, R.dimen.contacts_detail_profile_photo_height,
                        (BitmapDrawable) context.getResources().getDrawable(drawableResId), ProfileColors.getColorById(contactId));

                final Bitmap result = ProfilePhotoFactory.makeCircleBitmap(context,
                        R.dimen.contacts_detail_profile_photo_width, R.dimen.contacts_detail_profile_photo_height, showBitmap);

                // 이거 안해주면 Task Cancel이 적용안됨
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        targetImageVeiw.setImageBitmap(result);
                    }
                });
            }
        });
        ImageLoadingCancelManager cancleManager = (ImageLoadingCancelManager) targetImageVeiw.getTag();
        if (cancleManager != null) {
            cancleManager.setCancelTarget(future);
        }
    }

    /**
     * Unlike the other helpers, the colour comes from a colour resource id resolved through
     * Resources.getColor rather than from a contact id. Only the first printable character of the
     * given text is drawn.
     */
    public static Bitmap createCircularBitmapFromInitalNameForCard(Context context, String initialName, int colorId) {
        initialName = CharacterUtils.getPrintableFirstCharacter(initialName);
        return ProfilePhotoFactory.makeCircleBitmapWithText(context, R.dimen.circular_profile_photo_width,
                R.dimen.circular_profile_photo_height, initialName, context.getResources().getColor(colorId),
                CIRCULAR_PROFILE_PHOTO_TEXT_SIZE_IN_DIP);
    }

    /**
     * The list options enable memory and disc caching, show the list placeholder while loading,
     * and pass LIST_PROFILE_PHOTO to the downloader as its extra. No failure image is set.
     */
    public static DisplayImageOptions getDisplayImageOptionsOfList() {

        if (listDisplayImageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisc(true);
            // The placeholder drawable is taken from the application context, so the cached
            // options do not hold a reference to any Activity.
            builder.showImageOnLoading(NaverContactsApplication.getContext().getResources()
                    .getDrawable(R.drawable.list_noimage));
            builder.extraForDownloader(new ContactsImageDownloader.CirclePhotoExtra(ViewType.LIST_PROFILE_PHOTO));

            listDisplayImageOptions = builder.build();
        }

        return listDisplayImageOptions;
    }

    public static DisplayImageOptions getDisplayImageOptionsOfDrawer() {
        if (drawerDisplayImageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisc(true);
            // The drawer passes a resource id instead of a drawable, and it is the only one of the
            // three option sets that also shows that image when loading fails.
            builder.showImageOnLoading(R.drawable.profile_non_img);
            builder.showImageOnFail(R.drawable.profile_non_img);
            builder.extraForDownloader(new ContactsImageDownloader.CirclePhotoExtra(ViewType.DRAWER_MY_PROFILE_PHOTO));

            drawerDisplayImageOptions = builder.build();
        }

        return drawerDisplayImageOptions;
    }

    public static DisplayImageOptions getDisplayImageOptionsOfDetail() {
        if (detailDisplayImageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisc(true);
            builder.showImageOnLoading(NaverContactsApplication.getContext().getResources()
                    .getDrawable(R.drawable.detail_noimage));
            // The detail options mirror the list options but use the detail placeholder and the
            // DETAIL_CONTACT_PROFILE_PHOTO type.
            builder.extraForDownloader(new ContactsImageDownloader.CirclePhotoExtra(ViewType.DETAIL_CONTACT_PROFILE_PHOTO));

            detailDisplayImageOptions = builder.build();
        }

        return detailDisplayImageOptions;
    }

    /**
     * Selects which size, placeholder and text size the stream builders and the downloader extras
     * use.
     */
    public static enum ViewType {
        LIST_PROFILE_PHOTO, CIRCULAR_PROFILE_PHOTO, DRAWER_MY_PROFILE_PHOTO, DETAIL_CONTACT_PROFILE_PHOTO
    }

}

/*
 * Reads, writes, decodes and resizes contact photos as Android bitmaps. The user's own profile
 * photo is written as a PNG to the path PhotoPathRule gives for each PhotoSizeType, and it is read
 * back from that same path. When nothing loads, bundled images from ContactsResources are used
 * instead. Large images from a file path or a stream go through three steps: a decode that reads
 * only the bounds, then a sampled decode, then an optional exact downscale so the result fits
 * inside a square of resizeWidth. Failures are logged and become a null return rather than an
 * exception.
 */
package com.nhn.android.contacts.support.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.photo.PhotoPathRule;
import com.nhn.android.contacts.functionalservice.photo.PhotoSizeType;
import com.nhn.android.contacts.support.log.NLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class PhotoUtils {

    private static final String LOG_TAG = PhotoUtils.class.getSimpleName();
    /**
     * Edge length in pixels of the square thumbnail that extractThumbnail produces.
     */
    public static final int DEFAULT_THUMBNAIL_WIDTH = 130;
    public static final int DEFAULT_THUMBNAIL_HEIGHT = 130;
    private static final int QUALITY = 100;

    private PhotoUtils() {

    }

    /**
     * The profile directory is created before the stream is opened, because FileOutputStream
     * cannot create missing parent folders. Any failure, including a null photo, is only logged,
     * so the caller gets no sign that the write failed. closeQuietly runs even when out was never
     * assigned.
     */
    public static void writeProfilePhotoFile(Bitmap photo, PhotoSizeType photoSizeType) {

        FileOutputStream out = null;
        try {

            final String profileDirectoryPath = PhotoPathRule.findProfileDirectoryPath();
            StorageManagerUtils.makeDirectory(profileDirectoryPath);

            final String photoFullPath = PhotoPathRule.findProfilePhotoFullPath(photoSizeType);

            out = new FileOutputStream(photoFullPath);
            photo.compress(Bitmap.CompressFormat.PNG, QUALITY, out);
        } catch (Exception e) {
            NLog.error(LOG_TAG, "writeProfilePhotoFile error", e);
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * Returns null when no file exists for the size, so callers can fall back to a default. The
     * path is the same one writeProfilePhotoFile uses for the same PhotoSizeType.
     */
    public static BitmapDrawable loadMyProfileBitmap(PhotoSizeType photoSizeType) {

        BitmapDrawable bitmapDrawable = null;

        final String pathName = PhotoPathRule.findProfilePhotoFullPath(photoSizeType);
        final File originalProfilePhotoFile = new File(pathName);
        if (originalProfilePhotoFile.exists()) {
            bitmapDrawable = (BitmapDrawable) BitmapDrawable.createFromPath(pathName);
        }
        return bitmapDrawable;
    }

    /**
     * Falls back to the no-image thumbnail when the saved 130 thumbnail file is missing or cannot
     * be decoded.
     */
    public static BitmapDrawable loadMyProfileThumbnailBitmapWithDefault() {

        BitmapDrawable bitmapDrawable = loadMyProfileBitmap(PhotoSizeType.THUMBNAIL_130);

        if (bitmapDrawable == null) {
            bitmapDrawable = ContactsResources.getInstance().findNoImageThumbnail();
        }
        return bitmapDrawable;
    }

    /**
     * Decodes the photo's stored thumbnail bytes through PhotoConvertUtils. A null photo gives
     * null.
     */
    public static BitmapDrawable loadProfileThumnail(Photo userProfilePhoto) {
        BitmapDrawable bitmapDrawable = null;

        if (userProfilePhoto != null) {
            bitmapDrawable =
                    PhotoConvertUtils.convertLowQualityBlobPhotoToBitmap(userProfilePhoto.getThumbnailBinary());
        }
        return bitmapDrawable;
    }

    public static BitmapDrawable loadProfileThumnailWithDefaultImage(Photo userProfilePhoto) {
        return loadProfileThumnail(userProfilePhoto);
    }

    /**
     * Uses the widget default image when no thumbnail could be decoded.
     */
    public static BitmapDrawable loadProfileThumnailWithWidgetDefaultImage(Photo userProfilePhoto) {

        BitmapDrawable bitmapDrawable = loadProfileThumnail(userProfilePhoto);

        if (bitmapDrawable == null) {
            bitmapDrawable = ContactsResources.getInstance().findWidgetDefaultImage();
        }
        return bitmapDrawable;
    }

    /**
     * ThumbnailUtils crops the bitmap around its centre and scales it to 130 by 130, so the source
     * aspect ratio is not kept. The result is wrapped with the application's resources so it draws
     * at the right density.
     */
    public static BitmapDrawable extractThumbnail(Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }

        Bitmap thumnailOriginalImage =
                ThumbnailUtils
                        .extractThumbnail(bitmap, DEFAULT_THUMBNAIL_WIDTH, DEFAULT_THUMBNAIL_HEIGHT);

        return new BitmapDrawable(NaverContactsApplication.getContext().getResources(),
                thumnailOriginalImage);
    }

    /**
     * Scales both axes by resizeWidth / width, which keeps the aspect ratio. For example, a 400 by
     * 300 bitmap with resizeWidth 200 gives scale 0.5 and a 200 by 150 result. Unlike
     * getScaleDownedBitmap, this also enlarges smaller bitmaps. A null bitmap throws inside the
     * try, and the catch turns that into null.
     */
    public static Bitmap resizePhotoForPhotoView(Bitmap bitmap, int resizeWidth) {

        Bitmap scaleBitmap;

        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            float scale = (float) resizeWidth / width;
            int scaleWidth = Math.round(width * scale);
            int scaleHeight = Math.round(height * scale);

            scaleBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
            if (scaleBitmap == null) {
                return null;
            }

        } catch (Exception e) {

            NLog.error(LOG_TAG, "bitmap scale error", e);

            return null;
        }

        return scaleBitmap;
    }

    /**
     * Returns null when the file is missing or cannot be decoded. Other failures are logged and
     * also give null.
     */
    public static Bitmap sampleAndScaleDownPhoto(String photoPath, int resizeWidth) {

        File file = new File(photoPath);

        if (file.exists() == false) {
            return null;
        }

        Bitmap scaleBitmap = null;

        try {
            // This first pass reads only the image dimensions into options, so the sampling factor
            // can be chosen before any pixels are held in memory.
            BitmapFactory.Options options = findBitmapOptions(photoPath);

            // The same options object is reused for the real decode, so inJustDecodeBounds must be
            // reset here or decodeFile would again return no bitmap.
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(options, resizeWidth, resizeWidth);
            options.inPurgeable = true;
            options.inDither = true;

            Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);

            if (bitmap == null) {
                return null;
            }

            scaleBitmap = getScaleDownedBitmap(resizeWidth, options, bitmap);

        } catch (Exception e) {
            NLog.error(LOG_TAG, "bitmap scale error", e);
        }

        return scaleBitmap;
    }

    /**
     * Finishes the downscale after sampling. The exact scale is computed from options.outWidth and
     * outHeight as the decode left them, and it is applied only when it is below 1. Images already
     * inside the box are returned as they are and never enlarged.
     */
    private static Bitmap getScaleDownedBitmap(int resizeWidth, BitmapFactory.Options options,
            Bitmap bitmap) {

        Bitmap scaleBitmap;
        float scale = calculateScaleRate(options, resizeWidth, resizeWidth);

        if (scale < 1.0f) {
            int width = options.outWidth;
            int height = options.outHeight;

            width = Math.round(width * scale);
            height = Math.round(height * scale);

            NLog.debug(LOG_TAG, "bitmap scaled to :  width : " + width + ", height : " + height);

            scaleBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        } else {
            scaleBitmap = bitmap;
        }

        return scaleBitmap;
    }

    /**
     * 첫 번째 스트림에서 이미지 크기를 읽고, 두 번째 스트림에서 샘플링 및 축소된 이미지를 디코딩한다.
     *
     * @param inputStreamJustBounds
     * @param inputStream
     * @param resizeWidth
     * @return
     */
    public static Bitmap sampleAndScalePhoto(InputStream inputStreamJustBounds, InputStream inputStream, int resizeWidth) {

        // Two streams are needed because the bounds-only decode consumes the first one, so both
        // must supply the same image. Neither stream is closed here, so closing them stays with
        // the caller.
        if (inputStreamJustBounds == null || inputStream == null) {
            return null;
        }

        Bitmap scaleBitmap = null;

        try {
            BitmapFactory.Options options = findBitmapOptions(inputStreamJustBounds);

            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(options, resizeWidth, resizeWidth);
            options.inPurgeable = true;
            options.inDither = true;

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);

            if (bitmap == null) {
                return null;
            }

            scaleBitmap = getScaleDownedBitmap(resizeWidth, options, bitmap);

        } catch (Exception e) {
            NLog.error(LOG_TAG, "bitmap scale error", e);
        }

        return scaleBitmap;
    }

    private static BitmapFactory.Options findBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    private static BitmapFactory.Options findBitmapOptions(InputStream inputStream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        return options;
    }

    /**
     * Picks an integer down-sampling factor from the dimensions found by the bounds pass, taking
     * the smaller of the two rounded ratios. For example, a 4000 by 3000 image with a 1000 box
     * gives a width ratio of 4 and a height ratio of 3, so the factor is 3. An image within the
     * box on both sides keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {

        int inSampleSize = 1;

        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = Math.min(heightRatio, widthRatio);
        }

        return inSampleSize;
    }

    /**
     * Returns the factor that fits both sides inside the box. For example, a 1333 by 1000 decode
     * with a 1000 box gives 0.75 and 1.0, so the factor is 0.75 and the result is 1000 by 750.
     */
    private static float calculateScaleRate(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {

        int width = options.outWidth;
        int height = options.outHeight;

        float widthScale = (float) reqWidth / width;
        float heightScale = (float) reqHeight / height;

        return Math.min(widthScale, heightScale);
    }

    /**
     * Inserts the bitmap into the device media store through the content resolver. It returns
     * whatever MediaStore.Images.Media.insertImage returns, which is the new image's URL string or
     * null if storing failed.
     */
    public static String savePhotoToAlbum(Bitmap photo, String titleInAlbum, String description) {
        if (photo == null) {
            return null;
        }

        return MediaStore.Images.Media.insertImage(NaverContactsApplication.getContext()
                .getContentResolver(),
                photo, titleInAlbum, description);
    }
}

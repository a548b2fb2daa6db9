/*
 * Drives the capture, pick and crop steps that produce a contact photo, staging images in two
 * temporary JPEG files in the cache directory. startCameraActivity or startPickActivity checks
 * permissions, clears old temp files and launches the source app. The host activity must then pass
 * results to onResultOfCamera or onResultOfPick, which start the crop activity writing into the
 * crop temp file under the request code given at construction. Afterwards
 * getTemporaryOriginalPhoto, saveAsTempFile and saveTempFileAsProfile read or write that crop
 * file.
 */
package com.nhn.android.contacts.ui.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.functionalservice.photo.PhotoSizeType;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.PermissionUtils;
import com.nhn.android.contacts.support.util.PhotoRotationUtils;
import com.nhn.android.contacts.support.util.PhotoUtils;
import com.nhn.android.contacts.support.util.StorageManagerUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.PermissionListener;
import com.nhn.android.ncscontacts.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class PhotoMakeManager {
    public static final String TAG = "PhotoMakeManager";

    private static final String TEMP_FILE_NAME_FOR_PICK = "NAVERCONTACT_TEMP_PHOTO_PICK.jpg";
    private static final String TEMP_FILE_NAME_FOR_CROP = "NAVERCONTACT_TEMP_PHOTO_CROP.jpg";
    private static final String FILE_EXTENTION = ".jpg";

    private static final int ASPECT_X = 1, ASPECT_Y = 1; // 가로 세로 비율 설정
    /**
     * Crop output size in pixels; CROP_WIDTH is also passed to the sampling helper when the
     * cropped file is read back.
     */
    private static final int CROP_WIDTH = 600, CROP_HEIGHT = 600;

    // 사진을 가져올 Activity context
    private final Activity activity;

    /**
     * Built on first use and then reused, so each temp path stays fixed for the lifetime of this
     * manager.
     */
    private Uri uriOfTempPick;
    private Uri uriOfTempCrop;

    /**
     * Request code the crop result comes back under; it also decides whether the 1:1 aspect ratio
     * is imposed.
     */
    private final int requestCodeOfCropPhoto;

    public PhotoMakeManager(Activity activity, int requestCodeOfCrop) {
        this.activity = activity;
        this.requestCodeOfCropPhoto = requestCodeOfCrop;
    }

    /**
     * Pick된 사진을 임시로 저장 하는 Uri. Lazy creation 이다.
     * 
     * @return Pick된 사진을 임시로 저장 하는 Uri
     */
    private Uri getUriOfTempPick() {
        if (uriOfTempPick == null) {
            uriOfTempPick = getUri(TEMP_FILE_NAME_FOR_PICK);
        }
        return uriOfTempPick;
    }

    /**
     * Crop된 사진을 임시로 저장 하는 Uri. Lazy creation 이다.
     * 
     * @return Crop된 사진을 임시로 저장 하는 Uri
     */
    private Uri getUriOfTempCrop() {
        if (uriOfTempCrop == null) {
            uriOfTempCrop = getUri(TEMP_FILE_NAME_FOR_CROP);
        }
        return uriOfTempCrop;
    }

    /**
     * Pick 시에 사진을 임시 저장할 경로와 사진 Pick 후 Crop시에 사진을 임시 저장할 경로의 파일 삭제
     */
    public void deleteTempFile() {
        if (getUriOfTempPick() != null) {
            // deleteQuietly ignores a missing file, so calling this before any photo exists does
            // nothing harmful.
            FileUtils.deleteQuietly(new File(getUriOfTempPick().getPath()));
        }

        if (getUriOfTempCrop() != null) {
            FileUtils.deleteQuietly(new File(getUriOfTempCrop().getPath()));
        }
    }

    /**
     * 카메라 실행
     * 
     * @param requestCode the request code for camera
     */
    public void startCameraActivity(final int requestCode) {
        // Old temp files are cleared before launch so a leftover image from an earlier run is not
        // cropped in place of the new one; on denial only a toast is shown.
        PermissionUtils.runWithPermissions(activity, new PermissionListener() {

            @Override
            public void onAllow() {
                deleteTempFile();
                startCamera(requestCode);
            }

            @Override
            public void onDeny() {
                ToastUtils.showToastPopup(activity, R.string.toast_msg_deny_camera_permission);
            }

        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void startCamera(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // The camera writes the full image into the pick temp file instead of returning it, which
        // is why onResultOfCamera takes no Intent and works on that file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriOfTempPick());
        activity.startActivityForResult(intent, requestCode);
    }

    private Uri getUri(String tempFileName) {
        String folderPath = StorageManagerUtils.getCacheDirectoryPath();
        // Makes sure the cache directory exists before a Uri to a file inside it is handed to
        // another app.
        StorageManagerUtils.makeDirectory(folderPath);

        File file = FileUtils.getFile(folderPath, tempFileName);
        return Uri.fromFile(file);
    }

    /**
     * 사진 선택 실행
     * 
     * @param requestCode the request code for pick
     */
    public void startPickActivity(final int requestCode) {

        PermissionUtils.runWithPermissions(activity, new PermissionListener() {

            @Override
            public void onAllow() {
                deleteTempFile();
                startPick(requestCode);
            }

            @Override
            public void onDeny() {
                ToastUtils.showToastPopup(activity, R.string.toast_msg_deny_camera_permission);
            }

        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void startPick(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "vnd.android.cursor.dir/image");
        intent.setType("image/*");

        // The chosen image comes back as the result Intent's data and is handled by
        // onResultOfPick.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 이미지 crop
     * 
     * @param uri the media provider or file system resource uri of the image
     */
    private void startCropActivity(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriOfTempCrop());

        // 요청 코드 306 인 경우에는 1:1 비율을 강제하지 않음
        if (requestCodeOfCropPhoto != ContactsRequestCode.REQUEST_CODE_CROP_FROM_CAMERA_FOR_WORKS_PICTURE)
        {
            intent.putExtra("aspectX", ASPECT_X);
            intent.putExtra("aspectY", ASPECT_Y);
        }

        intent.putExtra("outputX", CROP_WIDTH);
        intent.putExtra("outputY", CROP_HEIGHT);
        intent.putExtra("scale", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // On the device model matched by isMotorolaAtrix, the crop is also asked to return the
        // bitmap in the result, and outputX and outputY are replaced with 300 instead of the 600
        // set above.
        if (isMotorolaAtrix())
        {
            intent.putExtra("return-data", true);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
        }

        activity.startActivityForResult(intent, requestCodeOfCropPhoto);
    }

    /**
     * Motorola Atrix(MB861) 단말인지 여부
     */
    public static boolean isMotorolaAtrix() {
        // Exact, case-sensitive comparison of Build.MODEL with the one model string.
        return Build.MODEL.equals("MB861");
    }

    /**
     * Crop된 임시 사진을 축소하여 읽어 온다.
     * 
     * @return Crop된 임시 사진, 없으면 null
     */
    public Bitmap getTemporaryOriginalPhoto() {
        // Returns null when the crop file does not exist, such as before a crop finished or after
        // deleteTempFile.
        Bitmap temporaryPhoto = null;
        
        Uri uriForTempOriginal = getUriOfTempCrop();
        if (uriForTempOriginal != null) {
            String pathForTempOriginal = uriForTempOriginal.getPath();
            
            File fileOfTempOriginal = new File(pathForTempOriginal);
            if (fileOfTempOriginal.exists()) {
                temporaryPhoto = PhotoUtils.sampleAndScaleDownPhoto(uriForTempOriginal.getPath(), CROP_WIDTH);
            }
        }
        
        return temporaryPhoto;
    }

    /**
     * Crop된 임시 사진의 파일경로
     * 
     * @return 파일 경로
     */
    public String getTemporaryOriginalPhotoPath() {
        // Gives the path whether or not the file exists yet.
        return getUriOfTempCrop() == null ? null : getUriOfTempCrop().getPath();
    }

    /**
     * Copy failures are logged and not rethrown, so the caller goes on to its next step.
     */
    private void copyFile(String sourcePathString, String destPathString) {
        try {
            FileUtils.copyFile(new File(sourcePathString), new File(destPathString));
        } catch (IOException e) {
            NLog.error(TAG, "photo file copy error", e);
        }
    }

    public void onResultOfPick(Intent intent) {
        if (intent != null) {
            Uri uriFromAlbum = intent.getData();

            if (isFromAlbum(uriFromAlbum)) {
                startCropActivity(uriFromAlbum);
            } else { // 앨범에서 온 uri가 아니면 임시 파일로 복사한 후 crop
                if (getUriOfTempPick() != null) {
                    copyFile(uriFromAlbum.getPath(), getUriOfTempPick().getPath());
                    startCropActivity(getUriOfTempPick());
                }
            }
        }
    }

    private boolean isFromAlbum(Uri uriFromAlbum) {
        String imagePrifix = "content://";
        return uriFromAlbum.toString().startsWith(imagePrifix) == true;
    }

    /**
     * Runs the rotation helper on the pick temp file the camera wrote. Any failure stops the flow
     * without cropping, and only an OutOfMemoryError also shows a toast.
     */
    public void onResultOfCamera() {
        try {
            PhotoRotationUtils.rotateAndReduceResolution(getUriOfTempPick());
        } catch (OutOfMemoryError e) {
            ToastUtils.showLongToastPopup(activity, R.string.out_of_memory_in_saving_photo);
            NLog.error(TAG, "OutOfMemoryError occured during rotateAndReduceResolution - ", e);
            return;
        } catch (Exception e) {
            NLog.error(TAG, "Exception occured during rotateAndReduceResolution", e);
            return;
        }

        startCropActivity(getUriOfTempPick());
    }

    /**
     * Overwrites the crop temp file with the bitmap as JPEG at quality 100; a null bitmap does
     * nothing and an unopenable path is only logged.
     */
    public void saveAsTempFile(Bitmap bitmap) {

        if (bitmap != null && getUriOfTempCrop() != null) {
            try {
                FileOutputStream out = new FileOutputStream(new File(getUriOfTempCrop().getPath()));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                IOUtils.closeQuietly(out);
            } catch (FileNotFoundException e) {
                NLog.error(TAG, e.getMessage());
            }
        }
    }

    /**
     * Copies the crop file to photoPath, writes a THUMBNAIL_130 profile file from it, then deletes
     * both temp files. The thumbnail must be read before deleteTempFile, and a second call only
     * logs a failed copy.
     */
    public void saveTempFileAsProfile(String photoPath) {
        if (getUriOfTempCrop() != null) {
            copyFile(getUriOfTempCrop().getPath(), photoPath);

            Bitmap originalBitmap = getTemporaryOriginalPhoto();
            if (originalBitmap != null) {
                PhotoUtils.writeProfilePhotoFile(originalBitmap, PhotoSizeType.THUMBNAIL_130);
            }
            
            deleteTempFile();
        }

    }
}

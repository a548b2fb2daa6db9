/*
 * Turns WebView file-chooser requests into picker or capture activities and sends the chosen URI
 * back to the page's callback. onShowFileChooser or uploadFile stores the callback, picks a media
 * type and source, and launches an intent for result code 128 through the fragment or the
 * activity. The host must pass its activity result to onResult, which delivers one URI or null and
 * clears the callback. Camera capture writes to a timestamped file under DCIM, and that file is
 * used when the result carries no data.
 */
package com.nhn.android.inappwebview.plugins;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.nhn.webkit.FileChooserParams;
import com.nhn.webkit.WebView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class InAppFileUploader {
	/**
	 * onResult delivers a URI only for results carrying this request code.
	 */
	private static final int FILECHOOSER_RESULT_CODE = 128;

	Context mContext = null;
	Fragment mFragment = null;
	
	/**
	 * Path of the latest camera output file; it is reset on each uploadFile call and overwritten
	 * by createCameraIntent, and onResult falls back to it when the result has no data.
	 */
	String mCameraFilePath = null;

	/**
	 * Single-URI callback from uploadFile and multi-URI callback from onShowFileChooser; onResult
	 * answers whichever is set, the single one first, and then clears it.
	 */
	ValueCallback<Uri> mUploadMsg = null;
	ValueCallback<Uri[]> mUploadMsgs = null;
	
	/**
	 * Set when the preferred intent had no handler and the default chooser was launched instead;
	 * if that chooser is cancelled, onResult clears the flag and does not call back.
	 */
	boolean mCaughtActivityNotFoundException = false;

	// mime type 별로 reflection 으로 호출할 method 이름
	static Map<String, String> MEDIA_TYPE_MAP = new HashMap<String, String>();
	static {
		// Keys must equal the whole first type token, so image/png finds no method and falls to
		// selectAll.
		MEDIA_TYPE_MAP.put("*/*", "selectAll");
		MEDIA_TYPE_MAP.put("image/*", "selectImage");
		MEDIA_TYPE_MAP.put("video/*", "selectVideo");
		MEDIA_TYPE_MAP.put("audio/*", "selectAudio");
	}

	static final String MEDIA_SOURCE_KEY = "capture";
	static final String MEDIA_SOURCE_FILE = "filesystem";
	static final String MEDIA_SOURCE_CAMERA = "camera";
	static final String MEDIA_SOURCE_CAM = "camcorder";
	static final String MEDIA_SOURCE_MIC = "microphone";

	public InAppFileUploader (Context context) {
		mContext = context;
	}
	
	public InAppFileUploader (Context context, Fragment fragment) {
		mFragment = fragment;
		mContext = context;
	}
	
	/**
	 * With capture on, the first accept type chooses the source, e.g. image/jpeg gives camera,
	 * video/mp4 gives camcorder and anything else stays filesystem; with capture off the source is
	 * null. It always returns true.
	 */
	public boolean onShowFileChooser(WebView webview, ValueCallback<Uri[]> fileChooserCallback, FileChooserParams fileChooserParams) {
        mUploadMsgs = fileChooserCallback;
        if (fileChooserParams.isCaptureEnabled()) {
            String [] acceptTypes = fileChooserParams.getAcceptTypes();
            String acceptType = "*/*";
            if(acceptTypes != null) {
                acceptType = acceptTypes[0];
            }

            String mediaSource = MEDIA_SOURCE_FILE;
            if (acceptType.startsWith("image")) {
                mediaSource = MEDIA_SOURCE_CAMERA;
            } else if (acceptType.startsWith("video")) {
                mediaSource = MEDIA_SOURCE_CAM;
            } else if (acceptType.startsWith("audio")) {
                mediaSource = MEDIA_SOURCE_MIC;
            }

            uploadFile(null, acceptType, mediaSource);
        } else {
            String [] acceptTypes = fileChooserParams.getAcceptTypes();
            String acceptType = "*/*";
            if(acceptTypes == null) {
                acceptType = "*/*";
            } else {
                acceptType = acceptTypes[0];
            }
            uploadFile(null, acceptType, null);
        }
        return true;
    }

	/**
	 * With both type and capture null it opens a plain chooser for any file. Otherwise it takes
	 * the part before the first semicolon as the media type, settles the source, and calls the
	 * matching select method by reflection, with selectAll for unmapped types.
	 */
	public void uploadFile(ValueCallback<Uri> chosenMsg, String acceptedTypes, String capture) {
		mCameraFilePath = null;
		if (acceptedTypes == null && capture == null) {
			this.mUploadMsg = chosenMsg;
			startActivity(Intent.createChooser(createOpenableIntent("*/*"), "Select File"));
		} else {
			acceptedTypes = acceptedTypes == null || acceptedTypes.trim().length() == 0 ? "*/*" : acceptedTypes;
			String mediaSource = MEDIA_SOURCE_FILE;

			String[] media = acceptedTypes.split(";");
			String mediaType = media[0];

			if (null != capture && capture.length() > 0) {
				mediaSource = capture;
			}

			if (null != capture && capture.equals(MEDIA_SOURCE_FILE)) {
				for (String value : media) {
					String values[] = value.split("=");
					if (values.length == 2 && MEDIA_SOURCE_KEY.equals(values[0])) {
						mediaSource = values[1];
					}
				}
			}

			String selectMediaCommand = MEDIA_TYPE_MAP.get(mediaType);
			if (null != selectMediaCommand) {
				try {
					// getDeclaredMethod looks only at methods declared on the runtime class; if
					// the lookup or the call throws, the error is printed and nothing is launched.
					Method method = getClass().getDeclaredMethod(selectMediaCommand, String.class, String.class);
					method.invoke(this, mediaType, mediaSource);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				selectAll(mediaType, mediaSource);
			}
			this.mUploadMsg = chosenMsg;
		}

	}

	void selectAll(String mediaType, String mediaSource) {
		startActivity(createDefaultOpenableIntent());
	}

	/**
	 * Opens the camera directly only when the source is camera; otherwise it uses a chooser with a
	 * GET_CONTENT picker for the type as the main target and the camera as an extra option. The
	 * video and audio methods follow the same pattern.
	 */
	void selectImage(String mediaType, String mediaSource) {
		// Run with appropriate chooser list.
		Intent args = createCameraIntent();

		if (null == mediaSource || !mediaSource.equals(MEDIA_SOURCE_CAMERA)) {
			args = createChooserIntent(args);
			args.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(mediaType));
		}
		startActivity(args);
	}

	void selectVideo(String mediaType, String mediaSource) {
		Intent args = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		if (null == mediaSource || !mediaSource.equals(MEDIA_SOURCE_CAM)) {
			args = createChooserIntent(args);
			args.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(mediaType));
		}
		startActivity(args);
	}

	void selectAudio(String mediaType, String mediaSource) {
		Intent args = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);

		if (null == mediaSource || !mediaSource.equals(MEDIA_SOURCE_MIC)) {
			args = createChooserIntent(args);
			args.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(mediaType));
		}
		startActivity(args);
	}

	/**
	 * Launches through the fragment when one is set, else casts the context to Activity. If no app
	 * handles the intent, it sets the fallback flag and retries once with the default chooser
	 * through the activity; if that has no handler either, the outer catch shows a toast.
	 */
	private void startActivity(Intent intent) {
		try {
			try {
				if (mFragment != null) {
					mFragment.startActivityForResult(intent, FILECHOOSER_RESULT_CODE);
				} else {
					((Activity)mContext).startActivityForResult(intent, FILECHOOSER_RESULT_CODE);
				}
			} catch (ActivityNotFoundException e) {
				mCaughtActivityNotFoundException = true;
				((Activity)mContext).startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULT_CODE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (ActivityNotFoundException e) {
			// 기본 chooser 도 실행할 수 없는 경우
			Toast.makeText(mContext, "Error! Failed to upload file.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Given intents become the chooser's extra options; callers set the main EXTRA_INTENT
	 * themselves.
	 */
	private Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, "Select File");
		return chooser;
	}

	private Intent createOpenableIntent(String type) {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType(type);
		return i;
	}

	/**
	 * The main target is any openable file, with photo, video and sound capture as extra options.
	 */
	private Intent createDefaultOpenableIntent() {
		// Create and return a chooser with the default OPENABLE
		// actions including the camera, camcorder and sound
		// recorder options.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");

		Intent chooser = createChooserIntent(createCameraIntent(),
				new Intent(MediaStore.ACTION_VIDEO_CAPTURE),
				new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));

		chooser.putExtra(Intent.EXTRA_INTENT, i);
		return chooser;
	}

	@SuppressLint("NewApi")
	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// Each call makes a new timestamped path under DCIM/browser-photos and creates the
		// directory if it is missing.
		File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File cameraDataDir = new File(externalDataDir.getAbsolutePath()	+ File.separator + "browser-photos");

		cameraDataDir.mkdirs();
		mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator
				+ System.currentTimeMillis() + ".jpg";

		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
		return cameraIntent;
	}

	@SuppressLint("NewApi")
	public void onResult(int requestCode, int resultCodeInt, Intent intent) {
		if (resultCodeInt == android.app.Activity.RESULT_CANCELED	&& mCaughtActivityNotFoundException) {
			/*
			 * ActivityNotFoundException 이후 띄운 기본 chooser 가 취소된 경우 결과를 전달하지 않는다.
			 */
			mCaughtActivityNotFoundException = false;
		} else if (requestCode == FILECHOOSER_RESULT_CODE && (mUploadMsg != null || mUploadMsgs != null)) {
			Uri result = null;
            // Data is read only on RESULT_OK; a cancel or a null intent leaves result null.
            if(intent != null && resultCodeInt == android.app.Activity.RESULT_OK) {
                result = intent.getData();
            }

			// A camera app that writes to EXTRA_OUTPUT may return no data, so an existing file at
			// the saved path is used and sent to the media scanner.
			if (mCameraFilePath != null && result == null) {
				File cameraFile = new File(mCameraFilePath);
				if (cameraFile.exists()) {
					result = Uri.fromFile(new File(mCameraFilePath));
					rescanMediaFiles(result);
				}
			}

			if(mUploadMsg != null) {
				mUploadMsg.onReceiveValue(result);
				mUploadMsg = null;
			} else if(mUploadMsgs != null) {
				// The multi-URI callback gets null, not an empty array, when nothing was chosen.
				Uri[] arrResult = null;
                if(result != null) {
                    arrResult = new Uri[]{result};
                }
				mUploadMsgs.onReceiveValue(arrResult);
				mUploadMsgs = null;
			}

			mCaughtActivityNotFoundException = false;
		}
	}
	private void rescanMediaFiles(Uri result) {
		File cameraFile = new File(mCameraFilePath);
		Uri uri = null;
		if (cameraFile.exists()) {
			uri = Uri.fromFile(cameraFile);

			mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		}
	}

	public void finish() {
		mContext = null;
		mFragment = null;
		mUploadMsg = null;
		mCaughtActivityNotFoundException = false;
	}
	
	public interface FileChooserListener {
		public void uploadFile(ValueCallback<Uri> chosenMsg, String acceptedTypes, String mediaSource);
		public boolean onShowFileChooser(WebView webview, ValueCallback<Uri[]> fileChooserCallback, FileChooserParams fileChooserParams);
	}

}

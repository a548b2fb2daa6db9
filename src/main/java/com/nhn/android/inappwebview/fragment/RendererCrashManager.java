/*
 * Handles renderer-process crashes in two ways: a recovery policy per crash and collection of dump
 * files. Callers record a page type with setRendererCrashAction, then startRendererCrashAction
 * either reloads the page or returns to the main screen, and then resets the policy. sendDumpFile
 * runs on a background thread that either deletes every non-empty dmp file or, about one run in
 * ten, zips and Base64-encodes the newest one and passes the text to a listener.
 */
package com.nhn.android.inappwebview.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64OutputStream;

import com.nhn.webkit.WebView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 
 * Renderer 프로세스에서 발생하는 Crash를 처리한다.
 * 
 * singleton class로 구현됨.
 *
 */
public class RendererCrashManager {
	public static Thread mReportThread = null;	
	private PAGE_TYPE mPageType = null;


	private static RendererCrashManager mInstance = null;
	
	public static RendererCrashManager getInstance() {
		synchronized (RendererCrashManager.class) {
			if (mInstance == null) {
				mInstance = new RendererCrashManager();
			}
		}
		return mInstance;
	}
	
	/**
	 * A new policy is accepted only when none is set or the current one is MAIN; after NOT_MAIN or
	 * STOP, any later call is ignored until startRendererCrashAction resets the field.
	 */
	synchronized public void setRendererCrashAction(PAGE_TYPE action) {
		if (mPageType != null) {				// 기존에 설정된 적이 있습니다.
			if (mPageType == PAGE_TYPE.MAIN) {	// 이런 경우는 main page 이면 다음 page를 실행한다.
				mPageType = action;
			}
		} else {
			mPageType = action;
		}
	}
	
	/**
	 * Applies the pending policy and then consumes it: every path ends with the field set to null,
	 * so an action never repeats on the next crash without a new set call.
	 */
	synchronized public void startRendererCrashAction(Activity activity, WebView webview) {
		if (mPageType != null) {
			if (mPageType == PAGE_TYPE.MAIN ) {
				/** main 인 경우 동일 페이지 다시 갱신 */
				String url = webview.getUrl();
				webview.loadUrl(url);
			} else if (mPageType == PAGE_TYPE.NOT_MAIN) {
				/** main이 아닌 경우 메인으로 다시 이동  */
				Intent intent = new Intent();
				intent.setClassName(activity, "com.nhn.android.search.proto.MainActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("go2home", true);
				activity.finish();
				activity.startActivity(intent);
				
			} else {
				mPageType = null;
			}
		}
		mPageType = null;
	}
	
	/**
	 * STOP rather than null, so setRendererCrashAction refuses new policies until the next start
	 * call clears it.
	 */
	synchronized public void clearRendererCrashAction() {
		mPageType = PAGE_TYPE.STOP;
	}
	
	
	/**
	 *  
	 * OnSendDumpListener 에 대한 callback도 background thread에서 호출된다.
	 */
	public synchronized static void sendDumpFile(final Context context,
			final OnSendDumpListener listener) {
		// The class lock held by this static synchronized method makes the null check and the
		// thread creation one step, so overlapping calls start at most one report thread.
		if (mReportThread == null) {

			mReportThread = new Thread(new Runnable() {

				@Override
				public void run() {
					long now = System.currentTimeMillis();
					// Samples by the clock: a time ending in 00 to 09, e.g. 1234507, gives 7 and
					// keeps the newest dump, while endings 10 to 99 only delete, so about 10
					// percent of runs report.
					boolean removeOnly = (now % 100) >= 10; // 모든 Crash Log 중
															// 약 10% 만 처리하고 나머지는 삭제만 한다.
					EncodedDump log = RendererCrashManager.searchDumpFile(context, removeOnly);
					if (listener != null) {
						// The listener is called on the background thread even when log is null,
						// which happens in delete-only mode, when there are no dumps, or when
						// encoding fails.
						listener.onCrashDump(log, removeOnly);
					}
					mReportThread = null;
				}
			});

			mReportThread.start();
		}
	}

	public static String getDumpFile(Context context, String pathName) {

		String contents = null;
		try {
			InputStream fin = new FileInputStream(pathName);
			int bufLength = 1024;
			byte[] buf = new byte[bufLength];
			int len = 0;
			StringBuilder txt = new StringBuilder();

			while ((len = fin.read(buf)) != -1) {
				txt.append(new String(buf, 0, len));
			}

			fin.close();
			contents = txt.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return contents;
	}

	public static int deleteAll(File[] del_files) {
		int del_file_cnt = 0;

		if (del_files == null || del_files.length == 0) {
			return del_file_cnt;
		}

		for (File file : del_files) {
			if (file.isFile()) {
				if (file.delete()) {
					del_file_cnt++;				
				}
			}
		}
		return del_file_cnt;
	}

	/**
	 * Accepts files whose text after the last dot starts with dmp and whose length is above zero,
	 * so a.dmp and a.dmp2 match but empty dumps and names without a dot do not; listFiles gives
	 * null if the directory cannot be read.
	 */
	public static File[] getDumpFileList(Context context) {
		File path = context.getFilesDir();
		if (path == null) {
			// context.getFilesDir()가 null을 반환하면 기본 경로를 사용한다.
			path = new File("/data/data/com.nhn.android.search/files/");
		}

		File[] dmpFiles = path.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				boolean open = true;

				int offset = filename.lastIndexOf('.');
				if (offset != -1) {
					String ext = filename.substring(offset + 1);
					open = ext.startsWith("dmp");
					File f = new File(dir, filename);
					open = open && f.length() > 0;
				} else {
					open = false;
				}

				return open;
			}
		});
		return dmpFiles;
	}

	/**
	 * Chooses the dump with the latest modification time (ties keep the earlier array entry),
	 * encodes it into a temporary file, reads that back as text and returns it with the dump name
	 * minus its last extension, e.g. 12ab.dmp becomes 12ab.
	 */
	public static EncodedDump searchDumpFile(Context context, boolean removeOnly) {
		EncodedDump dumpStr = null;

		File path = context.getFilesDir();
		if (path == null) {
			// context.getFilesDir()가 null을 반환하면 기본 경로를 사용한다.
			path = new File("/data/data/com.nhn.android.search/files/");
		}

		File[] dmpFiles = getDumpFileList(context);

		if (removeOnly) {
			deleteAll(dmpFiles);            
		} else {
			File latestDump = null;
			if (dmpFiles != null && dmpFiles.length > 1) {
				latestDump = dmpFiles[0];
				for (File file : dmpFiles) {
					if (file.lastModified() > latestDump.lastModified()) {
						latestDump = file;
					}
				}
			} else if (dmpFiles != null && dmpFiles.length == 1) {
				latestDump = dmpFiles[0];
			}

			if (latestDump != null) {
				String fileName = latestDump.getName();
				fileName = fileName.replaceFirst("[.][^.]+$", "");

				String targetPath = path.getAbsolutePath();
				long unixTime = System.currentTimeMillis();
				String targetPathName = targetPath + unixTime + ".TMP";
				boolean ret = createZippedBase64File(
						latestDump.getAbsolutePath(), targetPathName);
				// Dumps are deleted only after encoding succeeds; on failure they stay on disk and
				// null is returned.
				if (ret) {
					String tmpLog = getDumpFile(context, targetPathName);

					deleteAll(dmpFiles);
					new File(targetPathName).delete();
					dumpStr = new EncodedDump(tmpLog, fileName);
				}
			}
		}

		return dumpStr;
	}

	/**
	 * pathName becomes the single entry of a ZIP stream whose bytes pass through a Base64 encoder
	 * into targetPath, so the file holds Base64 text; true only if no step threw.
	 */
	public static boolean createZippedBase64File(String pathName,
			String targetPath) {
		
		boolean retval = false;
		FileInputStream fin = null;

		try {
			fin = new FileInputStream(pathName);

			FileOutputStream fout = new FileOutputStream(targetPath);
			OutputStream out = new Base64OutputStream(fout, 0);

			ZipOutputStream zout = new ZipOutputStream(out);
			ZipEntry entry = new ZipEntry("higgs_webview_crash.dmp");
			zout.putNextEntry(entry);

			// Closing this outer stream closes the ZIP, Base64 and file streams in turn, which
			// writes the archive trailer and the final Base64 padding.
			out = new BufferedOutputStream(zout);

			byte[] buf = new byte[2048];
			int len = 0;

			while ((len = fin.read(buf, 0, buf.length)) > 0) {
				out.write(buf, 0, len);
			}

			out.flush();
			out.close();
			retval = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return retval;
	}

	public static class EncodedDump {
		public String log;
		public String filename;

		public EncodedDump(String log, String filename) {
			this.log = log;
			this.filename = filename;
		}
	}

	public interface OnSendDumpListener {
		public void onCrashDump(EncodedDump dump, boolean deleted);
	}
	/**
	 * 
	 * renderer crash가 발생한 후의 페이지를 지정하여,
	 * renderer crash 정책을 지정하기 위한 페이지 구분값들
	 * 
	 * 0: main page  그자리에 다시 로딩
	 * 1: main page 아닌 경우	맨 앞 페이지로 이동
	 * 2: 동작을 중지
	 * 
	 *
	 */
	public static enum PAGE_TYPE {
		MAIN, NOT_MAIN,STOP
	};
}

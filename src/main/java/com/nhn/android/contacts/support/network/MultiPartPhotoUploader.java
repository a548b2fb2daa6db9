/*
 * Uploads contact photos as hand-built multipart/form-data POST bodies, either one photo per
 * request or several at once for a full sync. Each body has the same layout: the four device
 * fields from writeRequiredValue, then the request's own text fields, then the file parts, then
 * the closing boundary. Only after that is the response read. getConnection attaches the login
 * cookie and the multipart header with the shared BOUNDARY. Any exception is logged and turns the
 * result into an empty string.
 */
package com.nhn.android.contacts.support.network;

import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.functionalservice.photo.LocalPhotoLoader;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.pwe.android.common.util.PWEDeviceUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class MultiPartPhotoUploader {

	private static final String LOG_TAG = MultiPartPhotoUploader.class.getSimpleName();
	private static final String CRLF = "\r\n";
	/**
	 * The header declares this boundary, each part opens with "--" plus it, and the closing marker
	 * adds a trailing "--".
	 */
	private static final String BOUNDARY = "-------pwe_!@#_pwe-------";
	private static final String HEADER_COOKIE = "Cookie";
	private static final String HEADER_CONTENT_TYPE = "Content-Type";
	/**
	 * Timeouts are in milliseconds: 10 s to connect and 30 s to read the response.
	 */
	private static final int CONNECTION_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	private static final String POST_METHOD = "POST";
	
	private final LocalPhotoLoader localPhotoLoader = new LocalPhotoLoader();
	private final ContactsPreference contactsPreference = ContactsPreference.getInstance();
	/**
	 * Both endpoints are resolved once per uploader; each upload appends an "m" query parameter
	 * that selects the operation.
	 */
	private final String contactApiBaseUrl = ContactsApiUrl.CONTACT_SYNC.getFullUrl();
	private final String fullSyncApiBaseUrl = ContactsApiUrl.FULL_SYNC.getFullUrl();
	
	/**
	 * Sends several photos in one request and returns the response text, or "" if any step throws.
	 * All contactNos fields are written before any photo part. Each raw contact id then adds one
	 * "photos" part named "<rawId>.jpg".
	 */
	public String exportPhotoForFullSync(List<Long> rawContactIds, List<Long> serverContactIds, long syncKey) {
		
		InputStream photoInputStream = null;
		
		try {
			HttpURLConnection connection = getConnection(fullSyncApiBaseUrl + "?m=exportContactPhotos");
			DataOutputStream dataStream = new DataOutputStream(connection.getOutputStream());
			
			writeRequiredValue(dataStream);
			
			for (Long serverContactId : serverContactIds) {
				writeFormField(dataStream, "contactNos", String.valueOf(serverContactId));
			}
			
			writeFormField(dataStream, "syncKey", String.valueOf(syncKey));
			
			for (Long each : rawContactIds) {
				// Each stream is closed right after it is copied, so only one photo is open at a
				// time. The finally block closes the last one if copying throws.
				photoInputStream = loadPhoto(each);
				String photoFileName = each + ".jpg";
				writeFileField(dataStream, "photos", photoFileName, "image/jpg", photoInputStream);
				IOUtils.closeQuietly(photoInputStream);
                dataStream.flush();
			}
			
			// Marks the end of the multipart body; it must come after the last file part.
			writeClosingBoundary(dataStream);
            dataStream.flush();
            dataStream.close();

            // Asking for the input stream completes the request and waits for the reply, so the
            // body must already be fully written.
            InputStream response = connection.getInputStream();
			
			// IOUtils.toString without a charset decodes with the platform default.
			return IOUtils.toString(response);
		} catch (Exception e) {
			NLog.error(LOG_TAG, "upload error", e);
		} finally {
			IOUtils.closeQuietly(photoInputStream);
		}

		return "";
	}
	
	/**
	 * Sends one contact's photo with its server number and sync key, and returns the response text
	 * or "" on failure. Unlike the full-sync upload, the file name comes from the server contact
	 * number.
	 */
	public String updatePhoto(long rawContactId, long serverContactId, long syncKey) {
	
		InputStream photoInputStream = null;
		
		try {
			HttpURLConnection connection = getConnection(contactApiBaseUrl + "?m=updatePhoto");
			DataOutputStream dataStream = new DataOutputStream(connection.getOutputStream());
			
			writeRequiredValue(dataStream);
			writeFormField(dataStream, "contactNo", String.valueOf(serverContactId));
			writeFormField(dataStream, "syncKey", String.valueOf(syncKey));
			
			photoInputStream = loadPhoto(rawContactId);
			String photoFileName = serverContactId + ".jpg";
			writeFileField(dataStream, "photo", photoFileName, "image/jpg", photoInputStream);
			
			writeClosingBoundary(dataStream);
			
			dataStream.flush();
			dataStream.close();

            InputStream response = connection.getInputStream();
			
			return IOUtils.toString(response);
		} catch (Exception e) {
			NLog.error(LOG_TAG, "upload error", e);
		} finally {
			IOUtils.closeQuietly(photoInputStream);
		}
		
		return "";
	}
	
	/**
	 * Prepares a multipart POST without sending anything: setDoOutput allows the caller to take
	 * the output stream, which opens the connection. The cookie is read here, so each request
	 * carries the login handler's current value.
	 */
	private HttpURLConnection getConnection(String url) throws MalformedURLException, IOException, ProtocolException {
		HttpURLConnection result = (HttpURLConnection) new URL(url).openConnection();
		result.setRequestMethod(POST_METHOD);
		result.setConnectTimeout(CONNECTION_TIMEOUT);
		result.setReadTimeout(READ_TIMEOUT);
		result.addRequestProperty("Connection", "keep-alive");
		result.addRequestProperty(HEADER_COOKIE, getCookie());
		result.addRequestProperty(HEADER_CONTENT_TYPE, "multipart/form-data; boundary=" + BOUNDARY);
		result.setDoOutput(true);
		return result;
	}

	/**
	 * Writes the four device fields that both uploads put first. Each value is read from
	 * preferences or the app context at call time.
	 */
	private void writeRequiredValue(DataOutputStream dataStream) throws IOException {
		writeFormField(dataStream, "mobileDeviceId", contactsPreference.getDeviceUniqueId());
		writeFormField(dataStream, "mobileDeviceTypeCode", contactsPreference.getDeviceType());
		writeFormField(dataStream, "mobileAppVersion", PWEDeviceUtils.createAppVersion(NaverContactsApplication.getContext()));
		writeFormField(dataStream, "nniPushKey", contactsPreference.getNniPushKey());
	}
	
	private InputStream loadPhoto(long rawContactId) {
		return localPhotoLoader.loadPhoto(rawContactId);
	}

   	private String getCookie() {
   		return LoginHandlerFactory.loginHandler().getCookie();
	}
   	
	/**
	 * Writes one text part: boundary line, disposition header, blank line, value, CRLF. writeBytes
	 * keeps only the low byte of each char, so names and values are expected to be single-byte
	 * text.
	 */
	private void writeFormField(DataOutputStream dataStream, String fieldName, String fieldValue)
			throws IOException {
		dataStream.writeBytes("--" + BOUNDARY + CRLF);
		dataStream.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"" + CRLF);
		dataStream.writeBytes(CRLF);
		dataStream.writeBytes(fieldValue);
		dataStream.writeBytes(CRLF);
	}
	
	/**
	 * Writes one binary part whose filename is fieldValue and copies the whole stream into the
	 * body. The trailing CRLF separates it from the next boundary line.
	 */
	private void writeFileField(DataOutputStream dataStream, String fieldName, String fieldValue, String type, InputStream photoInputStream)
			throws IOException {
		dataStream.writeBytes("--" + BOUNDARY + CRLF);
		dataStream.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\";filename=\""+ fieldValue + "\"" + CRLF);
		dataStream.writeBytes("Content-Type: " + type + CRLF);
		dataStream.writeBytes("Content-Transfer-Encoding: binary" + CRLF);
		dataStream.writeBytes(CRLF);
		
		IOUtils.copy(photoInputStream, dataStream);
		
		dataStream.writeBytes(CRLF);
	}
	
	private void writeClosingBoundary(DataOutputStream dataStream) throws IOException {
		dataStream.writeBytes("--" + BOUNDARY + "--" + CRLF);
	}
	
}

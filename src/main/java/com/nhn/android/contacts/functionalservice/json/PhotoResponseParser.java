/*
 * Turns a server JSON array of per-contact photo records into PhotoResponse values, one for each
 * contact whose photos node is not empty. parseForList reads each element's contactNo and passes
 * that element's photos array to parseForObject. parseForObject keeps only the ORIGINAL and
 * THUMBNAIL_130 URLs.
 */
package com.nhn.android.contacts.functionalservice.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.nhn.android.contacts.functionalservice.photo.PhotoResponse;
import com.nhn.android.contacts.functionalservice.photo.PhotoSizeType;
import com.nhn.android.contacts.support.JsonNodeSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoResponseParser {
	private static final String KEY_CONTACT_NO = "contactNo";
	private static final String KEY_PHOTOS = "photos";
	private static final String KEY_CONTENT = "content";
	private static final String KEY_PHOTO_SIZE_TYPE = "photoSizeType";

	public List<PhotoResponse> parseForList(JsonNode dataNode) {
		List<PhotoResponse> result = new ArrayList<PhotoResponse>();

		// Empty input returns an immutable empty list, so callers must not add to the result in
		// that case.
		if (JsonNodeSupport.isEmptyNode(dataNode)) {
			result = Collections.emptyList();
			return result;
		}

		for (JsonNode each : dataNode) {
			// A missing contactNo reads as 0, because Jackson's path returns a missing node whose
			// asLong is 0.
			long serverContactId = each.path(KEY_CONTACT_NO).asLong();
			JsonNode photosNode = each.path(KEY_PHOTOS);
			// A null return means the element's photos node was empty, so that contact is left out
			// rather than added with no URLs.
			PhotoResponse photoResponse = parseForObject(serverContactId, photosNode);

			if (photoResponse != null) {
				result.add(photoResponse);
			}
		}

		return result;
	}

	public PhotoResponse parseForObject(long serverContactId, JsonNode dataNode) {
		PhotoResponse response = null;
		if (JsonNodeSupport.isEmptyNode(dataNode)) {
			return response;
		}

		String originalPhotoUrl = null;
		String thumbnailPhotoUrl = null;
		for (JsonNode each : dataNode) {
			String value = JsonNodeSupport.asText(each, KEY_CONTENT);
			PhotoSizeType photoSizeType = PhotoSizeType.find(JsonNodeSupport.asText(each, KEY_PHOTO_SIZE_TYPE));

			// When a size type appears twice, the later entry wins. Either URL stays null if its
			// size type never appears, and the response is still built.
			if (PhotoSizeType.ORIGINAL == photoSizeType) {
				originalPhotoUrl = value;
			} else if (PhotoSizeType.THUMBNAIL_130 == photoSizeType) {
				thumbnailPhotoUrl = value;
			}
		}

		response = new PhotoResponse(serverContactId, originalPhotoUrl, thumbnailPhotoUrl);
		return response;
	}
}

/*
 * Holds one contact photo row and maps it between ContactDataDTO rows, JSON and Android content
 * URIs. Rows are read through valueOf (data12 original URL, data13 thumbnail URL, data14 file id,
 * data15 thumbnail bytes) and written back through convert, which uses the same columns. The JSON
 * creator fills the server paths and flags but leaves ids and binary empty. photoUrl is the only
 * field that can change after construction, and comparisons and URL-based availability look only
 * at the two server URLs.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import android.content.ContentUris;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.ContactsContract;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.contacts.support.ContentsCompare;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.StringCompareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class Photo extends AbstractContactData implements ContentsCompare {

	private static final String MIMETYPE = ContactDataMimeType.PHOTO.getName();

	private final String serverOriginalPhotoUrl;

	private final String serverThumbnailPhotoUrl;

	/**
	 * Zero means no high-resolution file: convert then leaves data14 unset, and
	 * hasHighResolutionPhoto and getHighResolutionPhotoUri treat the photo as having none.
	 */
	private final int photoFileId;

	private final byte[] thumbnailBinary;

	private final String order;

    private String photoUrl;

	public Photo(long id, long rawContactId, String serverOriginalPhotoUrl, String serverThumbnailPhotoUrl, int photoFileId, byte[] thumbnailBinary) {
		// Short form that sets primary to true and order and photoUrl to empty strings.
		this(id, rawContactId, serverOriginalPhotoUrl, serverThumbnailPhotoUrl, photoFileId, thumbnailBinary, true, "", "");
	}

	public Photo(long id, long rawContactId, String serverOriginalPhotoUrl, String serverThumbnailPhotoUrl, int photoFileId, byte[] thumbnailBinary, boolean defaultYn,
			String order, String photoUrl) {
		super(id, rawContactId, defaultYn);
        this.serverOriginalPhotoUrl = serverOriginalPhotoUrl;
        this.serverThumbnailPhotoUrl = serverThumbnailPhotoUrl;
		this.photoFileId = photoFileId;
		this.thumbnailBinary = thumbnailBinary;
		this.order = order;
        this.photoUrl = photoUrl;
	}

	@JsonCreator
	private Photo(@JsonProperty("content") String value, @JsonProperty("thumbnailPath") String thumbnailPath, @JsonProperty("originalPath") String originalPath, @JsonProperty("defaultYn") String defaultYn, 
			@JsonProperty("label") String order, @JsonProperty("photoUrl") String photoUrl) {
		// Ids and photoFileId are zero and thumbnail bytes null here; defaultYn becomes primary
		// only when it is "Y" in any case, so null or "N" gives false. The JSON label property
		// lands in order.
		this(0, 0, originalPath, thumbnailPath, 0, null, "Y".equalsIgnoreCase(defaultYn), order, photoUrl);
		// A non-blank content value replaces the photoUrl property passed just above, so content
		// wins when both are present.
		if (StringUtils.isNotBlank(value)) {
			setPhotoUrl(value);
		}
	}

	public Photo createNewRawContactIdPhoto(long newRawContactId) {
		// Id is reset to 0 and primary forced to true, while copyContent keeps both the given id
		// and the source's primary flag.
		return new Photo(0, newRawContactId, serverOriginalPhotoUrl, serverThumbnailPhotoUrl, photoFileId, thumbnailBinary, true, order, photoUrl);
	}

	public static Photo copyContent(long id, long newRawContactId, Photo target) {
		return new Photo(id, newRawContactId, target.serverOriginalPhotoUrl, target.serverThumbnailPhotoUrl, target.photoFileId, target.thumbnailBinary, target.isPrimary(), target.getOrder(), target.getPhotoUrl());
	}

	public static Photo valueOf(ContactDataDTO dto) {
		long id = dto.getId();
		long rawContactId = dto.getRawContactId();

		String serverOriginalPhotoUrl = dto.getData12();
        String serverThumbnailPhotoUrl = dto.getData13();
		String photoFileIdStr = dto.getData14();
		byte[] thumbnailBinary = dto.getData15();

		// A missing or non-numeric data14 parses to 0, e.g. null or "x" gives 0, which means no
		// high-resolution photo.
		int photoFileId = NumberUtils.toInt(photoFileIdStr, 0);
		// Photos read here always come back primary, with null order and photoUrl, since the row
		// columns read above do not carry them.
		return new Photo(id, rawContactId, serverOriginalPhotoUrl, serverThumbnailPhotoUrl, photoFileId, thumbnailBinary, true, null, null);
	}

	public static List<ContactDataDTO> convert(ContactDetail contactDetail) {
		List<Photo> photos = contactDetail.getPhotos();
		long rawContactId = contactDetail.getRawContactId();
		List<ContactDataDTO> result;
		if (CollectionUtils.isEmpty(photos)) {
			result = Collections.emptyList();
		} else {
			result = new ArrayList<ContactDataDTO>();
			// Called before the loop so each DTO reads the primary flag as left by cleanUpPrimary.
			cleanUpPrimary(photos);
			for (Photo each : photos) {
				result.add(convert(rawContactId, each));
			}
		}
		return result;
	}

	public static ContactDataDTO convert(long rawContactId, Photo photo) {
		ContactDataDTO dto = new ContactDataDTO();
		dto.setId(photo.getId());
		dto.setRawContactId(rawContactId);
		dto.setMimeType(MIMETYPE);
		dto.setPrimary(photo.isPrimary());

		dto.setData12(photo.getServerOriginalPhotoUrl());
        dto.setData13(photo.getServerThumbnailPhotoUrl());

		// A zero id is not written, so a row read back through valueOf still parses to 0; e.g.
		// photoFileId 37 writes "37", 0 writes nothing.
		if (photo.getPhotoFileId() != 0) {
			dto.setData14(String.valueOf(photo.getPhotoFileId()));
		}

		dto.setData15(photo.getThumbnailBinary());
		return dto;
	}

	@Override
	public String getTypeLabel(Resources res) {
		return "";
	}

	public String getServerOriginalPhotoUrl() {
		return serverOriginalPhotoUrl;
	}

    public String getServerThumbnailPhotoUrl() {
        return serverThumbnailPhotoUrl;
    }

	public int getPhotoFileId() {
		return photoFileId;
	}

	public byte[] getThumbnailBinary() {
		return thumbnailBinary;
	}

	public String getOrder() {
		return order;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public Uri getThumbnailUri() {
		// Built from this data row's id, not the raw contact id.
		return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, getId());
	}

	public Uri getHighResolutionPhotoUri() {
		// Null when photoFileId is 0; otherwise the raw contact's URI with display_photo appended.
		if (hasHighResolutionPhoto()){
			Uri rawContactPhotoUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, getRawContactId());
			return Uri.withAppendedPath(rawContactPhotoUri, "display_photo");
		} else {
			return null;
		}		
	}

    
	public boolean hasHighResolutionPhoto(){		
		return photoFileId !=0;		
	}
    

	/**
	 * 함부로 삭제/수정하지 마시오 시오 
	 */
	@Override
	public boolean contentsEquals(Object objTarget) {
		boolean result = false;
		if (objTarget instanceof Photo) {
            Photo target = (Photo) objTarget;
            // Only the two server URLs count: primary flag, order, file id, thumbnail bytes and
            // photoUrl may differ and the photos still compare equal.
            if (!(StringCompareUtils.isNotEquals(serverOriginalPhotoUrl, target.serverOriginalPhotoUrl) || StringCompareUtils.isNotEquals(serverThumbnailPhotoUrl, target.serverThumbnailPhotoUrl))) {
                result = true;
            }
		}
		return result;
	}

	@Override
	public boolean contentsEqualsWithServer(Object objTarget) {
	    return contentsEquals(objTarget);
	}

	@Override
	public String compareValue() {
	    // Prefers the original URL, falls back to the thumbnail URL, and gives an empty string
	    // when both are null; an empty but non-null original URL is still returned as is.
	    String result = StringUtils.EMPTY;
		if (serverOriginalPhotoUrl != null) {
		    result = serverOriginalPhotoUrl;
        } else if (serverThumbnailPhotoUrl != null) {
            result = serverThumbnailPhotoUrl;
        }
		return result;
	}

    @Override
    public boolean isAvailable() {
        // Always true for an instance; the static isAvailable below is the check that looks at the
        // URLs.
        return true;
    }

    @Override
    public String toString() {
        return "[" + this.getClass().getName() + "@" + "serverOriginalPhotoUrl:" + serverOriginalPhotoUrl + " ,serverThumbnailPhotoUrl:" + serverThumbnailPhotoUrl + " ,isPrimary:" + isPrimary()
                + " ,order:" + order + " ,photoFileId:" + photoFileId + " ,photoUrl:"+photoUrl +"]";
    }

    public static boolean isAvailable(Photo photo){
        boolean result = false;
        if(photo == null){
            return result;
        }
        
        // A photo counts when either server URL is non-empty, so one with only thumbnail bytes or
        // a photoUrl does not.
        if(StringUtils.isNotEmpty(photo.getServerOriginalPhotoUrl()) || StringUtils.isNotEmpty(photo.getServerThumbnailPhotoUrl())){
            return true;
        }
        
        return result;
    }
}

/*
 * Builds a ContactDetail for a new local contact from the extras Bundle of an external insert
 * request. generate stores the bundle in a field that every helper then reads through getString or
 * CommonData.valueOf, so the helpers only work after generate has set it. When the bundle carries
 * a non-empty "data" list of ContentValues rows, each row is copied into a ContactDataDTO and
 * handed to ContactDetail.fillData, and only the name is taken from named extras. Otherwise each
 * field group is read from its own extras and added only when its value is present. A null bundle
 * yields an empty ContactDetail.
 */
package com.nhn.android.contacts.functionalservice.linkage;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.nhn.android.contacts.ContactCategory;
import com.nhn.android.contacts.functionalservice.contact.domain.AppScrapContent;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDataDTO;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.DayTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.EmailTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Event;
import com.nhn.android.contacts.functionalservice.contact.domain.EventTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessenger;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessengerProtocolTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessengerTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.NaverId;
import com.nhn.android.contacts.functionalservice.contact.domain.Nickname;
import com.nhn.android.contacts.functionalservice.contact.domain.NicknameTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Note;
import com.nhn.android.contacts.functionalservice.contact.domain.Organization;
import com.nhn.android.contacts.functionalservice.contact.domain.OrganizationTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.PhoneTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.contact.domain.ScrapLink;
import com.nhn.android.contacts.functionalservice.contact.domain.ScrapLinkSaveFromTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.ScrapLinkTargetTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredName;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredPostal;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredPostalTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Website;
import com.nhn.android.contacts.functionalservice.contact.domain.WebsiteTypeCode;
import com.nhn.android.contacts.functionalservice.photo.PhotoDownCallback;
import com.nhn.android.contacts.functionalservice.photo.PhotoDownTemplate;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.JacksonConverter;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;
import com.nhn.android.contacts.support.util.PhotoConvertUtils;
import com.nhn.android.contacts.support.util.PhotoUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class ExternalContactDetailGenerator {
	/**
	 * Set on every generate call and read by all helpers; it is not cleared afterwards, so sharing
	 * one instance across concurrent calls would mix bundles.
	 */
	private Bundle bundle;

	public ContactDetail generate(Bundle bundle) {
		this.bundle = bundle;

		// Created before the null check so that a null bundle still returns a non-null, empty
		// detail.
		ContactDetail result = new ContactDetail(ContactCategory.LOCAL, 0L, false);
		if (bundle != null) {
			List<ContentValues> data = bundle
					.getParcelableArrayList("data");

			if (CollectionUtils.isNotEmpty(data)) {
				List<ContactDataDTO> dtos = new ArrayList<ContactDataDTO>();

				// Each row becomes one DTO; ContentValues returns null for keys a row lacks, so
				// absent columns stay null in the DTO.
				for (ContentValues contentValue : data) {
					ContactDataDTO dto = new ContactDataDTO();
					dto.setMimeType(contentValue
							.getAsString("mimetype"));

					// BooleanUtils.toBoolean(int) treats any non-zero value as true, so 1 gives
					// true and 0 gives false; a missing key leaves the DTO's default.
					Integer primary = contentValue
							.getAsInteger("is_primary");
					if (primary != null) {
						dto.setPrimary(BooleanUtils.toBoolean(primary.intValue()));
					}

					dto.setData1(contentValue
							.getAsString("data1"));
					dto.setData2(contentValue
							.getAsString("data2"));
					dto.setData3(contentValue
							.getAsString("data3"));
					dto.setData4(contentValue
							.getAsString("data4"));
					dto.setData5(contentValue
							.getAsString("data5"));
					dto.setData6(contentValue
							.getAsString("data6"));
					dto.setData7(contentValue
							.getAsString("data7"));
					dto.setData8(contentValue
							.getAsString("data8"));
					dto.setData9(contentValue
							.getAsString("data9"));
					dto.setData10(contentValue
							.getAsString("data10"));
					dto.setData11(contentValue
							.getAsString("data11"));
					dto.setData12(contentValue
							.getAsString("data12"));
					dto.setData13(contentValue
							.getAsString("data13"));
					dto.setData14(contentValue
							.getAsString("data14"));
					// This column is read as bytes rather than a string because it holds binary
					// content.
					dto.setData15(contentValue
							.getAsByteArray("data15"));

					dtos.add(dto);
				}
				// The NAME extra is still applied on this path, before the rows are filled in;
				// every other named extra is ignored when rows are given.
				addName(result);
				result.fillData(dtos);
			} else {
				// The call order here fixes the order of entries in the detail's lists, such as
				// emails before phones.
				addName(result);
				addNickName(result);
				addPhoto(result);
				addEmails(result);
				addPhone(result);
				addAddress(result);
				addOranization(result);
				addEvent(result);
				addWebsite(result);
				addInstantMessenger(result);
				setNote(result);
				setNaverId(result);
				setScrapLink(result);
			}
		}
		return result;
	}

	/**
	 * Looks up the extra keyed by the enum's code in the current bundle; an absent key gives null.
	 */
	private String getString(IntentsInsertExtension insertExtension) {
		return bundle.getString(insertExtension.getCode());
	}

	/**
	 * A blank or whitespace-only name adds nothing, even when a phonetic name is present; the same
	 * name string fills two slots of StructuredName.
	 */
	private void addName(ContactDetail result) {
		String name = getString(IntentsInsertExtension.NAME);
		String phoneticName = getString(IntentsInsertExtension.PHONETIC_NAME);
		if (StringUtils.isNotBlank(name)) {
			StructuredName structuredName = new StructuredName(0L, 0L, name, name, null, null, null, null, phoneticName, null, null);
			result.setStructuredName(structuredName);
		}
	}

	private void addNickName(ContactDetail result) {
		String name = getString(IntentsInsertExtension.CUSTOM_NICKNAME);
		if (StringUtils.isNotBlank(name)) {
			result.addNickname(new Nickname(0L,
					0L, true, name, null,
					NicknameTypeCode.DEFAULT));
		}
	}

	/**
	 * Downloads the image at the given URI, scales it down, and stores its PNG bytes together with
	 * the URI as one photo.
	 */
	private void addPhoto(ContactDetail result) {
		String profileUri = getString(IntentsInsertExtension.CUSTOM_PROFILE_IMAGE);
		if (StringUtils.isNotBlank(profileUri)) {
			Bitmap thumbnail = saveOriginalPhotoAndConvertToThumbnail(profileUri);
			byte[] thumbnailBinary = PhotoConvertUtils.convertToPngBlob(thumbnail);
			Photo photo = new Photo(0L, 0L, profileUri, null, 0, thumbnailBinary);
			result.addPhoto(photo);
		}
	}

	/**
	 * PhotoDownTemplate hands the callback a local file path for the downloaded image, and the
	 * callback samples and scales that file using 130 as the size argument; an empty URI returns
	 * null without downloading.
	 */
	private Bitmap saveOriginalPhotoAndConvertToThumbnail(String profileUri) {
		if (StringUtils.isEmpty(profileUri)) {
			return null;
		}

		PhotoDownTemplate photoDownTemplate = new PhotoDownTemplate();
		return photoDownTemplate.downloadAfterDeleteTempFile(profileUri,
				new PhotoDownCallback<Bitmap>() {

					@Override
					public Bitmap doTask(String destPhotoFilePath) {
						Bitmap bitmap = PhotoUtils.sampleAndScaleDownPhoto(destPhotoFilePath,
										130);
						return bitmap;
					}
				});
	}

	/**
	 * Up to three emails are added, each only when its value is non-empty; only the first reads a
	 * primary flag, because the secondary and tertiary lookups use the three-argument valueOf,
	 * which leaves isPrimary false.
	 */
	private void addEmails(ContactDetail result) {
		CommonData data1 = CommonData.valueOf(bundle,
				IntentsInsertExtension.EMAIL,
				IntentsInsertExtension.EMAIL_ISPRIMARY,
				IntentsInsertExtension.EMAIL_TYPE);
		if (data1 != null) {
			result.addEmail(generateEmail(data1));
		}

		CommonData data2 = CommonData.valueOf(bundle,
				IntentsInsertExtension.SECONDARY_EMAIL,
				IntentsInsertExtension.SECONDARY_EMAIL_TYPE);
		if (data2 != null) {
			result.addEmail(generateEmail(data2));
		}

		CommonData data3 = CommonData.valueOf(bundle,
				IntentsInsertExtension.TERTIARY_EMAIL,
				IntentsInsertExtension.TERTIARY_EMAIL_TYPE);
		if (data3 != null) {
			result.addEmail(generateEmail(data3));
		}
	}

	/**
	 * WORK is the fallback passed to findByCode; when the type extra was a string, type is null
	 * and the string travels as the label instead.
	 */
	private Email generateEmail(CommonData commonData) {
		EmailTypeCode byCode = EmailTypeCode.findByCode(commonData.getType(),
				EmailTypeCode.WORK);

		return new Email(0L,
				0L, commonData.isPrimary(),
				commonData.getValue(), commonData.getLabel(), byCode);
	}

	/**
	 * Same three-slot pattern as emails: only the first phone can be primary, and each slot is
	 * skipped when its number is empty.
	 */
	private void addPhone(ContactDetail result) {
		CommonData data1 = CommonData.valueOf(bundle,
				IntentsInsertExtension.PHONE,
				IntentsInsertExtension.PHONE_ISPRIMARY,
				IntentsInsertExtension.PHONE_TYPE);
		if (data1 != null) {
			result.addPhone(generatePhone(data1));
		}

		CommonData data2 = CommonData.valueOf(bundle,
				IntentsInsertExtension.SECONDARY_PHONE,
				IntentsInsertExtension.SECONDARY_PHONE_TYPE);
		if (data2 != null) {
			result.addPhone(generatePhone(data2));
		}

		CommonData data3 = CommonData.valueOf(bundle,
				IntentsInsertExtension.TERTIARY_PHONE,
				IntentsInsertExtension.TERTIARY_PHONE_TYPE);
		if (data3 != null) {
			result.addPhone(generatePhone(data3));
		}
	}

	/**
	 * When no Integer type extra was given and isMobile accepts the number, the type becomes the
	 * MOBILE code as a string; otherwise CUSTOM is the fallback for a missing or unknown code.
	 */
	private Phone generatePhone(CommonData commonData) {
		String value = commonData.getValue();
		String type = commonData.getType();
		if (TextUtils.isEmpty(type)
				&& PhoneNumberFormatUtils.isMobile(value)) {
			type = Integer.toString(PhoneTypeCode.MOBILE.getCode());
		}

		PhoneTypeCode phoneTypeCode = PhoneTypeCode.findByCode(type, PhoneTypeCode.CUSTOM);

		return new Phone(0L, 0L, commonData.isPrimary(), value, commonData.getLabel(), phoneTypeCode);
	}

	/**
	 * Only one address is read, and its whole text goes into the first address slot; the custom
	 * postal code is read separately but used only when that address exists. HOME is the fallback
	 * type.
	 */
	private void addAddress(ContactDetail result) {
		CommonData data1 = CommonData.valueOf(bundle,
				IntentsInsertExtension.POSTAL,
				IntentsInsertExtension.POSTAL_ISPRIMARY,
				IntentsInsertExtension.POSTAL_TYPE);
		String code = getString(IntentsInsertExtension.CUSTOM_POSTAL_CODE);
		if (data1 != null) {
			StructuredPostalTypeCode postalTypeCode = StructuredPostalTypeCode.findByCode(data1.getType(), StructuredPostalTypeCode.HOME);
			StructuredPostal structuredPostal = new StructuredPostal(
					0L,
					0L, data1.isPrimary(),
					data1.getValue(), data1.getLabel(), postalTypeCode,
					null, null, null, null, null, code, null);
			result.addStructuredPostal(structuredPostal);
		}
	}

	/**
	 * The organization is added only when a job title is non-blank, so a company given without a
	 * job title is dropped; company and the custom organization may be null.
	 */
	private void addOranization(ContactDetail result) {
		String company = getString(IntentsInsertExtension.COMPANY);
		String jobTitle = getString(IntentsInsertExtension.JOB_TITLE);
		String orgnization = getString(IntentsInsertExtension.CUSTOM_ORGANIZATION);

		if (StringUtils.isNotBlank(jobTitle)) {
			Organization organzation = new Organization(0L, 0L, false, company, null, OrganizationTypeCode.WORK, jobTitle, orgnization, null, null, null, null, null);
			result.addOrganization(organzation);
		}
	}

	/**
	 * Bundle.getInt returns 0 for absent keys, so a missing type looks up "0" with CUSTOM as the
	 * fallback, and a missing calendar looks up DayTypeCode 0; both lookups run even when no date
	 * is given.
	 */
	private void addEvent(ContactDetail result) {
		String eventDate = getString(IntentsInsertExtension.CUSTOM_ANNIVERSARY);
		int calendar = bundle.getInt(IntentsInsertExtension.CUSTOM_ANNIVERSARY_CALENDAR.getCode());
		int eventCode = bundle.getInt(IntentsInsertExtension.CUSTOM_ANNIVERSARY_TYPE.getCode());
		EventTypeCode eventType = EventTypeCode.findByCode(String.valueOf(eventCode), EventTypeCode.CUSTOM);
		DayTypeCode typeCode = DayTypeCode.findByCode(calendar);

		if (StringUtils.isNotBlank(eventDate)) {
			Event event = new Event(0L, 0L, true, eventDate, null, eventType, typeCode);
			result.addEvent(event);
		}
	}

	/**
	 * A non-blank homepage becomes a single primary website of type HOMEPAGE.
	 */
	private void addWebsite(ContactDetail result) {
		String homepage = getString(IntentsInsertExtension.CUSTOM_HOMEPAGE);
		if (StringUtils.isNotBlank(homepage)) {
			result.addWebsite(new Website(0L, 0L, true, homepage, null, WebsiteTypeCode.HOMEPAGE));
		}
	}

	/**
	 * IM_PROTOCOL fills the type slot, so only an Integer protocol extra yields a non-null code
	 * for the protocol lookup.
	 */
	private void addInstantMessenger(ContactDetail result) {
		CommonData data = CommonData.valueOf(bundle, IntentsInsertExtension.IM_HANDLE, IntentsInsertExtension.IM_ISPRIMARY, IntentsInsertExtension.IM_PROTOCOL);
		if (data != null) {
			InstantMessengerProtocolTypeCode imProtocol = InstantMessengerProtocolTypeCode.findByCode(data.getType());

			result.addInstantMessenger(new InstantMessenger(0L, 0L, data.isPrimary(), data.getValue(), null, InstantMessengerTypeCode.HOME, imProtocol, null));
		}
	}

	/**
	 * A blank note is skipped.
	 */
	private void setNote(ContactDetail result) {
		String note = getString(IntentsInsertExtension.NOTES);
		if (StringUtils.isNotBlank(note)) {
			result.setNote(new Note(0L, 0L, note));
		}
	}

	/**
	 * The numbered keys are tried first; if that link is empty, link, title and package are all
	 * taken from the older keys, replacing any title or package already read.
	 */
	private void setScrapLink(ContactDetail result) {
		String scrapLink = getString(IntentsInsertExtension.CUSTOM_SCRAP_LINK1);
		String scrapTitle = getString(IntentsInsertExtension.CUSTOM_SCRAP_TITLE1);
		String scrapPackage = getString(IntentsInsertExtension.CUSTOM_SCRAP_PACKAGE1);

		if (StringUtils.isEmpty(scrapLink)) {
			scrapLink = getString(IntentsInsertExtension.CUSTOM_OLD_SCRAP_LINK);
			scrapTitle = getString(IntentsInsertExtension.CUSTOM_OLD_SCRAP_TITLE);
			scrapPackage = getString(IntentsInsertExtension.CUSTOM_OLD_SCRAP_PACKAGE);
		}

		if (StringUtils.isNotBlank(scrapLink)) {
			AppScrapContent createNewAppScrapContent = AppScrapContent.createNewAppScrapContent(scrapLink, scrapTitle, scrapPackage);
			String json = JacksonConverter.toJson(createNewAppScrapContent);

			// A scrap link is stored only when the package maps to NAVER_BAND or NAVER_MAP; any
			// other package, or no match, leaves the detail without one even though the JSON was
			// built.
			LinkageAppPackage linkageApp = LinkageAppPackage.find(scrapPackage);
			if (linkageApp != null) {
				if (LinkageAppPackage.NAVER_BAND == linkageApp) {
					result.setScrapLink(new ScrapLink(0L, 0L, ScrapLinkTargetTypeCode.BAND_APP, ScrapLinkSaveFromTypeCode.CONTACT_APP, json, null));
				} else if (LinkageAppPackage.NAVER_MAP == linkageApp) {
					result.setScrapLink(new ScrapLink(0L, 0L, ScrapLinkTargetTypeCode.MAP_APP, ScrapLinkSaveFromTypeCode.CONTACT_APP, json, null));
				}
			}
		}
	}

	/**
	 * A blank ID is skipped.
	 */
	private void setNaverId(ContactDetail result) {
		String naverId = getString(IntentsInsertExtension.CUSTOM_NAVER_ID);
		if (StringUtils.isNotBlank(naverId)) {
			result.setNaverId(new NaverId(0L, 0L, naverId));
		}
	}

	/**
	 * Holds one value extra with either a numeric type code as a string or a custom label, never
	 * both, plus a primary flag. isPrimary is not final because the four-argument valueOf sets it
	 * after construction.
	 */
	private static class CommonData {
		private final String value;
		private final String type;
		private boolean isPrimary;
		private final String label;

		private CommonData(String value, String type, boolean isPrimary, String label) {
			this.value = value;
			this.type = type;
			this.isPrimary = isPrimary;
			this.label = label;
		}

		/**
		 * Bundle.getBoolean returns false for an absent key, so a missing primary flag leaves the
		 * entry non-primary.
		 */
		public static CommonData valueOf(Bundle bundle,
				IntentsInsertExtension valueExtra,
				IntentsInsertExtension isPrimaryExtra,
				IntentsInsertExtension typeExtra) {
			CommonData commonData = valueOf(bundle, valueExtra, typeExtra);
			if (commonData != null) {
				commonData.isPrimary = bundle.getBoolean(isPrimaryExtra.getCode());
			}
			return commonData;
		}

		/**
		 * Returns null when the value extra is empty, and callers use that null to skip the entry.
		 */
		public static CommonData valueOf(Bundle bundle,
				IntentsInsertExtension valueExtra,
				IntentsInsertExtension typeExtra) {

			String value = bundle.getString(valueExtra.getCode());
			CommonData commonData = null;
			if (StringUtils.isEmpty(value)) {
				commonData = null;
			} else {
				Object object = bundle.get(typeExtra.getCode());

				// An integer extra is a type code, a string extra is a custom label
				String type = null;
				String label = null;
				// For example, an Integer 2 gives type "2" with no label, and the String "Gym"
				// gives label "Gym" with no type; an extra of any other class, or none at all,
				// leaves both null.
				if (object instanceof Integer) {
					type = object.toString();
				} else if (object instanceof String) {
					label = (String) object;
				}
				commonData = new CommonData(value, type, false, label);
			}
			return commonData;
		}

		public boolean isPrimary() {
			return isPrimary;
		}

		public String getValue() {
			return value;
		}

		public String getType() {
			return type;
		}

		public String getLabel() {
			return label;
		}
	}
}

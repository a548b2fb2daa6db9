/*
 * Holds one notice record and lets it travel between Android components, either as a Parcel or
 * through Java serialization. Setters fill the fields one by one; two of them, seq and type, take
 * text and parse it into ints. writeToParcel and CREATOR.createFromParcel must handle the fields
 * in exactly the same order, because a Parcel stores values by position rather than by name.
 * validNotice is the only boolean, and it is written and read as a boxed value.
 */
package com.nhn.android.navernotice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NaverNoticeData implements Parcelable, Serializable {

	/**
	 * Stored as ints even though setSeq and setType take strings, so any parse failure happens
	 * when the setter is called, not when the value is read.
	 */
	private int seq;
	private int type;
	private String closeOPT;
	private String provide;
	private String title;
	private String content;
	private String body;
	private String linkURL;
	private String updateVersion;
	private String required;
	private String updateVersionName;
	private String osVersion;
	private String expsStartDate;
	private String expsEndDate;
	private String expsStartTime;
	private String expsEndTime;
	private String appstoreYn;
	/**
	 * Defaults to false until setValidNotice is called; no other member changes it.
	 */
	private boolean validNotice;

	public String getCloseOPT() {
		return closeOPT;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}



	/**
	 * Stores into closeOPT, which getCloseOPT returns.
	 */
	public void setCloseOp(String closeOpt) {
		this.closeOPT = closeOpt;
	}




	public String getProvide() {
		return provide;
	}

	public void setProvide(String provide) {
		this.provide = provide;
	}

	/**
	 * Integer.parseInt accepts only a bare signed integer, so "12" gives 12. " 12", "" or null
	 * throw NumberFormatException, so the text must already be trimmed and non-empty.
	 */
	public void setSeq(String trim) {
		this.seq = Integer.parseInt(trim);
	}

	public int getSeq() {
		return this.seq;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}



	/**
	 * Parsed like seq, so "2" gives 2. Non-numeric or null text throws NumberFormatException and
	 * leaves the old type in place.
	 */
	public void setType(String type) {
		this.type = Integer.parseInt(type);
	}

	public int getType() {
		return this.type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}

	public String getLinkURL() {
		return this.linkURL;
	}

	public void setUpdateVersion(String updateVersion) {
		this.updateVersion = updateVersion;
	}

	public String getUpdateVersion() {
		return this.updateVersion;
	}

	public void setUpdateVersionName(String updateVersionName) {
		this.updateVersionName = updateVersionName;
	}

	public String getUpdateVersionName() {
		return this.updateVersionName;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getOsVersion() {
		return this.osVersion;
	}

	public void setExpsStartDate(String expsStartDate) {
		this.expsStartDate = expsStartDate;
	}

	public String getExpsStartDate() {
		return this.expsStartDate;
	}

	public void setExpsEndDate(String expsEndDate) {
		this.expsEndDate = expsEndDate;
	}

	public String getExpsEndDate() {
		return this.expsEndDate;
	}

	public void setExpsStartTime(String expsStartTime) {
		this.expsStartTime = expsStartTime;
	}

	public String getExpsStartTime() {
		return this.expsStartTime;
	}

	public void setExpsEndTime(String expsEndTime) {
		this.expsEndTime = expsEndTime;
	}

	public String getExpsEndTime() {
		return this.expsEndTime;
	}

	public void setAppStoreYN(String appstoreYn) {
		this.appstoreYn = appstoreYn;
	}

	public String getAppStoreYN() {
		return this.appstoreYn;
	}


	public void setValidNotice(boolean validNotice) {
		this.validNotice = validNotice;
	}

	public boolean getValidNotice() {
		return this.validNotice;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel reads back in this order: two ints, fifteen strings, then the boolean.
		// A new field must go in the same position on both sides, or every later value lands in
		// the wrong field.
		dest.writeInt(seq);
		dest.writeInt(type);
		dest.writeString(closeOPT);
		dest.writeString(provide);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(body);
		dest.writeString(linkURL);
		dest.writeString(updateVersion);
		dest.writeString(required);
		dest.writeString(updateVersionName);
		dest.writeString(osVersion);
		dest.writeString(expsStartDate);
		dest.writeString(expsEndDate);
		dest.writeString(expsStartTime);
		dest.writeString(expsEndTime);
		dest.writeString(appstoreYn);
		// writeValue boxes the boolean and writes a type tag ahead of it, so the reading side has
		// to use readValue rather than a primitive read.
		dest.writeValue(validNotice);
	}

	public static final Parcelable.Creator<NaverNoticeData> CREATOR = new Parcelable.Creator<NaverNoticeData>() {
		public NaverNoticeData createFromParcel(Parcel source) {
			NaverNoticeData retObj = new NaverNoticeData();

			retObj.seq = source.readInt();
			retObj.type = source.readInt();
			retObj.closeOPT = source.readString();
			retObj.provide = source.readString();
			retObj.title = source.readString();
			retObj.content = source.readString();
			retObj.body = source.readString();
			retObj.linkURL = source.readString();
			retObj.updateVersion = source.readString();
			retObj.required = source.readString();
			retObj.updateVersionName = source.readString();
			retObj.osVersion = source.readString();
			retObj.expsStartDate = source.readString();
			retObj.expsEndDate = source.readString();
			retObj.expsStartTime = source.readString();
			retObj.expsEndTime = source.readString();
			retObj.appstoreYn = source.readString();
			// The cast matches the Boolean that writeValue stored, and auto-unboxing turns it back
			// into the primitive field.
			retObj.validNotice = (Boolean) source.readValue(null);

			return retObj;
		}

		public NaverNoticeData[] newArray(int size) {
			// Elements start as null. The Parcel machinery fills them when it reads an array of
			// notices.
			return new NaverNoticeData[size];
		}
	};

	@Override
	public String toString () {
		// Only the sequence number is shown, so a notice with seq 7 prints as "Seq: 7".
		return "Seq: " + this.seq;

	}
}

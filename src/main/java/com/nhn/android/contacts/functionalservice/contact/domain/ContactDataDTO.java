/*
 * Carries one contact data row between the typed data objects of a ContactDetail and the device
 * contacts provider. The static convert gathers the rows of each data kind through that kind's own
 * convert method, in a fixed order from structured name to Naver id, and then stamps one raw
 * contact id on all of them. getBytesLength gives a rough size of a row so a caller can split a
 * write into batches. Everything else is plain get and set.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the device contacts Data table (ContactsContract.Data): mime type, primary flag, DATA1-15 and
 * SYNC1-4.
 */
public class ContactDataDTO {
	/**
	 * Id of the data row itself, copied from the data object it was converted from, as
	 * Website.convert does.
	 */
	private long id;
	/**
	 * Raw contact the row belongs to; convert overwrites whatever value a kind's converter set
	 * here.
	 */
	private long rawContactId;
	private String mimeType;
	private boolean primary;
	private int version;
	private String data1;
	private String data2;
	private String data3;
	private String data4;
	private String data5;
	private String data6;
	private String data7;
	private String data8;
	private String data9;
	private String data10;
	private String data11;
	private String data12;
	private String data13;
	private String data14;
	/**
	 * The one binary column; getBytesLength counts it by its byte length and the text columns by
	 * their characters.
	 */
	private byte[] data15;
	private String sync1;
	private String sync2;
	private String sync3;
	private String sync4;

	/**
	 * Every data row of the detail, each given the raw contact id passed here (0 for a contact not
	 * yet inserted).
	 */
	public static List<ContactDataDTO> convert(ContactDetail contactDetail, long rawContactId) {
		// The order of these calls fixes the order of rows in the result, with name rows first and
		// Naver id rows last.
		List<ContactDataDTO> result = new ArrayList<ContactDataDTO>();
		result.addAll(StructuredName.convert(contactDetail));
		result.addAll(Nickname.convert(contactDetail));
		result.addAll(Phone.convert(contactDetail));
		result.addAll(Email.convert(contactDetail));
		result.addAll(Website.convert(contactDetail));
		result.addAll(StructuredPostal.convert(contactDetail));
		result.addAll(Organization.convert(contactDetail));
		result.addAll(InstantMessenger.convert(contactDetail));
		result.addAll(Event.convert(contactDetail));
		result.addAll(Relation.convert(contactDetail));
		result.addAll(Note.convert(contactDetail));
		result.addAll(Photo.convert(contactDetail));
		result.addAll(GroupMembership.convert(contactDetail));
		result.addAll(ScrapLink.convert(contactDetail));
		result.addAll(NaverId.convert(contactDetail));
		// Runs after every kind is converted, so the id passed in wins over the one each converter
		// took from the detail: a detail with raw contact id 12 converted with 40 yields rows that
		// all carry 40.
		for (ContactDataDTO each : result) {
			each.setRawContactId(rawContactId);
		}
		return result;
	}

	/**
	 * Characters of the text columns plus the bytes of DATA15, to size a batch.
	 */
	public int getBytesLength() {
		// Starts from the DATA15 byte count, 0 when it is null, then adds the String.length of
		// each non-null text column, which counts UTF-16 units rather than encoded bytes. For
		// DATA1 "abc", DATA2 "3" and a 100-byte DATA15 the result is 104. Mime type, ids and flags
		// are not counted.
		int length = data15 == null ? 0 : data15.length;
		for (String each : new String[] {data1, data2, data3, data4, data5, data6, data7, data8, data9, data10,
				data11, data12, data13, data14, sync1, sync2, sync3, sync4}) {
			length += each == null ? 0 : each.length();
		}
		return length;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getRawContactId() {
		return rawContactId;
	}

	public void setRawContactId(long rawContactId) {
		this.rawContactId = rawContactId;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getData1() {
		return data1;
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}

	public String getData2() {
		return data2;
	}

	public void setData2(String data2) {
		this.data2 = data2;
	}

	public String getData3() {
		return data3;
	}

	public void setData3(String data3) {
		this.data3 = data3;
	}

	public String getData4() {
		return data4;
	}

	public void setData4(String data4) {
		this.data4 = data4;
	}

	public String getData5() {
		return data5;
	}

	public void setData5(String data5) {
		this.data5 = data5;
	}

	public String getData6() {
		return data6;
	}

	public void setData6(String data6) {
		this.data6 = data6;
	}

	public String getData7() {
		return data7;
	}

	public void setData7(String data7) {
		this.data7 = data7;
	}

	public String getData8() {
		return data8;
	}

	public void setData8(String data8) {
		this.data8 = data8;
	}

	public String getData9() {
		return data9;
	}

	public void setData9(String data9) {
		this.data9 = data9;
	}

	public String getData10() {
		return data10;
	}

	public void setData10(String data10) {
		this.data10 = data10;
	}

	public String getData11() {
		return data11;
	}

	public void setData11(String data11) {
		this.data11 = data11;
	}

	public String getData12() {
		return data12;
	}

	public void setData12(String data12) {
		this.data12 = data12;
	}

	public String getData13() {
		return data13;
	}

	public void setData13(String data13) {
		this.data13 = data13;
	}

	public String getData14() {
		return data14;
	}

	public void setData14(String data14) {
		this.data14 = data14;
	}

	public byte[] getData15() {
		return data15;
	}

	public void setData15(byte[] data15) {
		this.data15 = data15;
	}

	public String getSync1() {
		return sync1;
	}

	public void setSync1(String sync1) {
		this.sync1 = sync1;
	}

	public String getSync2() {
		return sync2;
	}

	public void setSync2(String sync2) {
		this.sync2 = sync2;
	}

	public String getSync3() {
		return sync3;
	}

	public void setSync3(String sync3) {
		this.sync3 = sync3;
	}

	public String getSync4() {
		return sync4;
	}

	public void setSync4(String sync4) {
		this.sync4 = sync4;
	}

}

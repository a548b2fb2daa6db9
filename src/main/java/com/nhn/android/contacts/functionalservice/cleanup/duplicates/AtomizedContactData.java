/*
 * Represents one comparable piece of a raw contact, such as a phone, e-mail, name or
 * name-plus-phone value, for hash-based duplicate grouping. Equality and hash codes depend only on
 * the type and value, never on the raw contact ID. Atoms from different contacts that carry the
 * same data therefore fall into the same hash bucket and compare equal.
 */
package com.nhn.android.contacts.functionalservice.cleanup.duplicates;

/**
 * 해쉬 기반 중복 체크 알고리즘을 구성하기 의한 핵심 클래스.
 * <p/>
 * 중복 식별에 Element로 전화번호,E-mail,naverId,이름,이름+전화번호 단위로 구분하여
 * 중복 identity의 정확도를 높임
 * 
 */
public class AtomizedContactData implements Comparable<AtomizedContactData> {
    private final long rawContactId;
    private final ContactType contactType;
    private final String value;
    private final String hashString;

    public AtomizedContactData(long rawContactId, ContactType contactType, String value) {
        this.rawContactId = rawContactId;
        this.contactType = contactType;
        this.value = value;
        // The type name and the value joined by a space, so TYPE_PHONE with value 123 gives
        // "TYPE_PHONE 123".
        hashString = contactType + " " + value;
    }

    public long getRawContactId() {
        return rawContactId;
    }

    public String getValue() {
        return value;
    }

    public ContactType getContactType() {
        return contactType;
    }

    public String getHashString() {
        return hashString;
    }

    public boolean equals(Object object) {
        return hashString.equals(((AtomizedContactData)object).getHashString());
    }

    @Override
    public int compareTo(AtomizedContactData another) {
        // Orders by enum declaration order first, then by value string. Atoms that are equal under
        // equals therefore sort next to each other.
        int typeCompare = contactType.compareTo(another.contactType);
        if (typeCompare == 0) {
            typeCompare = value.compareTo(another.value);
        }
        return typeCompare;
    }

    public int hashCode() {
        return hashString.hashCode();
    }

    /**
     * 논리적 중복 판단을 하기곧 하기위한 Contact의 Atom으로서 구분.
     */
    public static enum ContactType {
        TYPE_PHONE, TYPE_EMAIL, TYPE_NAVERID, TYPE_NAME, TYPE_NAME_AND_PHONE;
    }
}

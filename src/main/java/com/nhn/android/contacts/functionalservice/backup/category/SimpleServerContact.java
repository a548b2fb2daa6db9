/*
 * Immutable short form of a server contact, used for category listings and built by Jackson from
 * the keys contactNo, name, tel, email and photoUrl.
 */
package com.nhn.android.contacts.functionalservice.backup.category;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.contacts.support.ObjectSupport;

public class SimpleServerContact extends ObjectSupport {
    /**
     * Filled from the JSON key contactNo, so the getter name does not match the key in the server
     * response.
     */
    private final long contactId;
    private final String name;
    private final String tel;
    private final String email;
    private final String photoUrl;

    @JsonCreator
    public SimpleServerContact(@JsonProperty("contactNo") long contactNo, @JsonProperty("name") String name,
            @JsonProperty("tel") String tel, @JsonProperty("email") String email,
            @JsonProperty("photoUrl") String photoUrl) {
        super();
        this.contactId = contactNo;
        this.name = name;
        this.tel = tel;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public long getContactId() {
        return contactId;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getName() {
        return name;
    }

}

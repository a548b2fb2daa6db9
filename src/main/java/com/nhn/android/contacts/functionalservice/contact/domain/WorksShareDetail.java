package com.nhn.android.contacts.functionalservice.contact.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A contact shared in a Works domain, as the Works server sends it; same shape as WorksDetail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorksShareDetail extends WorksDetail {
}

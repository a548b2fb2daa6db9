/*
 * Collects one request's values in two separate maps: one for the URL query string and one for the
 * POST body. Putting the same key twice keeps the last value. Both getters return the live maps,
 * which AbstractContactsApi changes while sending by removing "m".
 */
package com.nhn.android.contacts.functionalservice.api;

import java.util.HashMap;
import java.util.Map;

public class ApiParameter {
    private Map<String, Object> getParameters = new HashMap<String, Object>();
    private Map<String, Object> postParameters = new HashMap<String, Object>();

    public void putToGetParameter(String key, Object object) {
        this.getParameters.put(key, object);
    }

    public void putToPostParameter(String key, Object object) {
        this.postParameters.put(key, object);
    }

    public Map<String, Object> getGetParameters() {
        return getParameters;
    }

    public Map<String, Object> getPostParameters() {
        return postParameters;
    }
}

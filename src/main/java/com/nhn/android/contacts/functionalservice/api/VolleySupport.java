/*
 * Lazily creates one process-wide Volley RequestQueue on ContactsHurlStack(30000) with the
 * application context. getInstance is synchronized, so only one instance is built.
 */
package com.nhn.android.contacts.functionalservice.api;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nhn.android.contacts.NaverContactsApplication;

public class VolleySupport {

    private static VolleySupport instance;

    private RequestQueue requestQueue;

    private VolleySupport() {
        // Creating the queue here means an OutOfMemoryError leaves instance null, so the next
        // getInstance call tries again.
        requestQueue = getRequestQueue();
    }

    public static synchronized VolleySupport getInstance() {
        if (instance == null) {
            instance = new VolleySupport();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(NaverContactsApplication.getContext(),
                    new ContactsHurlStack(30000));
        }
        return requestQueue;
    }

}

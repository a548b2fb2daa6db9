package com.nhn.android.contacts.functionalservice.api.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

/**
 * A ContactsRequest without the client info (device id, device type, app version, push key):
 * RequestApi uses it when includeClientInfo is false. Only the caller's own params are sent.
 */
public class SimpleRequest extends ContactsRequest {

    public SimpleRequest(String url, Map<String, String> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, params, listener, errorListener);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Returns only the caller's params, leaving out the client info that ContactsRequest adds.
        return params;
    }
}

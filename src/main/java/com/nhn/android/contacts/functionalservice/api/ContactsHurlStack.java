/*
 * Volley HTTP stack that opens each connection through OkHttp's OkUrlFactory and applies a fixed
 * read timeout to it. One OkHttpClient is created per stack instance and serves all of that
 * stack's connections.
 */
package com.nhn.android.contacts.functionalservice.api;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ContactsHurlStack extends HurlStack {

	private int readTimeout;
	private OkUrlFactory okUrlFactory;

	/**
	 * readTimeout is passed to HttpURLConnection.setReadTimeout, which takes milliseconds; 0 means
	 * no timeout.
	 */
	public ContactsHurlStack(int readTimeout) {
		this.readTimeout = readTimeout;
		okUrlFactory = new OkUrlFactory(new OkHttpClient());
	}
	
	@Override
	protected HttpURLConnection createConnection(URL url) throws IOException {
		HttpURLConnection result = okUrlFactory.open(url);
	    result.setReadTimeout(readTimeout);
	    return result;
	}
}

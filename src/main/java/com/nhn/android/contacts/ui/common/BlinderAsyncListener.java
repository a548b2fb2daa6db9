/*
 * Three callbacks that BlinderAsyncTask calls, in this order, during its AsyncTask phases.
 */
package com.nhn.android.contacts.ui.common;

/**
 * 비동기 작업
 */
public interface BlinderAsyncListener {

    void onPreExecute();

    void doInBackground();

    void onPostExecute();

}

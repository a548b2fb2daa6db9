/*
 * Receives the local path of a downloaded photo and returns a result.
 */
package com.nhn.android.contacts.functionalservice.photo;

public interface PhotoDownCallback<T> {

    public T doTask(String tempFilePath);

}

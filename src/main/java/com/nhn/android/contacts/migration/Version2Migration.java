/*
 * Deletes the works folder in the app's directory on external storage
 * (<external>/Android/data/<package>/works) together with everything inside it.
 */
package com.nhn.android.contacts.migration;

import android.content.Context;
import android.os.Environment;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.support.log.NLog;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class Version2Migration implements Migration {

    private static final String LOG_TAG = Version2Migration.class.getSimpleName();

    @Override
    public void migration() {
        deleteAllWorksPhoto();
    }


    private void deleteAllWorksPhoto(){

        try {
            Context context = NaverContactsApplication.getContext();
            String worksPhotoPathRoot =
                    Environment.getExternalStorageDirectory().getAbsolutePath() +
                            "/Android/data/" + context.getPackageName() + "/works";

            // forceDelete removes the directory recursively and throws if it is missing or cannot
            // be deleted; the catch logs at debug level, so the migration continues either way.
            FileUtils.forceDelete(new File(worksPhotoPathRoot));

        } catch(Exception e){
            NLog.debug(LOG_TAG, "WORKS PHOTO DIRECTORY DELETE ERROR");
        }

    }
}

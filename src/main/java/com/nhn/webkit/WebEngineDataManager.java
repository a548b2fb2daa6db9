/*
 * Copies browser data between two on-disk engine directories and the platform cookie manager.
 * syncCookie reads the cookies table chosen by WebEngine.getEngineType(), rebuilds each persistent
 * row as a cookie string using the two expiry formatters, and hands it to CookieManager; syncAll
 * wraps it and swallows errors. syncLocalStorage mirrors one local-storage database into the other
 * engine's directory, while copyTable does a generic row copy, and both check isTableExist first.
 * Every member is static, so flags such as mClearPageOnError are shared process-wide.
 */
package com.nhn.webkit;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.nhn.android.log.Logger;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class WebEngineDataManager {
    public static String mUrlLog = " none";
    /**
     * Read by hasCustomErrorPage; public and static, so any caller changes it for the whole
     * process.
     */
    public static boolean mClearPageOnError = false;



    /**
     * LSTORAGE_PATH is concatenated from this once at class initialization, so reassigning
     * DATA_PATH later leaves those entries unchanged, while the cookie paths in syncCookie are
     * rebuilt on each call.
     */
    public static String DATA_PATH = "/data/data/com.nhn.android.search";

    /**
     * Indexed by engine type: syncLocalStorage reads entry getEngineType() and writes entry (type
     * + 1) % 2, so type 0 copies index 0 to index 1 and type 1 copies the other way.
     */
    public static String LSTORAGE_PATH[] = {
        DATA_PATH + "/app_webview/Local Storage", 
        DATA_PATH + "/app_content_shell/content_shell/Local Storage"
    };


    /**
     * Formats an expiry as 'weekday, dd-Mon-yyyy HH:mm:ss GMT' in the US locale, reading offset as
     * milliseconds for Timestamp; syncCookie passes expires_utc divided by 1000 to get that unit.
     */
    public static String getExpireFromGregorianMill( long offset ) {
        String expires;
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss",Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar c = GregorianCalendar.getInstance();
        c.setTime(new Timestamp(offset));
        // shift from the 1601-based epoch of the cookie store to the Unix epoch
        c.add(Calendar.YEAR,-369);
        expires = sdf.format(c.getTime())+" GMT";
        return expires;
    }

    public static boolean hasCustomErrorPage() {
        return mClearPageOnError;
    }


    @SuppressLint("NewApi")
    public static int copyTable(Context context, SQLiteDatabase srcDB, String tableName, SQLiteDatabase dstDB, boolean bBlob) {
        if(isTableExist(srcDB, tableName)) {
            Cursor cursor = srcDB.rawQuery("SELECT * FROM " + tableName + ";", null);

            String [] cols = cursor.getColumnNames();

            cursor.moveToFirst();

            while(!cursor.isAfterLast()) {
                ContentValues cv = new ContentValues(cols.length);

                for(int i = 0; i < cols.length; i++) {
                    if(cols[i].equals("encrypted_value")) continue;
                    switch(cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            cv.put(cols[i], cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            cv.put(cols[i], cursor.getString(i));
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            cv.put(cols[i], cursor.getBlob(i));
                            break;
                    }
                }

                // SQLiteDatabase.insert signals a failed row by returning -1 rather than throwing,
                // so a rejected row is dropped and the loop goes on.
                dstDB.insert(tableName, null, cv);

                cursor.moveToNext();
            }
        }

        return 0;
    }

    
    /**
     * Any exception from syncCookie, including a failure to open or query the database, is printed
     * and swallowed.
     */
    public static void syncAll(Context context) {

        try {
            syncCookie(context);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats now plus oneDay days in the same date form as getExpireFromGregorianMill; syncCookie
     * passes 5 * 365 = 1825 for about five years ahead. The long is narrowed to int for
     * Calendar.add.
     */
    public static String getExpire( long oneDay ){	
        String expires;
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss",Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar c = GregorianCalendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DATE,(int)oneDay);
        expires = sdf.format(c.getTime())+" GMT";
        return expires;
    }

    
    public static void syncCookie(Context context) {
        // Clears the platform store first, so afterwards it holds only the persistent rows copied
        // below.
        CookieManager.getInstance().removeAllCookie();

        SQLiteDatabase srcDB = null;

        // Engine type 0 reads the content_shell database and any other value the app_webview one;
        // openOrCreateDatabase creates an empty file if none exists, and the cookies query then
        // throws to the caller.
        if( WebEngine.getEngineType() == 0 ) {
            srcDB = context.openOrCreateDatabase(DATA_PATH + "/app_content_shell/Cookies", Context.MODE_PRIVATE, null); 
        }
        else
            srcDB = context.openOrCreateDatabase(DATA_PATH + "/app_webview/Cookies", Context.MODE_PRIVATE, null);

        if(srcDB != null) {
            Cursor cursor = srcDB.rawQuery("SELECT * FROM cookies;", null);

            cursor.moveToFirst();


            // Built once from the cursor, then reloaded from each row with setData before its
            // fields are read.
            CookieTable ct = new CookieTable(cursor);

            while(!cursor.isAfterLast()) {
                ct.setData(cursor);

                // Rows whose persistent value is not 1 are skipped.
                if(ct.persistent == 1) {
                    StringBuffer cookieString = new StringBuffer( 4 * 1024 );
                    cookieString.append(ct.name);
                    cookieString.append( '=' );
                    cookieString.append(ct.value);
                    cookieString.append("; expires=");
                    String url;
                    // SVC_LIST gets a fresh expiry five years from now instead of its stored one.
                    if(ct.name.equals("SVC_LIST")) {
                        cookieString.append(getExpire(5 * 365));
                    }
                    else {
                        cookieString.append(getExpireFromGregorianMill(ct.expires_utc / 1000));
                    }

                    if(ct.host_key.startsWith(".")) {
                        cookieString.append("; domain=");
                        cookieString.append(ct.host_key);
                        cookieString.append("; path=" + ct.path);
                        url = "http://m" + ct.host_key;
                    }
                    else {
                        url = "http://" + ct.host_key;
                        cookieString.append("; path=/" );
                    }
                    if(ct.secure > 0) cookieString.append("; secure");
                    if(ct.httponly > 0) cookieString.append("; httpOnly");

                    String item = cookieString.toString();

                    Logger.e("COOKIE", url);
                    CookieManager.getInstance().setCookie(url, item);
                    // Syncs after each single cookie rather than once after the loop.
                    CookieSyncManager.getInstance().sync();
                }

                cursor.moveToNext();
            }

            cursor.close();

            srcDB.close();

            try {
                // Blocks the calling thread for 500 ms after the database is closed.
                Thread.sleep(500);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Counts sqlite_master entries of type table with that name, bound as a parameter so the name
     * needs no quoting. A count of 1 gives true; 0 or any exception gives false, the exception
     * being printed.
     */
    public static boolean isTableExist(SQLiteDatabase db, String tableName) {
        String sql = "SELECT COUNT(*) FROM sqlite_master WHERE type='table' and name=?";
        boolean result = false;
        try {
            Cursor cursor = db.rawQuery(sql, new String[] { tableName });

            if( cursor != null && cursor.moveToFirst() ) {
                if(cursor.getCount() > 0 && cursor.getInt(0) > 0) result = true;	
            }
            cursor.close();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }


    /**
     * Requires getEngineType() to be 0 or 1, since both values index the two-entry LSTORAGE_PATH.
     * Nothing happens unless the source localstorage file exists; when the copy runs, the
     * destination table ends up holding exactly the source rows.
     */
    public static void syncLocalStorage(Context context) {
        String src = LSTORAGE_PATH[WebEngine.getEngineType()];
        String dst = LSTORAGE_PATH[(WebEngine.getEngineType() + 1) % 2];

        SQLiteDatabase srcDB = null;
        SQLiteDatabase dstDB = null;
        File file = new File(src + "/" + "http_m.search.naver.com_0.localstorage");
        if(file.exists()) {
            File dstDir = new File(dst);
            // A false result, as when the directory already exists, does not stop the copy.
            if(dstDir.mkdirs()) {
            }
            srcDB = context.openOrCreateDatabase(src + "/http_m.search.naver.com_0.localstorage", Context.MODE_PRIVATE, null);
            dstDB = context.openOrCreateDatabase(dst + "/http_m.search.naver.com_0.localstorage", Context.MODE_PRIVATE, null);

            // Without ItemTable in the source both handles are closed and the destination gets no
            // table or row changes.
            if(!isTableExist(srcDB, "ItemTable")) {
                closeLocalStorageDB(srcDB, dstDB);

                return;
            }

            String sql = "CREATE TABLE IF NOT EXISTS ";

            sql += "ItemTable (key TEXT UNIQUE ON CONFLICT REPLACE, value BLOB NOT NULL ON CONFLICT FAIL)";

            // In this schema a repeated key replaces the older row and a null value fails the
            // insert.
            dstDB.execSQL(sql);

            // init table : delete all rows
            dstDB.delete("ItemTable", "1", null);

            Cursor cursor = srcDB.rawQuery("SELECT * FROM " + "ItemTable" + ";", null);


            cursor.moveToFirst();

            while(!cursor.isAfterLast()) {
                // Reads by position, so key must be column 0 and value column 1 in the source
                // table.
                String key = cursor.getString(0);
                byte [] value = cursor.getBlob(1);

                try {
                    // Decoded with the platform default charset only for debug logging; a failure
                    // here does not stop the copy.
                    String tmp = new String(value);
                    Logger.d("HHTP", tmp);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // A statement is compiled and closed per row; INSERT OR REPLACE keeps the last
                // value for a repeated key.
                SQLiteStatement st = dstDB.compileStatement( "INSERT OR REPLACE INTO " + "ItemTable" + "(key,value) VALUES(?,?); " );
                st.bindString(1, key);
                st.bindBlob(2, value);	
                st.executeInsert();
                st.close();


                cursor.moveToNext();
            }

            cursor.close();

            closeLocalStorageDB(srcDB, dstDB);
        }        	
    }

    /**
     * Null and isOpen checks let this take either handle in any state, including unopened or
     * already closed.
     */
    static void closeLocalStorageDB(SQLiteDatabase srcDB, SQLiteDatabase dstDB) {
        if(srcDB != null && srcDB.isOpen()) srcDB.close();
        if(dstDB != null && dstDB.isOpen()) dstDB.close();     
    }
}

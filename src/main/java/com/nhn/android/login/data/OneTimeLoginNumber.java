/*
 * Holds one one-time login number with its status, owning id, expiry and error details, and
 * converts it between a pipe-delimited string, a server JSON response and an Android Parcel. The
 * String constructor first resets every field through initValue, then fills them from seven
 * pipe-separated fields if present, otherwise parses the text as JSON. isValid combines status,
 * expiry in epoch seconds and lifetime. toStringForSerialization writes fields in the order the
 * String constructor reads them, and writeToParcel writes them in the order the Parcel constructor
 * reads them.
 */
package com.nhn.android.login.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.login.data.OneTimeLoginNumberManager.OneTimeNumberResponseStat;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.FidoConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class OneTimeLoginNumber implements Parcelable {

    private static final String TAG = "OneTimeLoginNumber";

    private static final String DEFAULT_NUMBER = "--------";
    private static final String DEFAULT_ID = "--------";

    public static final Parcelable.Creator<OneTimeLoginNumber> CREATOR = new Parcelable.Creator<OneTimeLoginNumber>() {
        @Override
        public OneTimeLoginNumber createFromParcel(Parcel in) {
            return new OneTimeLoginNumber(in);
        }

        @Override
        public OneTimeLoginNumber[] newArray(int size) {
            return new OneTimeLoginNumber[size];
        }
    };

    private String number;
    /**
     * Absolute expiry in epoch seconds, compared against System.currentTimeMillis() / 1000.
     */
    private long expiredTimestamp;
    /**
     * Lifetime in seconds; isValid requires it to be greater than zero.
     */
    private long max_expires_in;
    private String id;
    private String desc;
    private int errorCode;

    private OneTimeNumberResponseStat status;

    /**
     * OneTime Login Number를 신규 생성해야 하거나, 내부에 보유한 값이 사용할 수 없는 형태일 경우 대체 되는 값<br>
     * 기본 값 형태 -
     * <ul>
     * <li>stat: {@code FAIL}</li>
     * <li>errorcode : -1</li>
     * <li>errorDesc : null</li>
     * <li>number : {@value OneTimeLoginNumber#DEFAULT_NUMBER}</li>
     * <li>expiredTimestamp : 0</li>
     * <li>max_expires_in : 60</li>
     * <li>id : DEFAULT_ID</li>
     * </ul>
     */
    public OneTimeLoginNumber() {
        initValue();
    }

    /**
     * Serialize된 값을 기반으로 현재 값을 복원한다.
     * 
     * @param otln
     *            Serialize된 값
     */
    public OneTimeLoginNumber(Parcel otln) {
        // Reads must follow exactly the order used by writeToParcel, with status last.
        this.number = otln.readString();
        this.expiredTimestamp = otln.readLong();
        this.max_expires_in = otln.readLong();
        this.id = otln.readString();
        this.desc = otln.readString();
        this.errorCode = otln.readInt();
        // fromString throws IllegalArgumentException for unrecognised text, so such a parcel
        // cannot be restored.
        this.status = OneTimeNumberResponseStat.fromString(otln.readString());
    }

    /**
     * Serialize된 값을 OneTimeLoginNumber Type으로 변환한다.<br>
     * 
     * @param otln
     *            Serialize된 값
     */
    public OneTimeLoginNumber(String otln) {
        initValue();
        // The pipe is escaped because split takes a regex; trailing empty fields are dropped, so
        // the trailing pipe written by toStringForSerialization still yields seven parts.
        String[] loginvalue = otln == null ? null : otln.split("\\|");

        // For example, "SUCCESS|12345678|1000|60|abc|ok|0|" splits into seven parts, read by index
        // 0 to 6.
        if (loginvalue != null && loginvalue.length >= 7) {
            // An unrecognised status text throws IllegalArgumentException out of this constructor.
            status = OneTimeNumberResponseStat.fromString(loginvalue[0]);
            number = loginvalue[1];

            try {
                expiredTimestamp = Long.valueOf(loginvalue[2]);
                max_expires_in = Long.valueOf(loginvalue[3]);
                errorCode = Integer.valueOf(loginvalue[6]);
            } catch (Exception e) {
                // default expired time
                expiredTimestamp = System.currentTimeMillis() / 1000;
                // Any numeric parse failure resets all three numeric fields together, making the
                // expiry the current second.
                max_expires_in = 33;
                errorCode = -1;
            }
            id = loginvalue[4];
            desc = loginvalue[5];
        } else if (otln != null && otln.length() > 0) {
            if (FidoConfig.debugMode) {
                Logger.debug(TAG, "OTN Server response : " + otln);
            }
            try {
                JSONObject otnJSONData = new JSONObject(otln);
                try {
                    // A missing "stat" key gives FAIL.
                    status = OneTimeNumberResponseStat.fromString((String) otnJSONData.get("stat"));
                } catch (JSONException jsone) {
                    status = OneTimeNumberResponseStat.FAIL;
                }
                number = this.getParseValue(otnJSONData, "number");

                String expires_in_str = this.getParseValue(otnJSONData, "expires_in");
                // This local variable shadows the field and stays 60 when "expires_in" is missing
                // or not numeric.
                long max_expires_in = 60;

                try {
                    max_expires_in = Integer.parseInt(expires_in_str);
                } catch (Exception e) {
                    ;
                }

                this.max_expires_in = max_expires_in;
                // Expiry is now plus lifetime, e.g. now 1000 and expires_in 30 give 1030.
                this.expiredTimestamp = max_expires_in + System.currentTimeMillis() / 1000;
                this.id = this.getParseValue(otnJSONData, "id");
                this.desc = this.getParseValue(otnJSONData, "desc");
                this.errorCode = this.getParseIntValue(otnJSONData, "code");
            } catch (Exception e) {
                // Malformed JSON leaves the fields set before the failure, and the defaults from
                // initValue for the rest.
                Logger.logException(e);
            }
            if (FidoConfig.debugMode) {
                Logger.debug(TAG, "[dump] " + this.toString());
            }
        }
    }

    /**
     * Returns -1 when the key is missing or its value cannot be read as an int.
     */
    private int getParseIntValue(JSONObject json, String key) {
        int errorcode = -1;
        if (json != null) {
            try {
                errorcode = json.getInt(key);
            } catch (JSONException jsone) {

            }
        }
        return errorcode;
    }

    /**
     * Returns an empty string when the key is missing; a non-string value throws
     * ClassCastException to the caller.
     */
    private String getParseValue(JSONObject json, String key) {
        String value = "";
        try {
            value = (json == null ? "" : (String) json.get(key));
        } catch (JSONException jsone) {

        }
        return value;
    }

    private void initValue() {
        this.status = OneTimeNumberResponseStat.FAIL;
        this.number = DEFAULT_NUMBER;
        this.expiredTimestamp = 0;
        this.max_expires_in = 60;
        this.id = DEFAULT_ID;
        this.desc = null;
        this.errorCode = -1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 일회용 비밀번호를 사용자가 확인하지 못하도록 막는다.<br>
     * 비즈니스 로직에서 일회용비밀번호를 확인하는 모든 부분에서는 isValid() 를 사용하여 일회용비밀번호의 상태를 파악하여 적절히 처리해야 한다.
     * 
     */
    public void discardNum() {
        this.number = DEFAULT_NUMBER;
    }

    public String getErrorDesc() {
        // For example, desc "bad" and errorCode 5 give "bad(errno:5)".
        return desc + "(errno:" + String.valueOf(errorCode) + ")";
    }

    public Long getExpiredTimestamp() {
        return this.expiredTimestamp;
    }

    /**
     * 일회용비밀번호 만족에 이용될 값이 앞으로 얼마나 사용 가능한지 계산하여 반환한다.
     * 
     */
    public long getExpires() {
        // Goes negative once expired, e.g. expiry 1030 at now 1040 gives -10.
        return this.expiredTimestamp - System.currentTimeMillis() / 1000;
    }

    public String getId() {
        return this.id;
    }

    /**
     * 현재 OneTimeLoginNumber의 값을 반환한다. 값이 내부적으로 유효하지 않은 경우에는 OneTimeLoginNumber를 만족하는 default 값을
     * 제공한다.
     * 
     */
    public String getLoginNumber() {
        return this.number;
    }

    public int getMaxExpires() {
        return (int) this.max_expires_in;
    }

    public OneTimeNumberResponseStat getStatus() {
        return status;
    }

    public boolean isValid() {
        long currentTimestamp = System.currentTimeMillis() / 1000;
        // Expiry is inclusive: the number is still valid in the exact second equal to
        // expiredTimestamp.
        return this.status == OneTimeNumberResponseStat.SUCCESS && currentTimestamp <= this.expiredTimestamp
                && this.max_expires_in > 0;
    }

    public void setStatus(OneTimeNumberResponseStat status) {
        this.status = status;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("stat:").append(this.status.name()).append(",");
        buf.append("num:").append(this.number).append(",");
        buf.append("expiredtimestamp:").append(this.expiredTimestamp).append(",");
        buf.append("max_expires_in:").append(this.max_expires_in).append(",");
        buf.append("id:").append(this.id).append(",");
        buf.append("desc:").append(this.desc).append(",");
        buf.append("errorCode:").append(this.errorCode);
        return buf.toString();
    }

    public String toStringForSerialization() {
        StringBuilder buf = new StringBuilder();
        // Field order matches indices 0 to 6 in the String constructor; a null desc is written as
        // the text "null".
        buf.append(this.status.name()).append("|");
        buf.append(this.number).append("|");
        buf.append(this.expiredTimestamp).append("|");
        buf.append(this.max_expires_in).append("|");
        buf.append(this.id).append("|");
        buf.append(this.desc).append("|");
        buf.append(this.errorCode).append("|");
        return buf.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(this.number);
        out.writeLong(this.expiredTimestamp);
        out.writeLong(this.max_expires_in);
        out.writeString(this.id);
        out.writeString(this.desc);
        out.writeInt(this.errorCode);
        // Status is written as its getValue text so the Parcel constructor can map it back with
        // fromString.
        out.writeString(this.status.getValue());
    }
}

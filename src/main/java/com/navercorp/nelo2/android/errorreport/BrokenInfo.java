/*
 * Parcelable carrier for a crash: the Throwable, the icon, title and text resource ids for the
 * report dialog, and the report settings (crash mode, send mode, enable and debug flags, init-log
 * mode, maximum file size). writeToParcel and CREATOR write and read the fields in one fixed
 * order, so both must change together. The int fields default to -1 and keep that value through a
 * parcel when they are never set.
 */
package com.navercorp.nelo2.android.errorreport;

import android.os.Parcel;
import android.os.Parcelable;

import nelo.report.config.types.CrashReportMode;
import nelo.report.config.types.NeloSendMode;
import nelo.report.config.types.SendInitLogMode;

public class BrokenInfo implements Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them. That order is not the declaration
     * order, because maxFileSize comes between neloDebug and sendInitLog.
     */
    public static final Creator<BrokenInfo> CREATOR = new Creator<BrokenInfo>() {
        @Override
        public BrokenInfo createFromParcel(Parcel in) {
            // writeToParcel에서 write 한 순서대로 읽는다.
            BrokenInfo obj = new BrokenInfo();
            // Throwable is Serializable, so the whole exception, including its cause chain and
            // stack trace, goes through Java serialization.
            obj.throwable = (Throwable) in.readSerializable();
            obj.resDialogIcon = in.readInt();
            obj.resDialogTitle = in.readInt();
            obj.resDialogText = in.readInt();
            obj.crashReportMode = (CrashReportMode) in.readSerializable();
            obj.neloSendMode = (NeloSendMode) in.readSerializable();
            // The Booleans go through writeSerializable rather than writeInt, so a null flag comes
            // back as null and not as false.
            obj.neloEnable = (Boolean) in.readSerializable();
            obj.neloDebug = (Boolean) in.readSerializable();
            obj.maxFileSize = in.readInt();
            obj.sendInitLog = (SendInitLogMode) in.readSerializable();
            return obj;
        }

        @Override
        public BrokenInfo[] newArray(int size) {
            return new BrokenInfo[size];
        }
    };

    /**
     * The fields are public and can be set directly as well as through the setters.
     */
    public Throwable throwable;
    /**
     * All three dialog resource ids start at -1 until a setter or the parcel assigns them.
     */
    public int resDialogIcon = -1;
    public int resDialogTitle = -1;
    public int resDialogText = -1;
    public CrashReportMode crashReportMode;
    public NeloSendMode neloSendMode;
    public Boolean neloEnable;
    public Boolean neloDebug;
    public SendInitLogMode sendInitLog;
    /**
     * Starts at -1 when unset. It is written and read as a plain int between the two debug flags
     * and sendInitLog.
     */
    public int maxFileSize = -1;

    public CrashReportMode getCrashReportMode() {
        return crashReportMode;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public Boolean getNeloDebug() {
        return neloDebug;
    }

    public Boolean getNeloEnable() {
        return neloEnable;
    }

    public NeloSendMode getNeloSendMode() {
        return neloSendMode;
    }

    public int getResDialogIcon() {
        return resDialogIcon;
    }

    public int getResDialogText() {
        return resDialogText;
    }

    public int getResDialogTitle() {
        return resDialogTitle;
    }

    public SendInitLogMode getSendInitLog() {
        return sendInitLog;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setCrashReportMode(CrashReportMode crashReportMode) {
        this.crashReportMode = crashReportMode;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setNeloDebug(Boolean neloDebug) {
        this.neloDebug = neloDebug;
    }

    public void setNeloEnable(Boolean neloEnable) {
        this.neloEnable = neloEnable;
    }

    public void setNeloSendMode(NeloSendMode neloSendMode) {
        this.neloSendMode = neloSendMode;
    }

    public void setResDialogIcon(int resDialogIcon) {
        this.resDialogIcon = resDialogIcon;
    }

    public void setResDialogText(int resDialogText) {
        this.resDialogText = resDialogText;
    }

    @Override
    public String toString() {
        // Prints every field, including the throwable's own toString.
        return "BrokenInfo{" +
                "throwable=" + throwable +
                ", resDialogIcon=" + resDialogIcon +
                ", resDialogTitle=" + resDialogTitle +
                ", resDialogText=" + resDialogText +
                ", crashReportMode=" + crashReportMode +
                ", neloSendMode=" + neloSendMode +
                ", neloEnable=" + neloEnable +
                ", neloDebug=" + neloDebug +
                ", sendInitLog=" + sendInitLog +
                ", maxFileSize=" + maxFileSize +
                '}';
    }

    public void setResDialogTitle(int resDialogTitle) {
        this.resDialogTitle = resDialogTitle;
    }

    public void setSendInitLog(SendInitLogMode sendInitLog) {
        this.sendInitLog = sendInitLog;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Adding a field means writing it here and reading it in CREATOR at the same position.
        // Otherwise every field read after it is shifted.
        out.writeSerializable(this.throwable);
        out.writeInt(this.resDialogIcon);
        out.writeInt(this.resDialogTitle);
        out.writeInt(this.resDialogText);
        out.writeSerializable(this.crashReportMode);
        out.writeSerializable(this.neloSendMode);
        out.writeSerializable(this.neloEnable);
        out.writeSerializable(this.neloDebug);
        out.writeInt(this.maxFileSize);
        out.writeSerializable(this.sendInitLog);
    }
}

/*
 * Represents one logged session and uploads it. sendAllFiles posts each regular file in the
 * appender's session directory to the upload URL, then posts a JSON metadata record. It reports
 * start, percentage progress, and either failure or finish to the callback. The callback and
 * trigger type must be set before sending; SeshatAgent does this. Archives order by creation time.
 */
package com.navercorp.seshat.androidagent;

import com.navercorp.seshat.androidagent.internal.appender.FileAppender;
import com.navercorp.seshat.androidagent.internal.util.JsonUtil;
import com.navercorp.seshat.androidagent.internal.util.UrlUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class SessionLogArchive implements Comparable {

    /**
     * The placeholders are filled in sendAllFiles with the app key, the session ID and, for
     * uploads, the file name.
     */
    private static final String METADATA_URL = "/receive/{appKey}/{sessionId}/metadata";
    private static final String UPLOAD_URL = "/receive/{appKey}/{sessionId}/file/{fileName}";

    private String sessionId;
    private long createdAt;
    private long estimatedSize;
    private String userComment;
    private SessionLogArchiveCallback callback;

    /**
     * Must be non-null before sendAllFiles, which calls toString on it for the metadata.
     */
    private SendTriggerType sendTriggerType;
    
    private FileAppender sessionAppender;

    public SessionLogArchive(String sessionId, long createdAt, long estimatedSize, FileAppender appender) {
        this.sessionId = sessionId;
        this.createdAt = createdAt;
        this.estimatedSize = estimatedSize;
        this.sessionAppender = appender;
    }
    
    protected void setCallback(SessionLogArchiveCallback callback) {
        this.callback = callback;
    }
    
    protected void setSendTriggerType(SendTriggerType sendTriggerType) {
        this.sendTriggerType = sendTriggerType;
    }
    
    public String getSessionId() {
        return sessionId;
    }

    public long getCreatedAtLong() {
        return createdAt;
    }
    
    public long getEstimatedSize() {
        return estimatedSize;
    }

    public SendTriggerType getSendTriggerType() {
        return sendTriggerType;
    }

    public String getUserComment() {
        return userComment;
    }

    public void addAdditionalFile(File file, String filename) {
        sessionAppender.putAndCompressFile(file, filename);
    }
    
    public void setUserComment(String comment) {
        this.userComment = comment;
    }

    protected void sendAllFiles() {
        if (callback != null) {
            callback.onTransferStart();
        }

        int sentFiles = 0;
        int totalFiles = 0;

        long crashedAt = 0;

        File dir = new File(sessionAppender.getSessionDirectory());
        if (dir.isDirectory()) {
            File[] list = dir.listFiles();
            // The extra one counts the metadata post. With 3 files, totalFiles is 4 and progress
            // reports 25, 50, 75, then 100 after the metadata.
            totalFiles = list.length + 1;
            
            for (File file : list) {
                if (file.isFile()) {
                    // For app key "k", session "s" and file "a.log", this becomes the server URL
                    // followed by "/receive/k/s/file/a.log".
                    String uploadUrl = SeshatAgent.getServerUrl() + UPLOAD_URL;
                    uploadUrl = uploadUrl.replace("{appKey}", SeshatAgent.getAppKey());
                    uploadUrl = uploadUrl.replace("{sessionId}", sessionId);
                    uploadUrl = uploadUrl.replace("{fileName}", file.getName());

                    int result = UrlUtil.doPost(uploadUrl, file, "application/octet-stream");
                    // The first non-200 response stops everything. Remaining files and the
                    // metadata are not sent, and onTransferFailed fires once.
                    if (result != HttpURLConnection.HTTP_OK) {
                        if (callback != null) {
                            callback.onTransferFailed();
                        }
                        return;
                    }
                    
                    // The modification time of crash.txt becomes seshat_crashed_at in the
                    // metadata.
                    if (file.getName().equals("crash.txt")) {
                        crashedAt = file.lastModified();
                    }

                    if (callback != null) {
                        // sentFiles only feeds progress reports, so it is counted only when there
                        // is a callback to report to.
                        sentFiles++;
                        callback.onTransferProgress((int)(((float)sentFiles / totalFiles) * 100.0f));
                    }
                }
            }
            
        }

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("seshat_send_type", sendTriggerType.toString());
        if (userComment != null) {
            data.put("seshat_user_comment", userComment);
        }
        // Zero means no crash.txt was uploaded, so the key is left out.
        if (crashedAt != 0) {
            data.put("seshat_crashed_at", crashedAt);
        }

        String metadataUrl = SeshatAgent.getServerUrl() + METADATA_URL;
        metadataUrl = metadataUrl.replace("{appKey}", SeshatAgent.getAppKey());
        metadataUrl = metadataUrl.replace("{sessionId}", sessionId);
        int metaResult = UrlUtil.postJson(metadataUrl, JsonUtil.getJsonProperty(data));
        if (metaResult != HttpURLConnection.HTTP_OK) {
            if (callback != null) {
                callback.onTransferFailed();
            }
            return;
        }

        // The metadata post counts as the final step of totalFiles.
        if (callback != null) {
            sentFiles++;
            callback.onTransferProgress((int)(((float)sentFiles / totalFiles) * 100.0f));
        }
        
        if (callback != null) {
            callback.onTransferFinished();
        }
    }
    
    @Override
    public int compareTo(Object o) {
        if (o instanceof SessionLogArchive) {
            // Only the sign of the long difference is used, rather than casting it to int, which
            // could overflow for distant timestamps.
            long diff = this.getCreatedAtLong() - ((SessionLogArchive) o).getCreatedAtLong();
            if (diff < 0) {
                return -1;
            } else if (diff > 0) {
                return 1;
            } else {
                return 0;
            }
        } else {
            // Any non-archive object compares as equal.
            return 0;
        }
    }
    
    public enum SendTriggerType {
        USER, 
        CRASH_AUTO,
        CRASH_USER,
        CRASH_INSTANT
    }
}

/*
 * Holds one log record: tag, thread name, source position, namespace, level, and a
 * brace-placeholder format with its arguments. `setStackTrace` finds the caller's frame and fills
 * in the position and namespace. `getFormattedMessage` puts the arguments into the format, capping
 * length at `MAX_LINE_LENGTH`. `getJsonProperty` gathers these fields, plus the inherited uuid and
 * timestamp, into a map and serializes it through `JsonUtil`.
 */
package com.navercorp.seshat.androidagent.internal.logging;

import com.navercorp.seshat.androidagent.Level;
import com.navercorp.seshat.androidagent.Log;
import com.navercorp.seshat.androidagent.Logger;
import com.navercorp.seshat.androidagent.internal.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class StandardLoggingEvent extends LoggingEvent {
    /**
     * The limit is 102,400 characters. It applies to each argument's string and to the message as
     * it is built.
     */
    private static final int MAX_LINE_LENGTH = 100 * 1024;
    private String tag;
    private String thread;
    private String position;
    private String namespace;
    private Level level;
    private String format;
    private Object[] objects;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    /**
     * Walks the frames in order and skips those from the VM stack, `Thread`, `Log`, `Logger` and
     * `Instrumentation`. The first remaining frame supplies position "Foo.java:42" and namespace
     * "com.x.Foo$bar". If every frame is skipped, both fields keep their earlier values.
     */
    public void setStackTrace(StackTraceElement elements[]) {
        for (StackTraceElement st : elements) {

            if (st.getClassName().equals("dalvik.system.VMStack")) {
                continue;
            }

            if (st.getClassName().equals("java.lang.Thread")) {
                continue;
            }

            if (st.getClassName().equals(Log.class.getCanonicalName())) {
                continue;
            }

            if (st.getClassName().equals(Logger.class.getCanonicalName())) {
                continue;
            }

            if (st.getClassName().equals("android.app.Instrumentation")) {
                continue;
            }

            position = st.getFileName() + ":" + st.getLineNumber();
            namespace = st.getClassName() + "$" + st.getMethodName();
            break;
        }
    }

    public String getThread() {
        return thread;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public void setThread(Thread thread) {
        this.thread = thread.getName();
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public Object[] getObjects() {
        return objects;
    }

    public void setObjects(Object[] objects) {
        this.objects = objects;
    }

    /**
     * Needs `format` and `objects` to be set before it is called.
     */
    public String getFormattedMessage() {
        String message = null;
        // Splitting on any `{...}` placeholder keeps a leading empty token but drops trailing
        // empty ones. So "x={} y={}" gives ["x=", " y="], and "{}" gives an empty array.
        String tokens[] = format.split("\\{[^\\}]*\\}");
        if (tokens.length > 0) {
            StringBuilder stringBuilder = new StringBuilder(tokens[0]);
            // Each pass appends argument `i` and then the next token. For format "x={} y={}" with
            // [1, 2], that gives "x=1 y=2". Arguments beyond the number of tokens are ignored.
            for (int i = 0; i < tokens.length; ++i) {
                if (i < objects.length) {
                    if (objects[i] != null) {
                        String stringObjectI = objects[i].toString();
                        // A single oversized argument, or an oversized running total, replaces the
                        // whole message with a fixed notice instead of cutting it short.
                        if (stringObjectI.length() > MAX_LINE_LENGTH) {
                            return "{Line exceeds " + MAX_LINE_LENGTH + " bytes. Truncated.}";
                        }

                        stringBuilder.append(stringObjectI);
                        if (stringBuilder.length() > MAX_LINE_LENGTH) {
                            return "{Line exceeds " + MAX_LINE_LENGTH + " bytes. Truncated.}";
                        }
                    } else {
                        stringBuilder.append("null");
                    }
                }

                if (i < tokens.length - 1) {
                    stringBuilder.append(tokens[i + 1]);
                }
            }
            message = stringBuilder.toString();
        } else {
            // This branch is reached only when the format is made entirely of placeholders. A bare
            // "{}" with one argument prints that argument, clipped or shown as "{null}". Any other
            // such format, for example "{a}{b}", is returned unchanged.
            if (format.equals("{}") && objects.length == 1) {
                if (objects[0] != null) {
                    message = objects[0].toString();
                    if (message.length() > MAX_LINE_LENGTH) {
                        message = "{clip}";
                    }
                } else {
                    message = "{null}";
                }
            } else {
                message = format;
            }
        }
        return message;
    }

    /**
     * The "message" value is formatted each time this is called, so it reflects the current
     * `format` and `objects`.
     */
    public String getJsonProperty() {
        Map<String, Object> propertyMap = new HashMap<String, Object>();
        propertyMap.put("uuid", getUUIDString());
        propertyMap.put("timestamp", getTimestamp());
        propertyMap.put("position", getPosition());
        propertyMap.put("namespace", getNamespace());
        propertyMap.put("thread", getThread());
        propertyMap.put("tag", getTag());
        propertyMap.put("level", getLevel());
        propertyMap.put("message", getFormattedMessage());
        return JsonUtil.getJsonProperty(propertyMap);
    }

    @Override
    public String toString() {
        return StandardLoggingEvent.class.getSimpleName() + " timestamp=" + getTimestamp() + ", position=" + getPosition() + ", tag=" + getTag() + ", format=" + getFormat() + ", objects=" + getObjects();
    }
}

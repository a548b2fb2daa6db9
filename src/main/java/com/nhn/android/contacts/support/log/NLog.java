/*
 * Static logging front end: a single global level filters messages, and those that pass go to a
 * swappable Logger backend, an AndroidLogger by default. Info, warn and error text is prefixed
 * with the caller's file name and line, taken from the stack; debug text is not. The WithNelo
 * variants first stamp a TimeInfo custom field and send to NeloLog unconditionally, then pass on
 * to the level-filtered local method.
 */
package com.nhn.android.contacts.support.log;

import com.nhncorp.nelo2.android.NeloLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;

public class NLog {

	/**
	 * Thresholds are compared with <=; NONE sits above every level, so at NONE nothing reaches the
	 * backend.
	 */
	public static final int DEBUG = 1, INFO = 2, WARN = 3, ERROR = 4, NONE = 100;
	
	static Logger logger = new AndroidLogger();
	private static int level = DEBUG;
	
	/**
	 * These are equality checks, not thresholds: at level INFO, isDebug and isWarn are both false.
	 */
	public static boolean isDebug() {
		return level == DEBUG;
	}
	
	public static boolean isInfo() {
		return level == INFO;
	}
	
	public static boolean isWarn() {
		return level == WARN;
	}
	
	public static boolean isError() {
		return level == ERROR;
	}
	
	public static boolean isNone() {
		return level == NONE;
	}

	public static int getLevel() {
		return level;
	}
	
	/**
	 * Any int is accepted; for example, WARN (3) makes debug (3<=1) and info (3<=2) drop while
	 * warn and error pass.
	 */
	public static void setLevel(int level) {
		NLog.level = level;
	}	
	
	public static void setLogger(Logger logger) {
		NLog.logger = logger;
	}

    public static void debug(String tag, String msg) {
        if (level <= DEBUG) {
            logger.debug(tag, msg);
        }
    }

	public static void debug(Class<?> classForTag, String msg) {
		debug(classForTag.getSimpleName(), msg);
	}

    public static void info(String tag, String msg) {
        if (level <= INFO) {
            logger.info(tag, getLine() + msg);
        }
    }

    public static void info(Class<?> classForTag, String msg) {
        info(classForTag.getSimpleName(), msg);
    }

    public static void infoWithNelo(String tag, String msg) {
        resetNeloTimeInfo();
        NeloLog.info(tag, msg);

        info(tag, msg);
    }

    public static void infoWithNelo(Class<?> classForTag, String msg) {
        infoWithNelo(classForTag.getSimpleName(), msg);
    }

    public static void warn(String tag, String msg) {
        if (level <= WARN) {
            logger.warn(tag, getLine() + msg);
        }
    }

    public static void warn(Class<?> classForTag, String msg) {
        warn(classForTag.getSimpleName(), msg);
    }

    public static void error(String tag, String msg) {
        if (level <= ERROR) {
            logger.error(tag, getLine() + msg);
        }
    }

    public static void error(Class<?> classForTag, String msg) {
        error(classForTag.getSimpleName(), msg);
    }

    public static void error(String tag, String msg, Throwable ex) {
        // Only at exactly DEBUG does the Throwable reach the backend; otherwise its toString is
        // folded into the text, and the level check in error(tag, msg) decides.
        if (level == DEBUG) {
            logger.error(tag, getLine() + msg, ex);
        } else {
            error(tag, ex.toString() + " - " + msg);
        }
    }

	public static void error(Class<?> classForTag, String msg, Throwable ex) {
		error(classForTag.getSimpleName(), msg, ex);
	}

	public static void errorWithNelo(String tag, String msg) {
        resetNeloTimeInfo();
        NeloLog.error(tag, msg);

		error(tag, msg);
	}

	public static void errorWithNelo(Class<?> classForTag, String msg) {
		errorWithNelo(classForTag.getSimpleName(), msg);
	}

    public static void errorWithNelo(String tag, String msg, Throwable ex) {
        resetNeloTimeInfo();
        NeloLog.error(ex, tag, msg);

        error(tag, msg, ex);
    }

	public static void errorWithNelo(Class<?> classForTag, String msg, Throwable ex) {
		errorWithNelo(classForTag.getSimpleName(), msg, ex);
	}

    /**
     * Renders the whole trace to a string, so it goes to NeloLog and to the local error log as one
     * message.
     */
    public static void printStackTrace(String tag, Throwable e) {
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));
        errorWithNelo(tag, errors.toString());
    }

    /**
     * Frame 0 is this method and frame 1 is the NLog method calling it, so frame 2 is that
     * method's own caller.
     */
    private static String getLine() {
        StackTraceElement el = new Throwable().getStackTrace()[2];
        return el.getFileName() + "[" + el.getLineNumber() + "] ";
    }
    
    /**
     * Any exception while formatting or storing the time is reported to NeloLog instead of
     * escaping to the logging call.
     */
    private static void resetNeloTimeInfo() {
    	try {
	        DateFormat sdf = DateFormat.getDateTimeInstance();
	        String currentDateTime = sdf.format(new Date());
	        currentDateTime += " " + sdf.getTimeZone().getID();
	
	        NeloLog.putCustomMessage("TimeInfo", currentDateTime);
    	} catch (Exception e) {
            NeloLog.error(e, NLog.class.getSimpleName(), "resetNeloTimeInfo error");
    	}
    }
}

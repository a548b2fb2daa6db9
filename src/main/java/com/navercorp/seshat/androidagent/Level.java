package com.navercorp.seshat.androidagent;

/**
 * Log levels, in the order and with the numbers of android.util.Log.
 */
public enum Level {
    /**
     * The numbers equal android.util.Log priorities, so intLevel() goes straight to Log.println.
     */
    VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6);

    private final int intLevel;

    Level(int intLevel) {
        this.intLevel = intLevel;
    }

    public int intLevel() {
        return intLevel;
    }
}

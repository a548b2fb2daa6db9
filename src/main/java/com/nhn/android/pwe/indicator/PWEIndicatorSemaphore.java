/*
 * One static permit, so only one indicator task runs at a time; acquiring it never blocks.
 */
package com.nhn.android.pwe.indicator;

import java.util.concurrent.Semaphore;

public class PWEIndicatorSemaphore {
    static final Semaphore sm = new Semaphore(1);

    public static boolean tryAcquire() {
        return sm.tryAcquire();
    }

    public static void release() {
        sm.release();
    }
}

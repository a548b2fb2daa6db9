package com.nhn.android.pwe.indicator;

import android.content.Context;
import android.util.Log;

public class PWEIndicatorExecutor {

    /**
     * PWEIndicatorTask 실행.
     *
     * @param context 
     *            -- application context
     * @param thisAppCode 
     *            -- 어플리케이션 코드 (indicator URL에 사용)
     * @return 1 -- 호출 성공 / 0 -- Semaphore 획득 실패 또는 실행 오류
     */
    public static int execute(Context context, String thisAppCode, PWEConst.Phase phase) {
        int isSuccess = 0;

        try {
            // Returns 1 only when the single permit was taken and the task started. The task gives
            // the permit back when it finishes, so calling again while it runs returns 0.
            if (PWEIndicatorSemaphore.tryAcquire()) {
                PWEIndicatorTask task = new PWEIndicatorTask(context, thisAppCode, phase);
                task.execute();
                isSuccess = 1;
            }
        } catch (Exception exception) {
            Log.e("PWEIndicator", exception.toString());
        }
        return isSuccess;
    }
}

/*
 * WorkManager worker that BgerServer enqueues once for each data message. doWork only logs and
 * returns success, so WorkManager marks the run finished and does not retry it.
 */
package cn.calravel.hkbger.firebase;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import cn.calravel.hkbger.utils.BgerLogHelper;

public class MyWorker extends Worker {
    public static final String TAG = "MyWorker";

    public MyWorker(
            @NonNull Context appContext,
            @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    @NonNull
    public ListenableWorker.Result doWork() {
        BgerLogHelper.dq("Performing long running task in scheduled job");
        return ListenableWorker.Result.success();
    }
}

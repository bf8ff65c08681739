package androidx.work.impl.workers;

import androidx.work.impl.workers.ConstraintTrackingWorker;
import com.google.common.util.concurrent.ListenableFuture;

public class WorkerCompletionRunnable implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final ListenableFuture resultFuture;

    public WorkerCompletionRunnable(ConstraintTrackingWorker worker2, ListenableFuture resultFuture2)
    {
        worker = worker2;
        resultFuture = resultFuture2;
    }

    public void run()
    {
        ConstraintTrackingWorker worker2 = worker;
        // The flag check and the branch it picks both run while holding mLock, so the flag cannot
        // change between them.
        synchronized (worker2.mLock) {
            if (worker2.mAreConstraintsUnmet) {
                worker2.setFutureRetry();
            } else {
                worker2.mFuture.setFuture(resultFuture);
            }
        }
    }
}

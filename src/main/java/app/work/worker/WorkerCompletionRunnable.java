package app.work.worker;

import androidx.work.impl.workers.ConstraintTrackingWorker;
import d.c.c.a.a.a;

public class WorkerCompletionRunnable implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final a resultFuture;

    public WorkerCompletionRunnable(ConstraintTrackingWorker worker2, a resultFuture2)
    {
        worker = worker2;
        resultFuture = resultFuture2;
    }

    public void run()
    {
        ConstraintTrackingWorker worker2 = worker;
        // The h_2 check and the branch it picks both run while holding worker2.g, so h_2 cannot
        // change between them.
        synchronized (worker2.g) {
            if (worker2.h_2) {
                worker2.b();
            } else {
                worker2.i.m(resultFuture);
            }
        }
    }
}

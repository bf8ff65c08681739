/*
 * Checks how WorkerCompletionRunnable links a ConstraintTrackingWorker's mFuture to a delegate
 * future. When constraints are met, the worker's future stays pending until the delegate completes
 * and then takes the delegate's result. When mAreConstraintsUnmet is set, the worker's future ends
 * as retry even though the delegate already succeeded.
 */
package androidx.work.impl.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;
import java.util.Collections;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkerCompletionRunnableTest {
    /**
     * Runnable::run is passed as the executor, so any task given to it runs at once on the calling
     * thread.
     */
    private final ConstraintTrackingWorker worker = new ConstraintTrackingWorker(
            RuntimeEnvironment.getApplication(),
            new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                    new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null));
    private final SettableFuture<Result> delegate = SettableFuture.create();
    private final Result success =
            Result.success(new Data.Builder().putString("out", "done").build());

    @Test
    public void constraintsMet_workerFutureFollowsDelegate() throws Exception {
        new WorkerCompletionRunnable(worker, delegate).run();
        // Running the runnable does not complete the worker's future by itself; only the
        // delegate's completion does.
        assertFalse(worker.mFuture.isDone());
        delegate.set(success);
        assertEquals(success, worker.mFuture.get());
    }

    @Test
    public void constraintsUnmet_workerRetries() throws Exception {
        worker.mAreConstraintsUnmet = true;
        // The delegate has already succeeded before run, so the retry result can come only from
        // the unmet-constraints flag.
        delegate.set(success);
        new WorkerCompletionRunnable(worker, delegate).run();
        assertEquals(Result.retry(), worker.mFuture.get());
    }
}

/*
 * Runs work either on a background executor or on the Android main thread. The background path
 * wraps the supplied ExecutorService. MainThreadExecutor posts each runnable to a Handler bound to
 * the main Looper, so tasks run there in posting order.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.concurrent.ExecutorWrapper;

public final class TaskDispatcher implements Dispatcher {

    
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    

    
    public final ExecutorWrapper executor;
    

    // Posts every task to the main thread's looper.
    public class MainThreadExecutor implements Executor {

        @Override
        public final void execute(final Runnable runnable) {
            mainHandler.post(runnable);
        }
    }

    
    public final MainThreadExecutor mainExecutor = new MainThreadExecutor();
    

    public TaskDispatcher(final ExecutorService executorService) {
        this.executor = new ExecutorWrapper(executorService);
    }

    
    public final void executeInBackground(Runnable r) {
        executor.execute(r);
    }
}

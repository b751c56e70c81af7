/*
 * Passes each task unchanged to the wrapped service, so which thread runs it, queueing and
 * rejection follow that service's rules.
 */
package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Hands tasks to an executor service.
 */
public class ExecutorWrapper implements Executor {
    public final ExecutorService service;

    public ExecutorWrapper(ExecutorService service) {
        this.service = service;
    }

    @Override
    public void execute(Runnable runnable) {
        service.execute(runnable);
    }
}

/*
 * Makes daemon threads named background-1, background-2 and so on, numbered per call, so they
 * never hold the process open at exit.
 */
package app.threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes numbered daemon threads for the background pool.
 */
public class NamedThreadFactory implements ThreadFactory {
    /**
     * Atomic, so threads created at the same time still get distinct numbers.
     */
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "background-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}

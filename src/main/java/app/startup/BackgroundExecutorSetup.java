/*
 * Constructing it builds a one-thread pool with NamedThreadFactory and two ObjectBox instances,
 * keeping references to none of them.
 */
package app.startup;

import app.codec.ObjectBox;

import app.threading.NamedThreadFactory;

import java.util.concurrent.Executors;

public final class BackgroundExecutorSetup {
    public BackgroundExecutorSetup() {
        Executors.newFixedThreadPool(1, new NamedThreadFactory());
        new ObjectBox<>();
        new ObjectBox<>();
    }
}

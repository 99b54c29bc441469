/*
 * Holds the executor, event store, clock, work scheduler and synchronizer that RuntimeFactory
 * supplies, all fixed at construction and only stored here.
 */
package transport;

import persistence.EventStore;

import runtime.TransportRuntime;

import scheduling.WorkScheduler;

import app.database.tasks.ContextConfig;

import sync.Synchronizer;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Holds the scheduling runtime dependencies for dependency injection (dagger).
 */
public final class SchedulerRuntime implements EventScheduler {
    /**
     * The logger is named after TransportRuntime rather than this class, so its records appear
     * under that name.
     */
    public static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());
    public final Executor executor;
    public final EventStore eventStore;
    public final ContextConfig clock;
    public final WorkScheduler workScheduler;
    public final Synchronizer synchronizer;
    
    public SchedulerRuntime(
            Executor executor, EventStore eventStore, ContextConfig clock, WorkScheduler workScheduler, Synchronizer synchronizer) {
        this.executor = executor;
        this.eventStore = eventStore;
        this.clock = clock;
        this.workScheduler = workScheduler;
        this.synchronizer = synchronizer;
    }
}

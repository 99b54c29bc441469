/*
 * Factory for the dependency graph. Each get() call pulls an executor, an event store, a clock, a
 * work scheduler and a synchronizer from its five providers. It then constructs a new
 * SchedulerRuntime from those five values.
 */
package transport;

import com.google.android.datatransport.runtime.dagger.internal.b_2;

import inject.Provider;

import persistence.EventStore;

import runtime.ClockProvider;

import scheduling.WorkScheduler;

import app.database.tasks.ContextConfig;

import sync.Synchronizer;

import java.util.concurrent.Executor;

public final class RuntimeFactory implements b_2 {
    public final Provider executorProvider;
    public final Provider storeProvider;
    public final ClockProvider clockProvider;
    public final Provider schedulerProvider;
    public final Provider synchronizerProvider;
    
    public RuntimeFactory(Provider executorProvider, Provider storeProvider, ClockProvider clockProvider, Provider schedulerProvider, Provider synchronizerProvider) {
        this.executorProvider = executorProvider;
        this.storeProvider = storeProvider;
        this.clockProvider = clockProvider;
        this.schedulerProvider = schedulerProvider;
        this.synchronizerProvider = synchronizerProvider;
    }

    @Override
    public final Object get() {
        // The providers are queried in this fixed order on every call, so two results share an
        // instance only if a provider itself returns the same one.
        Executor executor = (Executor)this.executorProvider.get();
        EventStore eventStore = (EventStore)this.storeProvider.get();
        // The clock provider's value is cast to ContextConfig, the type SchedulerRuntime takes for
        // its clock; any other type fails here with a ClassCastException.
        ContextConfig clock = (ContextConfig)this.clockProvider.get();
        WorkScheduler workScheduler = (WorkScheduler)this.schedulerProvider.get();
        Synchronizer synchronizer = (Synchronizer)this.synchronizerProvider.get();
        return new SchedulerRuntime(executor, eventStore, clock, workScheduler, synchronizer);
    }
}

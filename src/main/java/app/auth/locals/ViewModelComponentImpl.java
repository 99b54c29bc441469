/*
 * View-model-level component that keeps a back-reference to the app component. It exposes one
 * FetcherFactory through factoryProvider, which is built on the first request and reused after
 * that.
 */
package app.auth.locals;

import app.managers.ActivityBuilderEntryPoint;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.internal.GeneratedComponent;
import javax.inject.Provider;

public final class ViewModelComponentImpl implements ActivityRetainedComponent, ActivityBuilderEntryPoint, GeneratedComponent {
    public final Provider factoryProvider;
    public final AppComponentImpl appComponent;
    public final ViewModelComponentImpl self;

    public ViewModelComponentImpl(AppComponentImpl appComponent) {
        this.self = this;
        this.appComponent = appComponent;
        ViewModelFactoryProvider provider = new ViewModelFactoryProvider();
        // Callers receive a caching wrapper, never the ViewModelFactoryProvider itself.
        this.factoryProvider = new Provider() {
            private Object instance;

            @Override
            public synchronized Object get() {
                if (instance == null) {
                    instance = provider.get();
                }
                return instance;
            }
        };
    }
}

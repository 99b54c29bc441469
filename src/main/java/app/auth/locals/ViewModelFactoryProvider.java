/*
 * Unscoped provider that returns a new FetcherFactory on every get. ViewModelComponentImpl wraps
 * it in a cache.
 */
package app.auth.locals;

import app.feedback.viewmodel.FetcherFactory;
import javax.inject.Provider;

public final class ViewModelFactoryProvider implements Provider {
    @Override
    public final Object get() {
        return new FetcherFactory();
    }
}

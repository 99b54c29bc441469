/*
 * Application base that owns the Hilt component manager and fetches the application component from
 * it in onCreate, before the superclass onCreate runs.
 */
package app.auth.locals;

import android.app.Application;

import app.chat.listeners.TaggedDelegate;

import com.selvedex.macaron.MacaronApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class MacaronApplicationBase extends Application implements GeneratedComponentManager<Object> {
    public boolean injected = false;

    /**
     * The manager builds the component from a TaggedDelegate that wraps this application, so it is
     * created along with the instance.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new TaggedDelegate(28, this));

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The injected flag keeps the lookup to one run per instance. The casts to
        // AcquisitionUpdate and MacaronApplication throw ClassCastException if the component or
        // the concrete application has another type.
        if (!this.injected) {
            this.injected = true;
            AcquisitionUpdate componentImpl = (AcquisitionUpdate) this.componentManager.generatedComponent();
            MacaronApplication application = (MacaronApplication) this;
            // Nothing is injected; this only fails when the component is missing
            componentImpl.getClass();
        }
        super.onCreate();
    }
}

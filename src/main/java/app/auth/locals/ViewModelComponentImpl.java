package app.auth.locals;

import app.generated.GeneratedComponent;
import app.inject.Provider;
import app.managers.ActivityBuilderEntryPoint;
import app.managers.RetainedComponent;

public final class ViewModelComponentImpl implements RetainedComponent, ActivityBuilderEntryPoint, GeneratedComponent {
    public final Provider factoryProvider;
    public final AppComponentImpl appComponent;
    public final ViewModelComponentImpl self;

    /**
     * self is assigned first and always refers to this instance.
     */
    public ViewModelComponentImpl(AppComponentImpl appComponent) {
        this.self = this;
        this.appComponent = appComponent;
        ViewModelFactoryProvider provider = new ViewModelFactoryProvider();
        dagger.internal.a_2 ref = new dagger.internal.a_2();
        ref.b = dagger.internal.a_2.c;
        ref.a = provider;
        // Callers receive the a_2 wrapper, never the ViewModelFactoryProvider itself.
        this.factoryProvider = ref;
    }
}

package app.auth.locals;

import app.chat.listeners.TaggedDelegate;
import app.generated.GeneratedComponent;
import app.managers.RetainedBuilderEntryPoint;

public final class AppComponentImpl implements AcquisitionUpdate, RetainedBuilderEntryPoint, GeneratedComponent {
    
    public final TaggedDelegate context;

    public final AppComponentImpl self;

    /**
     * self always equals this. context is stored unchanged as the only dependency.
     */
    public AppComponentImpl(TaggedDelegate context) {
        self = this;
        this.context = context;
    }
}

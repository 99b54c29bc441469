/*
 * Application-level holder for the TaggedDelegate given at construction. SwitchingProvider reads
 * its delegate as the Context for each view model it builds.
 */
package app.auth.locals;

import app.chat.listeners.TaggedDelegate;
import dagger.hilt.internal.GeneratedComponent;

public final class AppComponentImpl implements AcquisitionUpdate, GeneratedComponent {
    
    public final TaggedDelegate context;

    public final AppComponentImpl self;

    public AppComponentImpl(TaggedDelegate context) {
        self = this;
        this.context = context;
    }
}

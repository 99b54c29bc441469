/*
 * Provider that chooses what to build from a fixed integer id, so one class backs several
 * bindings. Each get builds a new object. The view models take their Context from the app
 * component's delegate and the shared AccountUiState from the module's feedbackProvider. The group
 * chat report model also receives the module's SavedStateHandle.
 */
package app.auth.locals;

import android.content.Context;

import app.chat.listeners.TaggedDelegate;
import auth.AccountUiState;
import javax.inject.Provider;

import com.selvedex.macaron.ui.screens.feedback.FeedbackViewModel;
import com.selvedex.macaron.ui.screens.feedback.GroupChatReportViewModel;
import com.selvedex.macaron.ui.screens.feedback.ProjectFeedbackViewModel;

public final class SwitchingProvider implements Provider {
    public final AppComponentImpl component;
    public final ViewModelFactoryModule scopeComponent;
    public final int providerId;

    public SwitchingProvider(AppComponentImpl component,  ViewModelFactoryModule scopeComponent,
                      int providerId) {
        this.component = component;
        this.scopeComponent = scopeComponent;
        this.providerId = providerId;
    }

    @Override
    public final Object get() {
        TaggedDelegate context = this.component.context;
        ViewModelFactoryModule module = this.scopeComponent;
        int id = this.providerId;
        // Ids map as follows: 0 gives FeedbackViewModel, 1 gives AccountUiState, 2 gives
        // GroupChatReportViewModel, and 3 gives ProjectFeedbackViewModel.
        if (id != 0) {
            if (id != 1) {
                if (id != 2) {
                    if (id != 3) {
                        // Any id outside 0 to 3 throws an AssertionError that carries the id.
                        throw new AssertionError(id);
                    }
                    return new ProjectFeedbackViewModel((Context) context.delegate, (AccountUiState) module.feedbackProvider.get());
                }
                return new GroupChatReportViewModel((Context) context.delegate, (AccountUiState) module.feedbackProvider.get(), module.savedStateHandle);
            }
            return new AccountUiState();
        }
        return new FeedbackViewModel((Context) context.delegate, (AccountUiState) module.feedbackProvider.get());
    }
}

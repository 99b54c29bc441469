/*
 * Per-scope module that owns the SavedStateHandle and the providers for the three feedback view
 * models. Every view model provider reads the same cached AccountUiState, so all view models built
 * from one module share it.
 */
package app.auth.locals;

import androidx.lifecycle.SavedStateHandle;

import app.feedback.viewmodel.FeedbackViewModelEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import javax.inject.Provider;

public final class ViewModelFactoryModule implements FeedbackViewModelEntryPoint, GeneratedComponent {
    public final Provider feedbackProvider;
    public final SavedStateHandle savedStateHandle;
    public final SwitchingProvider feedbackViewModelProvider;
    public final SwitchingProvider groupChatReportProvider;
    public final SwitchingProvider projectFeedbackProvider;

    public ViewModelFactoryModule(AppComponentImpl component, ViewModelComponentImpl viewModelComponentImpl, SavedStateHandle savedStateHandle) {
        // The handle is stored before any provider exists. The SwitchingProviders read this module
        // only inside get, and no get is called during construction, so passing this before the
        // constructor finishes works.
        this.savedStateHandle = savedStateHandle;
        // Id 1 builds AccountUiState. Cached on its first get, it becomes feedbackProvider, which
        // ids 0, 2 and 3 read on every get.
        SwitchingProvider switchingProvider = new SwitchingProvider(component, this, 1);
        this.feedbackProvider = new Provider() {
            private Object instance;

            @Override
            public synchronized Object get() {
                if (instance == null) {
                    instance = switchingProvider.get();
                }
                return instance;
            }
        };
        this.feedbackViewModelProvider = new SwitchingProvider(component, this, 0);
        this.groupChatReportProvider = new SwitchingProvider(component, this, 2);
        this.projectFeedbackProvider = new SwitchingProvider(component, this, 3);
    }
}

package app.auth.locals;

import androidx.lifecycle.O_2;

import app.feedback.viewmodel.FeedbackViewModelEntryPoint;
import app.generated.GeneratedComponent;
import app.inject.Provider;

public final class ViewModelFactoryModule implements FeedbackViewModelEntryPoint, GeneratedComponent {
    public final Provider feedbackProvider;
    public final O_2 savedStateHandle;
    public final SwitchingProvider feedbackViewModelProvider;
    public final SwitchingProvider groupChatReportProvider;
    public final SwitchingProvider projectFeedbackProvider;

    public ViewModelFactoryModule(AppComponentImpl component, ViewModelComponentImpl viewModelComponentImpl, O_2 savedStateHandle) {
        this.savedStateHandle = savedStateHandle;
        // Id 1 builds AccountUiState. Wrapped in b_2, it becomes feedbackProvider, which ids 0, 2
        // and 3 read on every get.
        SwitchingProvider switchingProvider = new SwitchingProvider(component, this, 1);
        dagger.internal.b_2 cachedProvider = new dagger.internal.b_2();
        cachedProvider.b = dagger.internal.b_2.c;
        cachedProvider.a = switchingProvider;
        this.feedbackProvider = cachedProvider;
        // Passing this before construction finishes works only because SwitchingProvider reads
        // module fields in get, after every field is assigned.
        this.feedbackViewModelProvider = new SwitchingProvider(component, this, 0);
        this.groupChatReportProvider = new SwitchingProvider(component, this, 2);
        this.projectFeedbackProvider = new SwitchingProvider(component, this, 3);
    }
}

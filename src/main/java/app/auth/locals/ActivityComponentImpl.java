/*
 * Bundles the app-level and view-model-level components into one activity-scoped object. It only
 * stores the two references it is given and adds no behavior beyond the interfaces it declares.
 */
package app.auth.locals;

import app.feedback.viewmodel.ActivityEntryPoint;
import app.feedback.viewmodel.ProductLoadedState;
import app.generated.GeneratedComponent;

public final class ActivityComponentImpl implements FeedbackUiState, ProductLoadedState, ActivityEntryPoint, GeneratedComponent {
    public final AppComponentImpl appComponent;
    public final ViewModelComponentImpl viewModelComponent;

    public ActivityComponentImpl(AppComponentImpl appComponent, ViewModelComponentImpl viewModelComponent) {
        this.appComponent = appComponent;
        this.viewModelComponent = viewModelComponent;
    }
}

/*
 * Disposal callback for the project list view model. On dispose it logs a fixed message under the
 * tag ProjectListVM and sets isActiveFlow to false. Variant 0 touches only the flow; any other
 * variant first clears the isActive field as well.
 */
package app.ui.compose;

import android.util.Log;

import androidx.compose.runtime.DisposableEffectResult;

import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel;

public final class ProjectListDisposable implements DisposableEffectResult {
    public final int variant;
    public final ProjectListViewModel viewModel;

    public ProjectListDisposable(ProjectListViewModel viewModel, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
    }

    @Override
    public final void dispose() {
        switch (this.variant) {
            case 0:
                ProjectListViewModel viewModel = this.viewModel;
                // getClass throws NullPointerException when viewModel is null, before anything is
                // logged or changed.
                viewModel.getClass();
                Log.d("ProjectListVM", "🔴 停用");
                viewModel.isActiveFlow.setValue(false);
                return;
            default:
                // Clearing isActive before the flow update means anything reacting to the flow
                // already sees the field as false.
                ProjectListViewModel viewModel2 = this.viewModel;
                viewModel2.isActive = false;
                Log.d("ProjectListVM", "🔴 停用");
                viewModel2.isActiveFlow.setValue(false);
                return;
        }
    }
}

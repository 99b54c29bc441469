/*
 * Dispose callback that stops polling on one of two view models. Kind 0 treats the held view model
 * as a GroupChatProjectGenerationCardViewModel and any other kind as a
 * ProjectGenerationCardViewModel. Each path prints a line to standard output, clears its polling
 * flag, and then calls stopPolling, in that order.
 */
package com.selvedex.macaron.ui.components;

import com.selvedex.macaron.ui.viewmodels.GroupChatProjectGenerationCardViewModel;
import com.selvedex.macaron.ui.viewmodels.ProjectGenerationCardViewModel;

public final class ViewModelDisposer implements W.H_2 {

    public final androidx.lifecycle.Y_2 viewModel;

    /**
     * kind must match the view model's class; a mismatch throws ClassCastException only when
     * dispose runs, not here.
     */
    public ViewModelDisposer(androidx.lifecycle.Y_2 viewModel, int kind) {
        this.kind = kind;

        this.viewModel = viewModel;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                GroupChatProjectGenerationCardViewModel $this$GroupChatProjectGenerationCard = (GroupChatProjectGenerationCardViewModel) this.viewModel;

                // The message includes the group chat id so that the stopped instance can be told
                // apart in the output.
                String message = ComponentHelpers.concat("❌ [GroupChatProjectGenerationCardViewModel] 已停用，停止項目查詢 - groupChatId: ", $this$GroupChatProjectGenerationCard.groupChatId);
                System.out.println((Object) message);

                $this$GroupChatProjectGenerationCard.polling = false;

                $this$GroupChatProjectGenerationCard.stopPolling();

                return;

            default:
                ProjectGenerationCardViewModel $this$ProjectGenerationCard = (ProjectGenerationCardViewModel) this.viewModel;

                System.out.println((Object) "📋 [ProjectGenerationCardViewModel] 停用");

                // The flag has a different name from the group-chat model's polling, but the steps
                // follow the same order.
                $this$ProjectGenerationCard.isPolling = false;

                $this$ProjectGenerationCard.stopPolling();

                return;
        }
    }

    public final int kind;
}

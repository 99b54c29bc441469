/*
 * Reacts to pairs of generation status and agent status for a ProjectGenerationCardViewModel: once
 * generation reports completion and the agent is IDLE, it resets the card status to Idle and, for
 * a Completed status, sends a project completion message with its id, name and icon. Any other
 * pair leaves everything unchanged.
 */
package com.selvedex.macaron.ui.viewmodels;

import com.selvedex.macaron.shared.models.AgentStatus;
import com.selvedex.macaron.shared.models.ProjectGenerationStatus;
import com.selvedex.macaron.ui.components.ComponentHelpers;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ProjectCompletionCollector implements FlowCollector {
    public final ProjectGenerationCardViewModel viewModel;

    public ProjectCompletionCollector(ProjectGenerationCardViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        Pair pair = (Pair) obj;
        ProjectGenerationStatus projectGenerationStatus = (ProjectGenerationStatus) pair.getFirst();
        AgentStatus agentStatus = (AgentStatus) pair.getSecond();
        // Both must hold in the same pair; a completed status with a non-IDLE agent does nothing
        // until a later pair arrives with IDLE.
        if (projectGenerationStatus.isCompleted() && agentStatus == AgentStatus.IDLE) {
            ProjectGenerationCardViewModel viewModel = this.viewModel;
            // The reset happens before the subtype check, so a status that reports completion
            // without being Completed still clears the card but sends no message.
            viewModel.statusState.setValue(ProjectGenerationStatus.Idle.INSTANCE);
            ProjectGenerationStatus.Completed completed = projectGenerationStatus instanceof ProjectGenerationStatus.Completed ? (ProjectGenerationStatus.Completed) projectGenerationStatus : null;
            if (completed == null) {
                System.out.println((Object) "⚠️ [ProjectGenerationCardViewModel] 項目狀態不是 completed，忽略");
            } else {
                System.out.println((Object) ComponentHelpers.concatStrings("🎉 [ProjectGenerationCardViewModel] 檢測到項目完成，開始發送項目完成消息: ", completed.getStatus().getProjectId()));
                viewModel.agentChatManager.sendProjectCompletionMessage(completed.getStatus().getProjectId(), "completed", completed.getStatus().getProjectName(), completed.getStatus().getIconUrl());
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that toggles voice input for an AgentChatViewModel: if the current UI state is in
 * voice mode it closes recognition, otherwise it starts recognition when microphone permission is
 * granted, or shows a toast when it is not. create builds a fresh copy bound to the same view
 * model for a new continuation, and invoke runs that copy at once; the body has no suspension
 * points and returns Unit once the toggle has been handled.
 */
package com.selvedex.macaron.ui.viewmodels;

import com.selvedex.macaron.shared.analytics.MixpanelEvent;
import com.selvedex.macaron.shared.managers.MixpanelManager;
import com.selvedex.macaron.ui.components.ComponentHelpers;

import app.modal.ToastHelper;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Lambda 表达式捕获闭包类
 */
public final class ToggleVoiceModeAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AgentChatViewModel viewModel;

    public ToggleVoiceModeAction(AgentChatViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ToggleVoiceModeAction(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ToggleVoiceModeAction) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the lambda was resumed with a failure, before any state is read.
        ResultKt.throwOnFailure(obj);
        try {
            // This body only reads isVoiceMode and never writes the UI state itself.
            if (viewModel.getUiState().getValue().isVoiceMode()) {
                System.out.println((Object) "[AgentChatViewModel] 关闭语音模式");
                viewModel.voiceChatManager.closeRecognition();
            } else if (viewModel.voiceChatManager.checkMicrophonePermission()) {
                // 埋点：进入语音模式
                MixpanelManager.Companion.getShared().trackEvent(MixpanelEvent.ClickChatVoiceSwitch.INSTANCE);
                System.out.println((Object) "[AgentChatViewModel] 开启语音模式");
                // The click event has already been tracked by this point, so it is recorded even
                // when startRecognition throws.
                viewModel.voiceChatManager.startRecognition();
            } else {
                // 埋点：进入语音模式(无麦克风权限)
                MixpanelManager.Companion.getShared().trackEvent(MixpanelEvent.ClickChatVoiceLocked.INSTANCE);
                ToastHelper.INSTANCE.show("Microphone permission required");
            }
        } catch (Exception e) {
            // Any Exception from the checks, tracking or recognition calls is logged and shown as
            // a toast with its message, and the lambda still returns Unit.
            System.out.println((Object) ComponentHelpers.concatStrings("[AgentChatViewModel] 语音模式切换失败: ", e.getMessage()));
            ToastHelper.INSTANCE.show("语音功能暂时不可用: " + e.getMessage());
        }
        return Unit.INSTANCE;
    }
}

/*
 * Resumption state for GroupChatDetailViewModel.dissolveGroup: on resume it stores the incoming
 * value in result, sets the sign bit of label and calls dissolveGroup again with itself.
 */
package com.selvedex.macaron.ui.viewmodels;

import E6.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import y6.Result;

/**
 * 协程 Continuation 类
 */
public final class ECallContinuation extends ContinuationImpl {

    public GroupChatDetailViewModel viewModelRef;
    public Object result;
    public int label;
    public final GroupChatDetailViewModel viewModel;

    public ECallContinuation(GroupChatDetailViewModel viewModel, ContinuationImpl completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object dissolveGroup = viewModel.dissolveGroup(this);
        // COROUTINE_SUSPENDED passes through unwrapped so the caller still sees the suspension,
        // while a finished value is boxed in a new Result before being returned.
        return dissolveGroup == CoroutineSingletons.COROUTINE_SUSPENDED ?
                dissolveGroup :
                new Result(dissolveGroup);
    }
}

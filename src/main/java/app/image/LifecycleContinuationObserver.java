/*
 * Resumes a waiting cancellable coroutine continuation with Unit when the lifecycle invokes its x
 * callback.
 */
package app.image;

import androidx.lifecycle.v_2;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

import y6.ResultCompanion;
import y6.Result;

public final class LifecycleContinuationObserver implements androidx.lifecycle.f_2 {
    public final CancellableContinuationImpl continuation;

    public LifecycleContinuationObserver(CancellableContinuationImpl cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    /**
     * Resumes the continuation with Unit as soon as x is called. The owner argument is not used.
     */
    @Override
    public final void x(v_2 owner) {
        ResultCompanion companion = Result.Companion;
        continuation.resumeWith(Unit.INSTANCE);
    }
}

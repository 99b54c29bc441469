/*
 * Holds the suspended state of IMPushManager.loadGroupInfo (group id, resumed result, state label)
 * between suspension points. On resume it stores the result and re-enters that function with
 * itself.
 */
package app.im.push;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PushManagerContinuation extends ContinuationImpl {
    public String groupId;
    public Object result;
    public int label;
    public final IMPushManager manager;

    public PushManagerContinuation(IMPushManager manager, ContinuationImpl continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label while keeping the lower bits, so loadGroupInfo can tell a
        // resumption from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return IMPushManager.loadGroupInfo(this.manager, null, this);
    }
}

/*
 * Holds the suspended state of ServerNotificationManager.markPlaybookModalShown, keeping a
 * notification config between suspension points, and on resume re-enters that static method with
 * the owning manager and itself.
 */
package app.core;

import com.selvedex.macaron.shared.network.models.GetNotificationConfigReplyConfig;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationG extends ContinuationImpl {
    public GetNotificationConfigReplyConfig serverPlaybookVersion;
    public Object result;
    public int label;
    public final ServerNotificationManager this$0;

    public ContinuationG(ServerNotificationManager serverNotificationManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = serverNotificationManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ServerNotificationManager.markPlaybookModalShown(this.this$0, this);
    }
}

/*
 * Holds the suspended state of ServerNotificationManager.fetchNotificationConfig, keeping the
 * manager and a millisecond timestamp across suspension, and re-enters that method on resume.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationP extends ContinuationImpl {
    public ServerNotificationManager manager;
    public long timeMillis;
    public Object result;
    public int label;
    public final ServerNotificationManager this$0;

    public ContinuationP(ServerNotificationManager serverNotificationManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = serverNotificationManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchNotificationConfig(this);
    }
}

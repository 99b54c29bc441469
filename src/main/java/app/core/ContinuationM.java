/*
 * Holds the suspended state of ServerNotificationManager.tryShowServerToast, keeping the manager
 * across suspension; on resume it stores the result and calls that method again with itself.
 */
package app.core;

import kotlin.Lazy;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationM extends ContinuationImpl {
    public ServerNotificationManager manager;
    public Object result;
    public int label;
    public final ServerNotificationManager this$0;

    public ContinuationM(ServerNotificationManager serverNotificationManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = serverNotificationManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Lazy lazyInstance = ServerNotificationManager.lazyInstance;
        return this.this$0.tryShowServerToast(this);
    }
}

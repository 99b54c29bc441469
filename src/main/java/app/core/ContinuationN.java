/*
 * Holds the suspended state of ServerNotificationManager.checkFeatureVersion, keeping the fetched
 * notification config between suspension points; on resume it stores the result and calls the
 * method again with this continuation.
 */
package app.core;

import com.selvedex.macaron.shared.network.models.GetNotificationConfigReplyConfig;

import kotlin.Lazy;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationN extends ContinuationImpl {
    public GetNotificationConfigReplyConfig config;
    public Object result;
    public int label;
    public final ServerNotificationManager this$0;

    public ContinuationN(ServerNotificationManager serverNotificationManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = serverNotificationManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Lazy lazyInstance = ServerNotificationManager.lazyInstance;
        return this.this$0.checkFeatureVersion(this);
    }
}

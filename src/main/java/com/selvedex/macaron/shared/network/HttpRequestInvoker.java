package com.selvedex.macaron.shared.network;

import S5.i_2;

import Y5.M_2;

import kotlin.jvm.functions.Function1;

/**
 * Function that configures a client with the stored sessionId and timestamp; kind picks which
 * client type the argument is cast to.
 */
public final class HttpRequestInvoker implements Function1 {

    public final long sessionId;

    public final long timestamp;

    public HttpRequestInvoker(long sessionId, long timestamp, int kind) {
        this.kind = kind;

        this.sessionId = sessionId;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            // Kind 0 expects an M_2. Any other kind expects an i_2, so a mismatched argument
            // throws ClassCastException.
            case 0:
                M_2 $this$configureClient = (M_2) p1;

                return HttpClientFactory.configureTimeouts(this.sessionId, this.timestamp, $this$configureClient);

            default:
                i_2 $this$configureClient2 = (i_2) p1;

                return HttpClientFactory.configureTimeoutClient(this.sessionId, this.timestamp, $this$configureClient2);
        }
    }

    public final int kind;
}

/*
 * Wraps a session id and timestamp into a one-argument Kotlin function that applies timeout
 * settings. The kind chosen at construction decides whether invoke forwards its argument to
 * HttpClientFactory.configureTimeouts or to configureTimeoutClient. Both paths return
 * Unit.INSTANCE, so the object can be handed over as a Kotlin configuration lambda.
 */
package com.selvedex.macaron.shared.network;

import io.ktor.client.HttpClientConfig;

import io.ktor.client.plugins.HttpTimeoutConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HttpRequestInvoker implements Function1 {

    /**
     * Passed unchanged, together with timestamp, to whichever HttpClientFactory method the kind
     * selects.
     */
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
            // Kind 0 expects an HttpTimeoutConfig. Any other kind expects an HttpClientConfig, so a
            // mismatched argument throws ClassCastException.
            case 0:
                HttpTimeoutConfig $this$configureClient = (HttpTimeoutConfig) p1;

                HttpClientFactory.configureTimeouts(this.sessionId, this.timestamp, $this$configureClient);
                return Unit.INSTANCE;

            default:
                HttpClientConfig $this$configureClient2 = (HttpClientConfig) p1;

                HttpClientFactory.configureTimeoutClient(this.sessionId, this.timestamp, $this$configureClient2);
                return Unit.INSTANCE;
        }
    }

    /**
     * Set once in the constructor; only the value 0 selects the first branch.
     */
    public final int kind;
}

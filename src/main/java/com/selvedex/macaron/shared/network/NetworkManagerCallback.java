/*
 * Supplies a client from the held NetworkManager on each invoke, choosing the session type by
 * kind: 0 gives STANDARD, 1 gives STREAMING and any other value gives FAST_TIMEOUT. Each call asks
 * the manager again.
 */
package com.selvedex.macaron.shared.network;

import kotlin.jvm.functions.Function0;

public final class NetworkManagerCallback implements Function0 {

    public final NetworkManager manager;

    public NetworkManagerCallback(NetworkManager networkManager, int kind) {
        this.kind = kind;

        this.manager = networkManager;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.manager.getClient(SessionType.STANDARD);

            case 1:
                return this.manager.getClient(SessionType.STREAMING);

            default:
                return this.manager.getClient(SessionType.FAST_TIMEOUT);
        }
    }

    public final int kind;
}

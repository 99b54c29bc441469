/*
 * Immutable holder for one KSerializer, which may be null.
 */
package app.util.classvalue;

import app.serialization.KSerializer;

public final class ResultWrapper {
    public final KSerializer value;

    public ResultWrapper(KSerializer kSerializer) {
        this.value = kSerializer;
    }
}

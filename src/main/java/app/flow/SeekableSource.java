/*
 * A positional read interface in which every method has a default: seek and peek return a
 * SchemaValidationResult of 0, while lengthOf and readAt return 0.
 */
package app.flow;

import C6.Continuation;

import ui.density.SchemaValidationResult;

public interface SeekableSource {
    default Object seek(long position, long available, Continuation continuation) {
        return new SchemaValidationResult(0L);
    }

    default long lengthOf(int mode, long offset) {
        return 0L;
    }

    default long readAt(long position, long available, int mode) {
        return 0L;
    }

    default Object peek(long position, Continuation continuation) {
        return new SchemaValidationResult(0L);
    }
}

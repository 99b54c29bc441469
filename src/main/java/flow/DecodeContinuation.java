/*
 * Holds the suspended state of ChunkReader.readChunks. On resume it stores the result and sets the
 * sign bit of label. It then re-enters readChunks, passing itself as the continuation and null for
 * every other argument.
 */
package flow;

import chunks.ChunkReader;

import continuations.Continuation;

import coroutines.ContentCompressionInterceptor;

import decoding.Decoder;

import io.ktor.utils.io.y_2;

/**
 * Continuation subclass for {@link ChunkReader#readChunks}.
 */
public final class DecodeContinuation extends ContentCompressionInterceptor {
    public y_2 channel2;
    public Decoder cursor;
    public Object result;
    public int label;
    
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return ChunkReader.readChunks(null, null, null, null, this);
    }
    
    public DecodeContinuation(Continuation continuation) {
        super(continuation);
    }
}

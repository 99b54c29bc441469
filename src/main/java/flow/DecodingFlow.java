/*
 * Wraps a source Flow so that each collection passes items through a new DatabaseConfiguration
 * collector. That collector is built from the stored charset, decoder, channel and mode, and it
 * feeds the downstream collector. Collecting returns COROUTINE_SUSPENDED while the source is
 * suspended and Unit once the source completes.
 */
package flow;

import continuations.Continuation;

import decoding.Decoder;

import io.ktor.utils.io.y_2;

import java.nio.charset.Charset;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class DecodingFlow implements Flow {
    public final Flow source;
    
    public final Charset charset;
    public final Decoder decoder;
    public final y_2 channel;
    
    /**
     * The mode is forwarded to DatabaseConfiguration; the two switch branches differ only in
     * passing 0 or 1, and any non-zero mode becomes 1.
     */
    public final int mode;
    
    public DecodingFlow(Flow source, Charset charset, Decoder decoder, y_2 channel, int mode) {
        this.mode = mode;
        this.source = source;
        this.charset = charset;
        this.decoder = decoder;
        this.channel = channel;
    }
    
    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        y_2 channel;
        Charset charset;
        Decoder decoder;
        Object result;
        
        switch (this.mode) {
            case 0:
                channel = this.channel;
                charset = this.charset;
                decoder = this.decoder;
                result = source.collect(new DatabaseConfiguration(collector, charset, decoder, channel, 0), continuation);
                break;
            default:
                channel = this.channel;
                charset = this.charset;
                decoder = this.decoder;
                result = source.collect(new DatabaseConfiguration(collector, charset, decoder, channel, 1), continuation);
                break;
        }
        
        // Suspension must be handed straight up so the caller's coroutine can be resumed later;
        // any other return means the source finished, which is reported as Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}

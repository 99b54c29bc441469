/*
 * Lookup table from Channel ordinals to small case numbers: GOOGLE gives 1, CHINA gives 2, and
 * every other constant keeps 0.
 */
package app.ui.compose;

import com.selvedex.macaron.shared.config.Channel;

// Maps Channel ordinals to switch case indices.
public abstract class ChannelOrdinalMap {
    public static final int[] $SwitchMap$com$selvedex$macaron$shared$config$Channel;

    static {
        int[] is = new int[Channel.values().length];
        // Each write is guarded separately, so a constant missing from the runtime enum leaves its
        // slot at 0 instead of failing class initialization.
        try {
            is[Channel.GOOGLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Channel.CHINA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$selvedex$macaron$shared$config$Channel = is;
    }
}

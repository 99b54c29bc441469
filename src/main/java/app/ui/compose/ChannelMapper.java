/*
 * Maps Channel ordinals to fixed case numbers: GOOGLE to 1, CHINA to 2, any other constant to 0. A
 * constant missing at run time raises NoSuchFieldError, which is caught, so its slot stays 0.
 */
package app.ui.compose;

import com.selvedex.macaron.shared.config.Channel;

public abstract class ChannelMapper {
    public static final int[] $SwitchMap$com$selvedex$macaron$shared$config$Channel;

    static {
        int[] iArr = new int[Channel.values().length];
        try {
            iArr[Channel.GOOGLE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Channel.CHINA.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$com$selvedex$macaron$shared$config$Channel = iArr;
    }
}

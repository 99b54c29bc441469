/*
 * Recomposition entry that redraws AgentChatScreen.SoundWave with its saved position and flags.
 */
package app.ui.compose;

import app.compose.runtime.Composer;
import app.compose.runtime.ComposeUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IndexedContent implements Function2 {
    public final int position;
    public final int flags;

    public IndexedContent(int i, int i2) {
        this.position = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 1 is forced on before the flags are updated; for example, saved flags 4 become 4 | 1
        // = 5.
        int changedFlags = ComposeUtils.updateChangedFlags(this.flags | 1);
        AgentChatScreen.SoundWave(this.position, changedFlags, composer);
        return Unit.a;
    }
}

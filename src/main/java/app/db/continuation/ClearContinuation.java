/*
 * Holds a suspended getMessagesBefore call; resuming stores the incoming value in result and
 * re-enters that call with this object.
 */
package app.db.continuation;

import com.selvedex.macaron.im.database.LocalDatabase;

import app.suspend.Continuation;

public final class ClearContinuation extends Continuation {

    public final LocalDatabase database;

    public int state;

    public Object result;

    public ClearContinuation(LocalDatabase d, Continuation parent) {
        super(parent);
        this.database = d;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // OR sets only bit 31, keeping the lower state bits.
        this.state |= 0x80000000;
        return this.database.getMessagesBefore(null, 0L, 0, this);
    }
}

/*
 * Holds a suspended deleteGroupMessages call plus a key this class never writes; resuming keeps
 * the incoming value in result and re-enters deleteGroupMessages with null and this object.
 */
package app.db.continuation;

import com.selvedex.macaron.im.database.LocalDatabase;

import app.suspend.Continuation;

public final class LoadContinuation extends Continuation {

    public LoadContinuation(LocalDatabase d, Continuation parent) {
        super(parent);
        this.database = d;
    }

    public final LocalDatabase database;

    public String key;

    public int state;

    public Object result;

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Bit 31 is forced on.
        this.state |= 0x80000000;
        return this.database.deleteGroupMessages(null, this);
    }
}

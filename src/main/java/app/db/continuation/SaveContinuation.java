/*
 * Holds a suspended deleteSession call plus a key this class never writes; resuming records the
 * incoming value in result and re-enters deleteSession with two nulls and this object.
 */
package app.db.continuation;

import com.selvedex.macaron.im.database.LocalDatabase;

import app.suspend.Continuation;

public final class SaveContinuation extends Continuation {

    public final LocalDatabase database;

    public String key;

    public int state;

    public Object result;

    public SaveContinuation(LocalDatabase d, Continuation parent) {
        super(parent);
        this.database = d;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // state turns negative; lower bits remain.
        this.state |= 0x80000000;
        return this.database.deleteSession(null, null, this);
    }
}

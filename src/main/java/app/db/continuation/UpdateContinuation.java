/*
 * Holds a suspended deleteMessage call with two Object slots, first and second, that this class
 * never writes; resuming keeps the incoming value in result and re-enters deleteMessage with null
 * and this object.
 */
package app.db.continuation;

import com.selvedex.macaron.im.database.LocalDatabase;

import app.suspend.Continuation;

public final class UpdateContinuation extends Continuation {

    public final LocalDatabase database;

    public Object first;

    public Object second;

    public int state;

    public Object result;

    public UpdateContinuation(LocalDatabase d, Continuation parent) {
        super(parent);
        this.database = d;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Forces bit 31 on.
        this.state |= 0x80000000;
        return this.database.deleteMessage(null, this);
    }
}

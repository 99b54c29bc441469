/*
 * Holds a suspended deleteGroupMembers call with an items list this class never fills; resuming
 * stores the incoming value in result and re-enters deleteGroupMembers.
 */
package app.db.continuation;

import com.selvedex.macaron.im.database.LocalDatabase;

import app.suspend.Continuation;

import java.util.List;

public final class ListQueryContinuation extends Continuation {

    public final LocalDatabase database;

    public List items;

    public int state;

    public Object result;

    public ListQueryContinuation(LocalDatabase d, Continuation parent) {
        super(parent);
        this.database = d;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.state |= 0x80000000;
        // Here the continuation is passed first, ahead of two nulls, not last.
        return this.database.deleteGroupMembers(this, null, null);
    }
}

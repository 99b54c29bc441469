/*
 * Holds a suspended upsertMembers call with an items list this class never fills; resuming keeps
 * the incoming value in result and re-enters upsertMembers, passing null and this object.
 */
package app.db.continuation;

import com.selvedex.macaron.im.database.LocalDatabase;

import app.suspend.Continuation;

import java.util.ArrayList;

public final class ExportContinuation extends Continuation {

    public final LocalDatabase database;

    public ArrayList items;

    public int state;

    public Object result;

    public ExportContinuation(LocalDatabase d, Continuation parent) {
        super(parent);
        this.database = d;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Forces bit 31 on.
        this.state |= 0x80000000;
        return this.database.upsertMembers(null, this);
    }
}

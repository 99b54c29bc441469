/*
 * Executes one of two shared statements held by a MessageStore, with a single string bound to
 * parameter 1, and returns the changed-row count as an Integer. Kind 0 uses the store's
 * keyStatement and any other value its countStatement. Each call acquires the statement, binds the
 * key, runs it inside a transaction and returns the statement in an outer finally, so the release
 * happens even when the transaction fails.
 */
package app.database.tasks;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.migration.GroupDetailState;

import com.selvedex.macaron.im.database.LocalDatabase;
import com.selvedex.macaron.im.database.LocalDatabase_Impl;

import java.util.concurrent.Callable;

public final class CountQueryTask implements Callable {
    /**
     * 0 selects keyStatement; every other value selects countStatement.
     */
    public final int kind;
    public final MessageStore store;
    public final String key;

    public CountQueryTask(MessageStore store, String key, int kind) {
        this.kind = kind;
        this.store = store;
        this.key = key;
    }

    @Override
    public final Object call() throws CloneNotSupportedException {
        switch (kind) {
            case 0: {
                MessageStore messageStore = store;

                // The same statement object is passed back to release in the outer finally, so
                // acquire and release always pair up.
                GroupDetailState statement = (SharedStatement) messageStore.keyStatement;
                LocalDatabase database = (LocalDatabase_Impl) messageStore.database;

                SupportSQLiteStatement query = statement.acquire();

                String key = this.key;

                // A null key binds SQL NULL rather than calling bindString, so null is an accepted
                // input here.
                if (key == null) {
                    query.bindNull(1);
                } else {
                    query.bindString(1, key);
                }

                try {
                    database.beginTransaction();
                    Integer integer;
                    try {
                        // Returning from inside the try still runs endTransaction; if
                        // executeUpdateDelete throws, setTransactionSuccessful is skipped and the
                        // transaction ends without being committed.
                        integer = query.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return integer;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    statement.release(query);
                }
            }

            default: {
                MessageStore messageStore = this.store;
                GroupDetailState statement = (SharedStatement) messageStore.countStatement;
                LocalDatabase database = (LocalDatabase_Impl) messageStore.database;

                SupportSQLiteStatement query = statement.acquire();

                String key = this.key;

                // Same null handling as kind 0, applied to countStatement.
                if (key == null) {
                    query.bindNull(1);
                } else {
                    query.bindString(1, key);
                }

                try {
                    database.beginTransaction();
                    Integer integer;
                    try {
                        integer = query.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return integer;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    statement.release(query);
                }
            }
        }
    }
}

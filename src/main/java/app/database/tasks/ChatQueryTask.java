/*
 * Runs one prepared query against the database held in the store's first slot and turns its rows
 * into GroupMemberInfo values. The kind chosen at construction picks the result shape: 0 gathers
 * every row into an ArrayList, and any other value maps only the first row or returns null. Both
 * branches read columns by fixed position 0 to 10, not by name, so the query's select list must
 * produce its eleven columns in the order the GroupMemberInfo constructor takes them. The cursor
 * is closed and the query released in a finally block on both normal return and error.
 */
package app.database.tasks;

import android.database.Cursor;

import app.database.migration.Priority2;
import app.im.entity.GroupMemberInfo;
import app.utils.CommonUtilsKt;

import com.selvedex.macaron.im.database.LocalDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ChatQueryTask implements Callable {
    /**
     * Picks the branch in call(): 0 returns a list of all rows, and any other value returns the
     * first row or null.
     */
    public final int kind;
    /**
     * Its first field is cast to LocalDatabase_Impl in call(), so it must hold that type or the
     * call fails with a ClassCastException before any query runs.
     */
    public final TaggedAdapter store;
    /**
     * Run on every call and released in the finally block after its cursor is closed.
     */
    public final Priority2 query;

    public ChatQueryTask(TaggedAdapter store, Priority2 query, int kind) {
        this.kind = kind;
        this.store = store;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                TaggedAdapter adapter = store;
                LocalDatabase_Impl database = (LocalDatabase_Impl) adapter.first;

                Priority2 query = this.query;

                Cursor cursor = CommonUtilsKt.queryDatabase(database, query);

                try {
                    // The list is sized from the row count so it need not grow; a query with no
                    // rows yields an empty list, never null.
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Positions are fixed, so swapping two columns in the query would silently
                        // put values in the wrong fields; each text column is null-checked first
                        // so SQL NULL becomes a Java null.
                        String imUserId = cursor.isNull(0) ? null : cursor.getString(0);
                        String imMemberId = cursor.isNull(1) ? null : cursor.getString(1);
                        String userId = cursor.isNull(2) ? null : cursor.getString(2);
                        String nickname = cursor.isNull(3) ? null : cursor.getString(3);
                        String avatar = cursor.isNull(4) ? null : cursor.getString(4);
                        String macaronImUserId = cursor.isNull(5) ? null : cursor.getString(5);
                        String macaronMemberId = cursor.isNull(6) ? null : cursor.getString(6);
                        String macaronColor = cursor.isNull(7) ? null : cursor.getString(7);
                        String macaronThemeColor = cursor.isNull(8) ? null : cursor.getString(8);
                        // The role at position 9 is read as a primitive with no null check, unlike
                        // the columns around it.
                        int memberRole = cursor.getInt(9);
                        // Position 10 is boxed so a missing value stays null: a stored 1700
                        // becomes Long 1700, and a NULL becomes null rather than 0.
                        Long lastSeenAt = cursor.isNull(10) ? null : cursor.getLong(10);
                        list.add(new GroupMemberInfo(
                                imUserId,
                                imMemberId,
                                userId,
                                nickname,
                                avatar,
                                macaronImUserId,
                                macaronMemberId,
                                macaronColor,
                                macaronThemeColor,
                                memberRole,
                                lastSeenAt
                        ));
                    }
                    return list;
                } finally {
                    // Runs after the return value is computed and also when a getter throws,
                    // closing the cursor first and then releasing the query.
                    cursor.close();
                    query.release();
                }
            }

            default: {
                TaggedAdapter adapter = store;
                LocalDatabase_Impl database = (LocalDatabase_Impl) adapter.first;

                Priority2 query = this.query;

                GroupMemberInfo groupMemberInfo;
                Cursor cursor = CommonUtilsKt.queryDatabase(database, query);

                try {
                    // Only the first row is mapped; further rows are ignored and an empty result
                    // falls to the null branch.
                    if (cursor.moveToFirst()) {
                        String imUserId = cursor.isNull(0) ? null : cursor.getString(0);
                        String imMemberId = cursor.isNull(1) ? null : cursor.getString(1);
                        String userId = cursor.isNull(2) ? null : cursor.getString(2);
                        String nickname = cursor.isNull(3) ? null : cursor.getString(3);
                        String avatar = cursor.isNull(4) ? null : cursor.getString(4);
                        String macaronImUserId = cursor.isNull(5) ? null : cursor.getString(5);
                        String macaronMemberId = cursor.isNull(6) ? null : cursor.getString(6);
                        String macaronColor = cursor.isNull(7) ? null : cursor.getString(7);
                        String macaronThemeColor = cursor.isNull(8) ? null : cursor.getString(8);
                        int memberRole = cursor.getInt(9);
                        Long lastSeenAt = cursor.isNull(10) ? null : cursor.getLong(10);
                        groupMemberInfo = new GroupMemberInfo(
                                imUserId,
                                imMemberId,
                                userId,
                                nickname,
                                avatar,
                                macaronImUserId,
                                macaronMemberId,
                                macaronColor,
                                macaronThemeColor,
                                memberRole,
                                lastSeenAt
                        );
                    } else {
                        groupMemberInfo = null;
                    }
                    return groupMemberInfo;
                } finally {
                    cursor.close();
                    // Same cleanup order as the list branch, whether a member was found or not.
                    query.release();
                }
            }
        }
    }
}

/*
 * Runs a caller-supplied query against a MessageStore's database and maps every row to a
 * MessageEntity, returning them in an ArrayList. The three branches, kind 0, kind 1 and any other
 * value, carry the same mapping code, so which messages come back depends only on the query given
 * at construction. Column positions are resolved by name once per call before the row loop; text
 * columns become null for SQL NULL, while numeric columns are read as primitives with no null
 * check. The cursor is closed and the query released in a finally block on both normal return and
 * error.
 */
package app.database.tasks;

import android.database.Cursor;

import app.database.migration.Priority2;
import app.im.entity.MessageEntity;
import app.utils.CommonUtilsKt;
import app.utils.ContinueButtonRow;

import com.selvedex.macaron.im.database.LocalDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class MessageQueryTask implements Callable {
    /**
     * Selects one of three branches; all of them map rows in the same way and return a list.
     */
    public final int kind;
    /**
     * Source of the database, cast to LocalDatabase_Impl in every branch.
     */
    public final MessageStore store;
    /**
     * Executed on each call and released afterwards in the finally block, after the cursor is
     * closed.
     */
    public final Priority2 query;

    public MessageQueryTask(MessageStore store, Priority2 query, int kind) {
        this.kind = kind;
        this.store = store;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                MessageStore messageStore = store;
                // The store's database field must hold a LocalDatabase_Impl, or the call ends with
                // a ClassCastException before any query runs.
                LocalDatabase_Impl database = (LocalDatabase_Impl) messageStore.database;

                Priority2 query = this.query;

                // Opened outside the try, so the finally below covers only the work done once a
                // cursor exists.
                Cursor cursor = CommonUtilsKt.queryDatabase(database, query);

                try {
                    // Name lookups happen once, outside the loop, so each row read uses a cached
                    // position and the query may order its columns freely.
                    int idIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "id");
                    int groupChatIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "group_chat_id");
                    int imGroupIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "im_group_id");
                    int backendMessageIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "backend_message_id");
                    int seqIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "seq");
                    int contentIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "content");
                    int timestampIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "timestamp");
                    int senderImUserIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "sender_im_user_id");
                    int senderMemberIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "sender_member_id");
                    int senderUserIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "sender_user_id");
                    int statusIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "status");
                    int createdAtIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "updated_at");
                    // The list is sized from the row count so it does not grow while filling; zero
                    // rows return an empty list rather than null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    // A fresh cursor sits before the first row, so the first moveToNext lands on
                    // row 0 and the loop stops after the last row.
                    while (cursor.moveToNext()) {
                        // Every text column is checked with isNull first, so SQL NULL maps to a
                        // Java null instead of going through getString.
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String groupChatId = cursor.isNull(groupChatIdIndex) ? null : cursor.getString(groupChatIdIndex);
                        String imGroupId = cursor.isNull(imGroupIdIndex) ? null : cursor.getString(imGroupIdIndex);
                        String backendMessageId = cursor.isNull(backendMessageIdIndex) ? null : cursor.getString(backendMessageIdIndex);
                        // seq, timestamp, status, created_at and updated_at are primitives read
                        // with no null check.
                        long seq = cursor.getLong(seqIndex);
                        String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                        long timestamp = cursor.getLong(timestampIndex);
                        String senderImUserId = cursor.isNull(senderImUserIdIndex) ? null : cursor.getString(senderImUserIdIndex);
                        String senderMemberId = cursor.isNull(senderMemberIdIndex) ? null : cursor.getString(senderMemberIdIndex);
                        String senderUserId = cursor.isNull(senderUserIdIndex) ? null : cursor.getString(senderUserIdIndex);
                        int status = cursor.getInt(statusIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        long updatedAt = cursor.getLong(updatedAtIndex);
                        // Entities are added in cursor order; nothing here sorts, filters or
                        // removes duplicates, so any ordering must come from the query.
                        arrayList.add(new MessageEntity(
                                id,
                                groupChatId,
                                imGroupId,
                                backendMessageId,
                                seq,
                                content,
                                timestamp,
                                senderImUserId,
                                senderMemberId,
                                senderUserId,
                                status,
                                createdAt,
                                updatedAt
                        ));
                    }
                    return arrayList;
                } finally {
                    // Runs on return and on exceptions alike, closing the cursor first and then
                    // releasing the query.
                    cursor.close();
                    query.release();
                }
            }

            // Same mapping as kind 0; only the query supplied at construction decides which
            // messages come back.
            case 1: {
                MessageStore messageStore = store;
                LocalDatabase_Impl database = (LocalDatabase_Impl) messageStore.database;

                Priority2 query = this.query;

                Cursor cursor = CommonUtilsKt.queryDatabase(database, query);

                try {
                    // Positions are resolved again for this call's cursor, since each cursor may
                    // lay its columns out differently.
                    int idIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "id");
                    int groupChatIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "group_chat_id");
                    int imGroupIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "im_group_id");
                    int backendMessageIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "backend_message_id");
                    int seqIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "seq");
                    int contentIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "content");
                    int timestampIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "timestamp");
                    int senderImUserIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "sender_im_user_id");
                    int senderMemberIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "sender_member_id");
                    int senderUserIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "sender_user_id");
                    int statusIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "status");
                    int createdAtIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "updated_at");
                    // A cursor of 25 rows gives a list with capacity 25 holding 25 entities in
                    // cursor order.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL id or text field yields an entity with a null field rather than
                        // skipping the row.
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String groupChatId = cursor.isNull(groupChatIdIndex) ? null : cursor.getString(groupChatIdIndex);
                        String imGroupId = cursor.isNull(imGroupIdIndex) ? null : cursor.getString(imGroupIdIndex);
                        String backendMessageId = cursor.isNull(backendMessageIdIndex) ? null : cursor.getString(backendMessageIdIndex);
                        // Numeric columns go straight to primitives, as in kind 0.
                        long seq = cursor.getLong(seqIndex);
                        String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                        long timestamp = cursor.getLong(timestampIndex);
                        String senderImUserId = cursor.isNull(senderImUserIdIndex) ? null : cursor.getString(senderImUserIdIndex);
                        String senderMemberId = cursor.isNull(senderMemberIdIndex) ? null : cursor.getString(senderMemberIdIndex);
                        String senderUserId = cursor.isNull(senderUserIdIndex) ? null : cursor.getString(senderUserIdIndex);
                        int status = cursor.getInt(statusIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        long updatedAt = cursor.getLong(updatedAtIndex);
                        arrayList.add(new MessageEntity(
                                id,
                                groupChatId,
                                imGroupId,
                                backendMessageId,
                                seq,
                                content,
                                timestamp,
                                senderImUserId,
                                senderMemberId,
                                senderUserId,
                                status,
                                createdAt,
                                updatedAt
                        ));
                    }
                    return arrayList;
                } finally {
                    // Same cleanup order as kind 0, covering both the return path and any
                    // exception thrown while reading rows.
                    cursor.close();
                    query.release();
                }
            }

            // Reached by every kind other than 0 and 1, including negative values.
            default: {
                MessageStore messageStore = store;
                LocalDatabase_Impl database = (LocalDatabase_Impl) messageStore.database;

                Priority2 query = this.query;

                Cursor cursor = CommonUtilsKt.queryDatabase(database, query);

                try {
                    // Positions come from this cursor's column names, matching the lookups in the
                    // other two branches.
                    int idIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "id");
                    int groupChatIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "group_chat_id");
                    int imGroupIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "im_group_id");
                    int backendMessageIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "backend_message_id");
                    int seqIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "seq");
                    int contentIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "content");
                    int timestampIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "timestamp");
                    int senderImUserIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "sender_im_user_id");
                    int senderMemberIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "sender_member_id");
                    int senderUserIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "sender_user_id");
                    int statusIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "status");
                    int createdAtIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "updated_at");
                    // The empty case again yields an empty list, so callers never receive null
                    // from this task.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The null-check pattern mirrors the other branches, keeping field
                        // handling identical whichever kind runs.
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String groupChatId = cursor.isNull(groupChatIdIndex) ? null : cursor.getString(groupChatIdIndex);
                        String imGroupId = cursor.isNull(imGroupIdIndex) ? null : cursor.getString(imGroupIdIndex);
                        String backendMessageId = cursor.isNull(backendMessageIdIndex) ? null : cursor.getString(backendMessageIdIndex);
                        long seq = cursor.getLong(seqIndex);
                        String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                        long timestamp = cursor.getLong(timestampIndex);
                        String senderImUserId = cursor.isNull(senderImUserIdIndex) ? null : cursor.getString(senderImUserIdIndex);
                        String senderMemberId = cursor.isNull(senderMemberIdIndex) ? null : cursor.getString(senderMemberIdIndex);
                        String senderUserId = cursor.isNull(senderUserIdIndex) ? null : cursor.getString(senderUserIdIndex);
                        int status = cursor.getInt(statusIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        long updatedAt = cursor.getLong(updatedAtIndex);
                        // The argument order must match the MessageEntity constructor, since all
                        // thirteen values are passed positionally.
                        arrayList.add(new MessageEntity(
                                id,
                                groupChatId,
                                imGroupId,
                                backendMessageId,
                                seq,
                                content,
                                timestamp,
                                senderImUserId,
                                senderMemberId,
                                senderUserId,
                                status,
                                createdAt,
                                updatedAt
                        ));
                    }
                    return arrayList;
                } finally {
                    // Cleanup runs here whether the loop finishes or a getter throws part-way
                    // through.
                    cursor.close();
                    query.release();
                }
            }
        }
    }
}

/*
 * Bundles single database writes and one lookup, chosen by kind, for several owner types: kinds 0
 * to 2 use a ChatStore, 3 to 5 a ContextConfig, 6 a TaggedAdapter, 7 and 8 a DependencyHolder, and
 * 9 and any other value a MessageStore. Every write runs between beginTransaction and
 * endTransaction in a finally, with setTransactionSuccessful reached only when the DAO call or
 * statement returns normally, so a failure leaves nothing committed. Insert branches return
 * Kotlin's Unit, statement branches return the changed-row count, and kind 5 returns a
 * GroupInfoEntity or null. owner and argument are untyped, so a kind paired with the wrong owner
 * or argument type fails with a ClassCastException at the cast.
 */
package app.database.tasks;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.migration.GroupDetailState;
import app.database.migration.Priority2;
import app.im.entity.ChatListEntity;
import app.im.entity.GroupInfoEntity;
import app.im.entity.MemberEntity;
import app.im.entity.MessageEntity;
import app.utils.CommonUtilsKt;
import app.utils.ContinueButtonRow;

import com.selvedex.macaron.im.database.LocalDatabase;
import com.selvedex.macaron.im.database.LocalDatabase_Impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DatabaseTask implements Callable {
    /**
     * Decides both which branch runs and what runtime types owner and argument must have.
     */
    public final int kind;
    /**
     * Supplies the database and either a DAO or a shared statement; its class must match the range
     * kind falls in.
     */
    public final Object owner;
    /**
     * Per-kind payload: a single entity, a list of entities, a string key, or a Priority2 query.
     */
    public final Object argument;

    public DatabaseTask(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object call() throws CloneNotSupportedException {
        switch (kind) {
            case 0: {
                ChatStore store = (ChatStore) owner;

                LocalDatabase database = (LocalDatabase_Impl) store.database;

                // Opened before the try, so the finally only ends a transaction that was actually
                // begun.
                database.beginTransaction();

                try {
                    ((MacaronDao) store.dao).insert((ChatListEntity) argument);

                    // Reached only when insert returns normally; without this mark, endTransaction
                    // would roll the insert back.
                    database.setTransactionSuccessful();

                    // Kotlin's Unit is returned so callers expecting a Kotlin Unit-returning task
                    // get one.
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }

            case 1: {
                ChatStore store = (ChatStore) owner;

                LocalDatabase database = (LocalDatabase_Impl) store.database;

                // The whole list is inserted inside this one transaction, so a failure part-way
                // commits none of it.
                database.beginTransaction();

                try {
                    ((MacaronDao) store.dao).insertAll((ArrayList<ChatListEntity>) argument);

                    database.setTransactionSuccessful();

                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }

            case 2: {
                ChatStore store = (ChatStore) owner;

                GroupDetailState statement = (SharedStatement) store.statement;

                LocalDatabase database = (LocalDatabase_Impl) store.database;

                // Acquired and bound outside the try; the outer finally hands the same object back
                // to release whether the update succeeds or not.
                SupportSQLiteStatement query = statement.acquire();

                // There is no null check here, so argument must be a non-null String; kind 4 is
                // the branch that binds NULL for a null argument.
                query.bindString(1, (String) argument);

                try {
                    database.beginTransaction();
                    Integer integer;
                    try {
                        // executeUpdateDelete yields the number of rows changed, boxed to Integer:
                        // a key matching 3 rows returns 3, and no match returns 0.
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

            case 3: {
                ContextConfig config = (ContextConfig) owner;

                LocalDatabase database = (LocalDatabase_Impl) config.database;

                database.beginTransaction();

                try {
                    ((MacaronDao) config.dao).insert((GroupInfoEntity) argument);

                    database.setTransactionSuccessful();

                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }

            case 4: {
                ContextConfig config = (ContextConfig) owner;

                GroupDetailState statement = (SharedStatement) config.statement;

                LocalDatabase database = (LocalDatabase_Impl) config.database;

                SupportSQLiteStatement query = statement.acquire();

                // A null argument binds SQL NULL, so null is valid input for this kind.
                if (argument == null) {
                    query.bindNull(1);
                } else {
                    query.bindString(1, (String) argument);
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

            case 5: {
                ContextConfig config = (ContextConfig) owner;

                LocalDatabase_Impl database = (LocalDatabase_Impl) config.database;

                // Here argument must be a Priority2 query; it is released in the finally after the
                // cursor closes.
                Priority2 query = (Priority2) argument;

                Cursor cursor = CommonUtilsKt.queryDatabase(database, query);

                try {
                    // Column positions are resolved by name once before any row is read, so the
                    // select order of the query does not matter for this branch.
                    int imGroupIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "im_group_id");
                    int groupChatIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "group_chat_id");
                    int lastSyncTimeIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "last_sync_time");
                    int groupNameIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "group_name");
                    int memberCountIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "member_count");
                    int avatarUrlIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "avatar_url");
                    int introductionIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "introduction");
                    int accessCodeIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "access_code");
                    int creatorUserIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "creator_user_id");
                    int isOfficialIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "is_official");
                    int enableMentionIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "enable_mention_macaron");
                    int createdAtIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "updated_at");
                    GroupInfoEntity groupInfoEntity;
                    // Only the first row is mapped; further rows are ignored and an empty result
                    // returns null.
                    if (cursor.moveToFirst()) {
                        String imGroupId = cursor.isNull(imGroupIdIndex) ? null : cursor.getString(imGroupIdIndex);
                        String groupChatId = cursor.isNull(groupChatIdIndex) ? null : cursor.getString(groupChatIdIndex);
                        // Integer and long columns are read as primitives with no null check,
                        // unlike the text columns.
                        long lastSyncTime = cursor.getLong(lastSyncTimeIndex);
                        String groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
                        int memberCount = cursor.getInt(memberCountIndex);
                        String avatarUrl = cursor.isNull(avatarUrlIndex) ? null : cursor.getString(avatarUrlIndex);
                        String introduction = cursor.isNull(introductionIndex) ? null : cursor.getString(introductionIndex);
                        String accessCode = cursor.isNull(accessCodeIndex) ? null : cursor.getString(accessCodeIndex);
                        String creatorUserId = cursor.isNull(creatorUserIdIndex) ? null : cursor.getString(creatorUserIdIndex);
                        // Flags are stored as integers and any nonzero value maps to true: 1 or 2
                        // give true, 0 gives false.
                        boolean isOfficial = cursor.getInt(isOfficialIndex) != 0;
                        boolean enableMention = cursor.getInt(enableMentionIndex) != 0;
                        long createdAt = cursor.getLong(createdAtIndex);
                        long updatedAt = cursor.getLong(updatedAtIndex);
                        groupInfoEntity = new GroupInfoEntity(
                                imGroupId,
                                groupChatId,
                                lastSyncTime,
                                groupName,
                                memberCount,
                                avatarUrl,
                                introduction,
                                accessCode,
                                creatorUserId,
                                isOfficial,
                                enableMention,
                                createdAt,
                                updatedAt
                        );
                    } else {
                        groupInfoEntity = null;
                    }
                    return groupInfoEntity;
                } finally {
                    // Cursor closed before the query is released, on return and on error alike.
                    cursor.close();
                    query.release();
                }
            }

            case 6: {
                TaggedAdapter adapter = (TaggedAdapter) owner;
                // For this owner the database sits in the adapter's first slot and the DAO in its
                // second.
                LocalDatabase database = (LocalDatabase_Impl) adapter.first;

                database.beginTransaction();
                try {
                    ((MacaronDao) adapter.second).insertAll((List) argument);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }

            case 7: {
                DependencyHolder holder = (DependencyHolder) owner;
                LocalDatabase database = (LocalDatabase_Impl) holder.database;

                database.beginTransaction();
                try {
                    ((MacaronDao) holder.dao).insert((MemberEntity) argument);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }

            case 8: {
                DependencyHolder holder = (DependencyHolder) owner;
                LocalDatabase database = (LocalDatabase_Impl) holder.database;

                database.beginTransaction();
                try {
                    ((MacaronDao) holder.dao).insertAll((List<MemberEntity>) argument);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }

            case 9: {
                MessageStore store = (MessageStore) owner;
                LocalDatabase database = (LocalDatabase_Impl) store.database;

                database.beginTransaction();
                try {
                    ((MacaronDao) store.dao).insert((MessageEntity) argument);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }

            default: {
                // Every kind above 9, and any negative kind, lands here and expects a MessageStore
                // owner with an ArrayList of MessageEntity.
                MessageStore store = (MessageStore) owner;
                LocalDatabase database = (LocalDatabase_Impl) store.database;

                database.beginTransaction();
                try {
                    ((MacaronDao) store.dao).insertAll((ArrayList<MessageEntity>) argument);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }
}

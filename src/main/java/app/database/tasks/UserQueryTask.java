/*
 * Runs a caller-supplied query against a DependencyHolder's database and turns rows into
 * MemberEntity values. Kind 0 returns the first row as a single entity, or null when the result is
 * empty; any other kind returns every row in an ArrayList. Both branches resolve ten column
 * positions by name before reading any row, and both close the cursor and release the query in a
 * finally block.
 */
package app.database.tasks;

import android.database.Cursor;

import app.database.migration.Priority2;
import app.im.entity.MemberEntity;
import app.utils.CommonUtilsKt;
import app.utils.ContinueButtonRow;

import com.selvedex.macaron.im.database.LocalDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class UserQueryTask implements Callable {
    /**
     * 0 selects the single-entity lookup; any other value selects the list.
     */
    public final int kind;
    /**
     * Its database field is cast to LocalDatabase_Impl on each call.
     */
    public final DependencyHolder store;
    /**
     * Executed once per call and released in the finally after the cursor closes.
     */
    public final Priority2 query;

    public UserQueryTask(DependencyHolder store, Priority2 query, int kind) {
        this.kind = kind;
        this.store = store;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                DependencyHolder holder = store;
                // A ClassCastException here happens before any query runs, so there is no cursor
                // to close yet.
                LocalDatabase_Impl database = (LocalDatabase_Impl) holder.database;

                Priority2 query = this.query;

                MemberEntity memberEntity;
                Cursor cursor = CommonUtilsKt.queryDatabase(database, query);

                try {
                    // Resolved by name before any row is read, so the query's column order does
                    // not matter for either branch.
                    int imUserIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "im_user_id");
                    int userIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "user_id");
                    int nicknameIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "nickname");
                    int avatarIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "avatar");
                    int macaronImUserIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "macaron_im_user_id");
                    int macaronColorIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "macaron_color");
                    int macaronThemeColorIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "macaron_theme_color");
                    int lastFetchTimeIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "last_fetch_time");
                    int createdAtIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "updated_at");
                    // Only the first row is mapped; further rows are ignored and an empty result
                    // falls to the null branch.
                    if (cursor.moveToFirst()) {
                        // Text columns are null-checked, so SQL NULL becomes a Java null field on
                        // the entity.
                        String imUserId = cursor.isNull(imUserIdIndex) ? null : cursor.getString(imUserIdIndex);
                        String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                        String nickname = cursor.isNull(nicknameIndex) ? null : cursor.getString(nicknameIndex);
                        String avatar = cursor.isNull(avatarIndex) ? null : cursor.getString(avatarIndex);
                        String macaronImUserId = cursor.isNull(macaronImUserIdIndex) ? null : cursor.getString(macaronImUserIdIndex);
                        String macaronColor = cursor.isNull(macaronColorIndex) ? null : cursor.getString(macaronColorIndex);
                        String macaronThemeColor = cursor.isNull(macaronThemeColorIndex) ? null : cursor.getString(macaronThemeColorIndex);
                        // The three long columns are read without a null check, unlike the text
                        // columns above.
                        long lastFetchTime = cursor.getLong(lastFetchTimeIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        long updatedAt = cursor.getLong(updatedAtIndex);
                        memberEntity = new MemberEntity(
                                imUserId,
                                userId,
                                nickname,
                                avatar,
                                macaronImUserId,
                                macaronColor,
                                macaronThemeColor,
                                lastFetchTime,
                                createdAt,
                                updatedAt
                        );
                    } else {
                        memberEntity = null;
                    }
                    return memberEntity;
                } finally {
                    // Closes the cursor, then releases the query, on return and on error alike.
                    cursor.close();
                    query.release();
                }
            }

            // Any kind other than 0, including negatives, returns the full list.
            default: {
                DependencyHolder holder = store;
                LocalDatabase_Impl database = (LocalDatabase_Impl) holder.database;

                Priority2 query = this.query;

                Cursor cursor = CommonUtilsKt.queryDatabase(database, query);

                try {
                    int imUserIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "im_user_id");
                    int userIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "user_id");
                    int nicknameIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "nickname");
                    int avatarIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "avatar");
                    int macaronImUserIdIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "macaron_im_user_id");
                    int macaronColorIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "macaron_color");
                    int macaronThemeColorIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "macaron_theme_color");
                    int lastFetchTimeIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "last_fetch_time");
                    int createdAtIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = ContinueButtonRow.getColumnIndexOrThrow(cursor, "updated_at");
                    // Sized from the row count; a query with no rows returns an empty list rather
                    // than null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String imUserId = cursor.isNull(imUserIdIndex) ? null : cursor.getString(imUserIdIndex);
                        String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                        String nickname = cursor.isNull(nicknameIndex) ? null : cursor.getString(nicknameIndex);
                        String avatar = cursor.isNull(avatarIndex) ? null : cursor.getString(avatarIndex);
                        String macaronImUserId = cursor.isNull(macaronImUserIdIndex) ? null : cursor.getString(macaronImUserIdIndex);
                        String macaronColor = cursor.isNull(macaronColorIndex) ? null : cursor.getString(macaronColorIndex);
                        String macaronThemeColor = cursor.isNull(macaronThemeColorIndex) ? null : cursor.getString(macaronThemeColorIndex);
                        // The long columns are read inline in argument order, which must match the
                        // MemberEntity constructor since every value is positional.
                        arrayList.add(new MemberEntity(imUserId, userId, nickname, avatar, macaronImUserId, macaronColor, macaronThemeColor, cursor.getLong(lastFetchTimeIndex), cursor.getLong(createdAtIndex), cursor.getLong(updatedAtIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // Same cleanup order as the single-entity branch, whether the loop finishes or
                    // a getter throws.
                    query.release();
                }
            }
        }
    }
}

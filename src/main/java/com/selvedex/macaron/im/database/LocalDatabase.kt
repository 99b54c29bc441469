/*
 * Keeps a local Room cache of IM members, group info, group-member relations, messages and
 * chat-list sessions, with one DAO per area and LocalDatabase as the single entry point. Callers
 * get the shared instance from getInstance and then use either the DAO accessors or the helper
 * methods, which add empty-input short-circuits, println logging and result reordering. Member
 * details for a group come from joining the members table to group_member_relations on im_user_id.
 * Message pages are read newest-first by seq and then reversed, so callers receive them
 * oldest-to-newest.
 */
package com.selvedex.macaron.im.database

import android.content.Context
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import app.im.entity.ChatListEntity
import app.im.entity.GroupInfoEntity
import app.im.entity.GroupMemberInfo
import app.im.entity.GroupMemberRelation
import app.im.entity.MemberEntity
import app.im.entity.MessageEntity
import app.im.entity.SyncStateEntity

/**
 * 群组信息 DAO
 */
@Dao
interface GroupInfoDao {
    /**
     * 插入或更新群组信息
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(info: GroupInfoEntity)
    
    /**
     * 根据 imGroupId 查询群组信息
     */
    @Query("SELECT * FROM group_infos WHERE im_group_id = :imGroupId LIMIT 1")
    suspend fun getByImGroupId(imGroupId: String): GroupInfoEntity?

    /**
     * 根据 imGroupId 删除群组信息
     */
    @Query("DELETE FROM group_infos WHERE im_group_id = :imGroupId")
    suspend fun deleteByImGroupId(imGroupId: String): Int

    /**
     * 删除所有群组信息
     */
    @Query("DELETE FROM group_infos")
    suspend fun deleteAll(): Int
}

/**
 * 群组成员关系 DAO
 */
@Dao
interface GroupMemberDao {
    /**
     * 插入成员关系
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(relation: GroupMemberRelation)

    /**
     * 批量插入群组成员关系
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(relations: List<GroupMemberRelation>)

    /**
     * 获取群组成员列表（排序）及详细信息
     * 联表查询成员表获取详细信息
     */
    @Query("""
        SELECT 
            m.im_user_id as imUserId,
            r.member_id as memberId,
            m.user_id as userId,
            m.nickname as nickname,
            m.avatar as avatar,
            r.macaron_member_id as macaronMemberId,
            m.macaron_im_user_id as macaronImUserId,
            m.macaron_color as macaronColor,
            m.macaron_theme_color as macaronThemeColor,
            r.role as role,
            r.join_time as joinTime
        FROM members m
        INNER JOIN group_member_relations r ON m.im_user_id = r.im_user_id
        WHERE r.im_group_id = :imGroupId
        ORDER BY r.member_id ASC
    """)
    /**
     * Because this is an INNER JOIN, a relation row with no matching members row is left out of
     * the result. The column aliases must match GroupMemberInfo's property names so Room can map
     * each row, and rows are sorted by member_id ascending.
     */
    suspend fun getMembersByGroupSorted(imGroupId: String): List<GroupMemberInfo>

    /**
     * 获取群组成员详细信息
     */
    @Query("""
        SELECT 
            m.im_user_id as imUserId,
            r.member_id as memberId,
            m.user_id as userId,
            m.nickname as nickname,
            m.avatar as avatar,
            r.macaron_member_id as macaronMemberId,
            m.macaron_im_user_id as macaronImUserId,
            m.macaron_color as macaronColor,
            m.macaron_theme_color as macaronThemeColor,
            r.role as role,
            r.join_time as joinTime
        FROM members m
        INNER JOIN group_member_relations r ON m.im_user_id = r.im_user_id
        WHERE r.im_group_id = :imGroupId AND r.im_user_id = :imUserId
        LIMIT 1
    """)
    /**
     * Uses the same join and aliases as getMembersByGroupSorted. It returns null when the user has
     * no relation row in this group or when their members row is missing.
     */
    suspend fun getMemberDetail(imGroupId: String, imUserId: String): GroupMemberInfo?

    /**
     * 删除成员关系
     */
    @Query("DELETE FROM group_member_relations WHERE im_group_id = :imGroupId AND im_user_id IN (:imUserIds)")
    suspend fun deleteMembers(imGroupId: String, imUserIds: List<String>)
    
    /**
     * 删除指定群组的所有成员关系
     */
    @Query("DELETE FROM group_member_relations WHERE im_group_id = :imGroupId")
    suspend fun deleteByImGroupId(imGroupId: String): Int
}

/**
 * 本地数据库
 * 用于缓存群组信息、成员信息、消息等
 */
@Database(
    entities = [
        MemberEntity::class,
        GroupInfoEntity::class,
        GroupMemberRelation::class,
        SyncStateEntity::class,
        MessageEntity::class,
        ChatListEntity::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * The schema is at version 1, and getInstance enables destructive fallback, so a version bump
 * without a migration drops all cached tables.
 */
abstract class LocalDatabase : RoomDatabase() {
    /**
     * Room generates these DAO implementations, and the helper methods below call them on every
     * use.
     */
    abstract fun memberDao(): MemberDao
    abstract fun groupInfoDao(): GroupInfoDao
    abstract fun groupMemberDao(): GroupMemberDao
    abstract fun messageDao(): MessageDao
    abstract fun sessionDao(): SessionDao

    // --------- Member helpers (封装 memberDao) ---------
    suspend fun findMemberByImUserId(imUserId: String): MemberEntity? =
        memberDao().findByImUserId(imUserId)

    /**
     * An empty list returns at once without querying the database.
     */
    suspend fun findMembersByImUserIds(imUserIds: List<String>): List<MemberEntity> {
        if (imUserIds.isEmpty()) return emptyList()
        return memberDao().findByImUserIds(imUserIds)
    }

    /**
     * Because MemberDao uses REPLACE, an existing row with the same key is replaced as a whole, so
     * every column comes from the passed entity.
     */
    suspend fun upsertMember(member: MemberEntity) {
        memberDao().upsert(member)
        println("✅ 插入/更新成员成功: ${member.userId}")
    }

    /**
     * An empty list returns early and prints nothing. Otherwise every member is written with
     * REPLACE in a single DAO call.
     */
    suspend fun upsertMembers(members: ArrayList<MemberEntity>) {
        if (members.isEmpty()) return
        memberDao().upsertAll(members)
        println("✅ 批量插入/更新 ${members.size} 个成员成功")
    }

    // --------- Group info helpers ---------
    suspend fun getGroupInfoByImGroupId(imGroupId: String): GroupInfoEntity? =
        groupInfoDao().getByImGroupId(imGroupId)

    /**
     * 根据 imGroupId 获取 groupChatId
     */
    suspend fun getGroupChatId(imGroupId: String): String? {
        // Returns null when no group_infos row has this imGroupId.
        val groupInfo = getGroupInfoByImGroupId(imGroupId)
        return groupInfo?.groupChatId
    }

    suspend fun upsertGroup(group: GroupInfoEntity) {
        groupInfoDao().upsert(group)
        println("✅ LocalDB: 插入/更新群组信息成功 groupChatId=${group.groupChatId}, imGroupId=${group.imGroupId}")
    }

    /**
     * Prints only when at least one row was removed. Nothing is returned, so callers cannot tell
     * whether the group existed.
     */
    suspend fun deleteGroup(imGroupId: String) {
        val deleted = groupInfoDao().deleteByImGroupId(imGroupId)
        if (deleted > 0) {
            println("✅ LocalDB: 删除群组信息成功 imGroupId=$imGroupId")
        }
    }

    // --------- Group member helpers ---------
    suspend fun getGroupMemberList(imGroupId: String): List<GroupMemberInfo> =
        groupMemberDao().getMembersByGroupSorted(imGroupId)

    /**
     * Returns null in the same cases as GroupMemberDao.getMemberDetail.
     */
    suspend fun getGroupMemberDetail(imGroupId: String, imUserId: String): GroupMemberInfo? =
        groupMemberDao().getMemberDetail(imGroupId, imUserId)

    /**
     * Uses REPLACE, so a relation that conflicts with an existing row overwrites it. An empty list
     * skips both the insert and the log.
     */
    suspend fun insertGroupMembers(relations: List<GroupMemberRelation>) {
        if (relations.isNotEmpty()) {
            groupMemberDao().insertAll(relations)
            println("✅ 批量插入 ${relations.size} 个群组成员关系")
        }
    }

    /**
     * Only rows in group_member_relations are removed. The members rows stay, so
     * findMemberByImUserId still returns those users.
     */
    suspend fun deleteGroupMembers(groupChatId: String, imGroupId: String, imUserIds: List<String>) {
        if (imUserIds.isEmpty()) return
        
        // 直接删除关系表中的记录
        groupMemberDao().deleteMembers(imGroupId, imUserIds)
        // The logged count is the number of ids passed in, not the number of rows deleted, because
        // deleteMembers returns nothing.
        println("✅ 批量删除 ${imUserIds.size} 个群组成员关系成功")
    }

    /**
     * 删除指定群组的所有成员关系
     */
    suspend fun deleteAllGroupMembers(imGroupId: String): Int =
        groupMemberDao().deleteByImGroupId(imGroupId)

    /**
     * 删除指定群组的所有消息
     */
    suspend fun deleteGroupMessages(imGroupId: String): Int {
        // Returns the number of deleted rows, which is 0 when the group had no messages. The log
        // line prints only when that number is positive.
        val deleted = messageDao().deleteByImGroupId(imGroupId)
        if (deleted > 0) {
            println("✅ LocalDB: 删除群组所有消息成功 imGroupId=$imGroupId, 共 $deleted 条")
        }
        return deleted
    }

    /**
     * 删除指定会话列表项
     * @param imGroupId 群组ID
     * @param groupChatId 群聊ID
     */
    suspend fun deleteSession(imGroupId: String, groupChatId: String) {
        // Removes only the rows that match both ids. SessionDao.deleteByImGroupId, by contrast,
        // removes every session row for the group.
        val deleted = sessionDao().delete(imGroupId, groupChatId)
        if (deleted > 0) {
            println("✅ LocalDB: 删除会话列表项成功 imGroupId=$imGroupId")
        }
    }

    // --------- Message helpers ---------
    suspend fun insertMessage(message: MessageEntity) {
        // With REPLACE, inserting a message whose key already exists overwrites the stored row.
        messageDao().insert(message)
        println("✅ 插入消息成功: ${message.id}")
    }

    /**
     * 删除消息，返回被查到的消息的 imGroupId；未查到时返回 null
     */
    suspend fun deleteMessage(messageId: String): String? {
        // The row is read before the delete so its imGroupId can be returned afterward. If no row
        // has this messageId, the method returns null and deletes nothing.
        val message = messageDao().getMessageById(messageId)
            ?: return null
        // 真正删除消息记录（硬删除）
        messageDao().deleteByMessageId(messageId)
        println("✅ 删除消息成功: $messageId")
        return message.imGroupId
    }

    /**
     * The seq comparison is strict. For stored seqs 1..10 with beforeSeq=8 and count=3, the DAO
     * returns 7,6,5, and this method returns 5,6,7.
     */
    suspend fun getMessagesBefore(imGroupId: String, beforeSeq: Long, count: Int): List<MessageEntity> =
        messageDao().getMessagesBefore(imGroupId, beforeSeq, count).reversed() // 反转以确保时间顺序（旧→新）

    /**
     * For stored seqs 1..10 with count=3, the DAO returns 10,9,8, and the reversed result is
     * 8,9,10.
     */
    suspend fun getLatestMessages(imGroupId: String, count: Int): List<MessageEntity> =
        messageDao().getLatestMessages(imGroupId, count).reversed() // 反转以确保时间顺序（旧→新）

    companion object {
        @Volatile
        private var INSTANCE: LocalDatabase? = null

        /**
         * 获取本地数据库实例（单例）
         */
        fun getInstance(context: Context): LocalDatabase {
            // The builder is given the application context instead of the passed context, and the
            // file name is local_database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    LocalDatabase::class.java,
                    "local_database"
                )
                    .fallbackToDestructiveMigration() // 版本变更时重建数据库
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }
}

/**
 * 成员信息 DAO
 */
@Dao
interface MemberDao {
    /**
     * LIMIT 1 makes the query return at most one row for this im_user_id.
     */
    @Query("SELECT * FROM members WHERE im_user_id = :imUserId LIMIT 1")
    suspend fun findByImUserId(imUserId: String): MemberEntity?

    @Query("SELECT * FROM members WHERE im_user_id IN (:imUserIds)")
    suspend fun findByImUserIds(imUserIds: List<String>): List<MemberEntity>

    /**
     * REPLACE lets this insert act as an upsert on key conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(member: MemberEntity)

    /**
     * Each list element is upserted the same way as in upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(members: List<MemberEntity>)
}

/**
 * 群聊消息 DAO
 */
@Dao
interface MessageDao {
    /**
     * A message whose key already exists is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(message: MessageEntity)
    
    /**
     * Each list element is written with the same REPLACE rule.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(messages: List<MessageEntity>)
    
    /**
     * Returns the newest count rows by seq, in descending order. LocalDatabase.getLatestMessages
     * reverses them.
     */
    @Query("SELECT * FROM messages WHERE im_group_id = :imGroupId ORDER BY seq DESC LIMIT :count")
    suspend fun getLatestMessages(imGroupId: String, count: Int): List<MessageEntity>
    
    /**
     * The filter is seq < beforeSeq, so the message at beforeSeq itself is excluded. Rows come
     * back in descending order.
     */
    @Query("SELECT * FROM messages WHERE im_group_id = :imGroupId AND seq < :beforeSeq ORDER BY seq DESC LIMIT :count")
    suspend fun getMessagesBefore(imGroupId: String, beforeSeq: Long, count: Int): List<MessageEntity>

    /**
     * Unlike the seq-based queries, this one pages by timestamp with LIMIT and OFFSET. For
     * example, limit=20 and offset=20 returns the second-newest page.
     */
    @Query("SELECT * FROM messages WHERE im_group_id = :imGroupId ORDER BY timestamp DESC LIMIT :limit OFFSET :offset")
    suspend fun getMessagesByGroup(imGroupId: String, limit: Int, offset: Int): List<MessageEntity>
    
    /**
     * The query has no LIMIT. Room maps the first returned row to the result and returns null when
     * no row matches.
     */
    @Query("SELECT * FROM messages WHERE message_id = :messageId")
    suspend fun getMessageById(messageId: String): MessageEntity?
    
    @Query("SELECT * FROM messages WHERE im_group_id = :imGroupId AND seq = :seq")
    suspend fun getMessageBySeq(imGroupId: String, seq: Long): MessageEntity?

    /**
     * 根据消息ID删除消息（硬删除）
     */
    @Query("DELETE FROM messages WHERE message_id = :messageId")
    suspend fun deleteByMessageId(messageId: String): Int

    /**
     * 根据 imGroupId 删除所有消息
     */
    @Query("DELETE FROM messages WHERE im_group_id = :imGroupId")
    suspend fun deleteByImGroupId(imGroupId: String): Int
}

/**
 * 会话列表 DAO
 */
@Dao
interface SessionDao {
    /**
     * REPLACE overwrites an existing session row that has the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(session: ChatListEntity)

    /**
     * Resets unread_count on every session row for the group, whatever its user_id is.
     */
    @Query("UPDATE sessions SET unread_count = 0 WHERE im_group_id = :imGroupId")
    suspend fun clearUnreadCount(imGroupId: String)

    /**
     * When several users' rows share this im_group_id, LIMIT 1 with no ORDER BY does not fix which
     * row is returned.
     */
    @Query("SELECT * FROM sessions WHERE im_group_id = :imGroupId LIMIT 1")
    suspend fun getSession(imGroupId: String): ChatListEntity?

    @Query("SELECT * FROM sessions ORDER BY last_message_timestamp DESC")
    suspend fun getSessionsList(): List<ChatListEntity>

    /**
     * 某用户的全部会话
     */
    @Query("SELECT * FROM sessions WHERE user_id = :userId")
    suspend fun getChatsByUserId(userId: String): List<ChatListEntity>

    /**
     * 批量写入会话（REPLACE 覆盖已有行）
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun importSessions(sessions: List<ChatListEntity>)

    /**
     * 删除某群的会话（所有用户）
     */
    @Query("DELETE FROM sessions WHERE im_group_id = :imGroupId")
    suspend fun deleteByImGroupId(imGroupId: String): Int

    /**
     * 删除指定会话
     */
    @Query("DELETE FROM sessions WHERE im_group_id = :imGroupId AND group_chat_id = :groupChatId")
    suspend fun delete(imGroupId: String, groupChatId: String): Int
}

/*
 * Implements the Room database behind LocalDatabase, with five tables: messages, members,
 * group_member_relations, group_infos and chat_list_table. createOpenHelper gives Room a
 * RoomOpenHelper delegate at schema version 6. That delegate creates or drops the tables, checks
 * the stored identity hash, compares each live table with its expected TableInfo, and starts the
 * invalidation tracker when the database opens. The five DAO getters return lazily built
 * implementations that all share this database instance. clearAllTables empties every table in one
 * transaction and then compacts the file.
 */
package com.selvedex.macaron.im.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.DBUtil
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.database.tasks.ChatStore
import dao.ChatStore_Impl
import app.database.tasks.ContextConfig
import dao.ContextConfig_Impl
import app.database.tasks.DependencyHolder
import dao.DependencyHolder_Impl
import app.database.tasks.MessageStore
import dao.MessageStore_Impl
import app.database.tasks.TaggedAdapter
import dao.TaggedAdapter_Impl
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class LocalDatabase_Impl : LocalDatabase() {
  /**
   * Each DAO implementation is built on first use and kept for the life of this database object.
   * Kotlin's lazy is synchronized by default, so callers on different threads get the same
   * instance.
   */
  private val _messageDao: Lazy<MessageStore> = lazy {
    MessageStore_Impl(this)
  }

  /**
   * Backs getMemberDao, which hands out this DependencyHolder_Impl.
   */
  private val _memberDao: Lazy<DependencyHolder> = lazy {
    DependencyHolder_Impl(this)
  }

  private val _groupMemberDao: Lazy<TaggedAdapter> = lazy {
    TaggedAdapter_Impl(this)
  }

  private val _groupInfoDao: Lazy<ContextConfig> = lazy {
    ContextConfig_Impl(this)
  }

  private val _chatListDao: Lazy<ChatStore> = lazy {
    ChatStore_Impl(this)
  }

  /**
   * Room calls this while it builds the database. Only the helper is made here; the SQLite file
   * itself opens later, on the first readable or writable access.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Room compares version 6 with the file's user_version to choose between creation, a migration
    // path or a destructive rebuild. The two trailing strings are the identity hash and a legacy
    // hash, which are checked against the value stored in room_master_table when the file opens.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(6) {
      // Runs for a brand-new file, or after dropAllTables under destructive fallback. IF NOT
      // EXISTS keeps a repeated call from failing on tables that already exist. These column lists
      // must match onValidateSchema exactly, or the next validation reports a mismatch.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` TEXT NOT NULL, `chatId` TEXT NOT NULL, `content` TEXT NOT NULL, `isRead` INTEGER NOT NULL, `isRevoked` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `metadata` TEXT, `status` TEXT NOT NULL, `isFetchingGroupInfo` INTEGER NOT NULL, `renderedContent` TEXT, `senderId` TEXT, `messageId` TEXT, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `members` (`userId` TEXT NOT NULL, `userName` TEXT NOT NULL, `phone` TEXT NOT NULL, `avatar` TEXT NOT NULL, `roles` TEXT NOT NULL, `department` TEXT, `pinyinIndex` TEXT NOT NULL, `onLeave` INTEGER NOT NULL, `isBot` INTEGER NOT NULL, PRIMARY KEY(`userId`))")
        // The composite primary key means a given userId can appear under a given groupId only
        // once, so inserting the same pair again hits a key conflict.
        db.execSQL("CREATE TABLE IF NOT EXISTS `group_member_relations` (`groupId` TEXT NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`groupId`, `userId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `group_infos` (`groupId` TEXT NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `isAdmin` INTEGER NOT NULL, `hasAdmin` INTEGER NOT NULL, PRIMARY KEY(`groupId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_list_table` (`chatId` TEXT NOT NULL, `author` TEXT NOT NULL, `avatar` TEXT NOT NULL, `unreadCount` INTEGER NOT NULL, `isOnline` INTEGER NOT NULL, `status` TEXT, `lastMessage` TEXT NOT NULL, `messageStatus` TEXT NOT NULL, PRIMARY KEY(`chatId`))")
        // room_master_table holds one row, id 42, whose identity_hash is read back on each open.
        // INSERT OR REPLACE keeps it to that single row, and its hash must equal the one passed to
        // RoomOpenHelper below.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'affdd0df1c6d7a59f56e41f4a9e38932')")
      }

      // Runs when no migration path exists and destructive fallback is allowed. It drops the five
      // entity tables but not room_master_table, then notifies each registered callback that the
      // data was discarded.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `messages`")
        db.execSQL("DROP TABLE IF EXISTS `members`")
        db.execSQL("DROP TABLE IF EXISTS `group_member_relations`")
        db.execSQL("DROP TABLE IF EXISTS `group_infos`")
        db.execSQL("DROP TABLE IF EXISTS `chat_list_table`")
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Forwards the creation event to any RoomDatabase.Callback added at build time. mCallbacks
      // is null when none were added, hence the check.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // mDatabase must be set before the invalidation tracker is initialized, because the
        // tracker works through this open connection. User callbacks run last, so they see a fully
        // wired database.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Removes any full-text-search sync triggers before migrations run. This schema declares no
      // FTS tables of its own.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        DBUtil.dropFtsSyncTriggers(db)
      }

      // Nothing has to be rebuilt after migrating, because the schema has no FTS tables or views.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Checks each table as it exists in the file against the shape the entities expect, in the
      // order messages, members, group_member_relations, group_infos, chat_list_table. It stops at
      // the first mismatch and returns false with a message listing the expected and found
      // TableInfo, which Room raises as an exception.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsMessages: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(11)
        // The arguments are column name, SQLite type, not-null flag, primary-key position (0 when
        // the column is not in the key) and default value. Here id is TEXT, not null, key position
        // 1, with no default, matching PRIMARY KEY(`id`) in createAllTables.
        _columnsMessages.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("chatId", TableInfo.Column("chatId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("content", TableInfo.Column("content", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("isRevoked", TableInfo.Column("isRevoked", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // metadata passes false for not-null because createAllTables declares it without NOT NULL.
        // Changing only one of the two sides breaks validation.
        _columnsMessages.put("metadata", TableInfo.Column("metadata", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("isFetchingGroupInfo", TableInfo.Column("isFetchingGroupInfo",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("renderedContent", TableInfo.Column("renderedContent", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("senderId", TableInfo.Column("senderId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("messageId", TableInfo.Column("messageId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys or indices are expected for messages. The comparison covers these sets
        // as well as the columns.
        val _foreignKeysMessages: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMessages: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMessages: TableInfo = TableInfo("messages", _columnsMessages, _foreignKeysMessages,
            _indicesMessages)
        val _existingMessages: TableInfo = TableInfo.read(db, "messages")
        if (!_infoMessages.equals(_existingMessages)) {
          return RoomOpenHelper.ValidationResult(false, """
              |messages(com.selvedex.macaron.im.data.entity.MessageEntity).
              | Expected:
              |""".trimMargin() + _infoMessages + """
              |
              | Found:
              |""".trimMargin() + _existingMessages)
        }
        val _columnsMembers: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        _columnsMembers.put("userId", TableInfo.Column("userId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMembers.put("userName", TableInfo.Column("userName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMembers.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMembers.put("avatar", TableInfo.Column("avatar", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMembers.put("roles", TableInfo.Column("roles", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMembers.put("department", TableInfo.Column("department", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMembers.put("pinyinIndex", TableInfo.Column("pinyinIndex", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMembers.put("onLeave", TableInfo.Column("onLeave", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMembers.put("isBot", TableInfo.Column("isBot", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMembers: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMembers: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMembers: TableInfo = TableInfo("members", _columnsMembers, _foreignKeysMembers,
            _indicesMembers)
        val _existingMembers: TableInfo = TableInfo.read(db, "members")
        if (!_infoMembers.equals(_existingMembers)) {
          return RoomOpenHelper.ValidationResult(false, """
              |members(com.selvedex.macaron.im.data.entity.MemberEntity).
              | Expected:
              |""".trimMargin() + _infoMembers + """
              |
              | Found:
              |""".trimMargin() + _existingMembers)
        }
        val _columnsGroupMemberRelations: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsGroupMemberRelations.put("groupId", TableInfo.Column("groupId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        // groupId and userId carry key positions 1 and 2, mirroring the order in PRIMARY
        // KEY(`groupId`, `userId`). Reordering the key in either place alone makes validation
        // fail.
        _columnsGroupMemberRelations.put("userId", TableInfo.Column("userId", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGroupMemberRelations: HashSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesGroupMemberRelations: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoGroupMemberRelations: TableInfo = TableInfo("group_member_relations",
            _columnsGroupMemberRelations, _foreignKeysGroupMemberRelations,
            _indicesGroupMemberRelations)
        val _existingGroupMemberRelations: TableInfo = TableInfo.read(db, "group_member_relations")
        if (!_infoGroupMemberRelations.equals(_existingGroupMemberRelations)) {
          return RoomOpenHelper.ValidationResult(false, """
              |group_member_relations(com.selvedex.macaron.im.data.entity.GroupMemberRelationEntity).
              | Expected:
              |""".trimMargin() + _infoGroupMemberRelations + """
              |
              | Found:
              |""".trimMargin() + _existingGroupMemberRelations)
        }
        val _columnsGroupInfos: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsGroupInfos.put("groupId", TableInfo.Column("groupId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupInfos.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupInfos.put("avatar", TableInfo.Column("avatar", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupInfos.put("isAdmin", TableInfo.Column("isAdmin", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupInfos.put("hasAdmin", TableInfo.Column("hasAdmin", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGroupInfos: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesGroupInfos: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoGroupInfos: TableInfo = TableInfo("group_infos", _columnsGroupInfos,
            _foreignKeysGroupInfos, _indicesGroupInfos)
        val _existingGroupInfos: TableInfo = TableInfo.read(db, "group_infos")
        if (!_infoGroupInfos.equals(_existingGroupInfos)) {
          return RoomOpenHelper.ValidationResult(false, """
              |group_infos(com.selvedex.macaron.im.data.entity.GroupInfoEntity).
              | Expected:
              |""".trimMargin() + _infoGroupInfos + """
              |
              | Found:
              |""".trimMargin() + _existingGroupInfos)
        }
        val _columnsChatListTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        _columnsChatListTable.put("chatId", TableInfo.Column("chatId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChatListTable.put("author", TableInfo.Column("author", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChatListTable.put("avatar", TableInfo.Column("avatar", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChatListTable.put("unreadCount", TableInfo.Column("unreadCount", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatListTable.put("isOnline", TableInfo.Column("isOnline", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChatListTable.put("status", TableInfo.Column("status", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChatListTable.put("lastMessage", TableInfo.Column("lastMessage", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatListTable.put("messageStatus", TableInfo.Column("messageStatus", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatListTable: HashSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesChatListTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoChatListTable: TableInfo = TableInfo("chat_list_table", _columnsChatListTable,
            _foreignKeysChatListTable, _indicesChatListTable)
        val _existingChatListTable: TableInfo = TableInfo.read(db, "chat_list_table")
        if (!_infoChatListTable.equals(_existingChatListTable)) {
          return RoomOpenHelper.ValidationResult(false, """
              |chat_list_table(com.selvedex.macaron.im.data.entity.ChatListEntity).
              | Expected:
              |""".trimMargin() + _infoChatListTable + """
              |
              | Found:
              |""".trimMargin() + _existingChatListTable)
        }
        // Reached only when all five tables match their expected TableInfo.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "affdd0df1c6d7a59f56e41f4a9e38932", "df8b5c9cd8aad2dd45e39d8dc791618d")
    // config.name becomes the file name; Room passes null here for an in-memory database.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory taken from the builder configuration creates the helper. From then on, the
    // RoomOpenHelper callback drives creation, migration and opening.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Lists the five tables whose writes are reported to observers. The shadow-table and view maps
   * are empty because the schema has no FTS tables or views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages", "members",
        "group_member_relations", "group_infos", "chat_list_table")
  }

  /**
   * Deletes every row but keeps the tables, the schema and room_master_table.
   */
  public override fun clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // All five deletes share one transaction. If one throws, setTransactionSuccessful is never
      // reached and every table keeps its rows.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `messages`")
      _db.execSQL("DELETE FROM `members`")
      _db.execSQL("DELETE FROM `group_member_relations`")
      _db.execSQL("DELETE FROM `group_infos`")
      _db.execSQL("DELETE FROM `chat_list_table`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Runs whether or not the deletes succeeded. The full WAL checkpoint writes logged pages
      // back into the main file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction, so when the caller still holds an outer
      // transaction the freed space is not reclaimed here.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * No auto-migrations are declared, so upgrades depend on migrations added to the builder or on
   * destructive fallback.
   */
  protected override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> = ArrayList<Migration>()

  protected override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> =
      HashSet<Class<out AutoMigrationSpec>>()

  /**
   * Maps each DAO interface to the converter classes its implementation needs. This lets Room
   * check, when the database is built, that every required converter was supplied.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(MessageStore::class.java, MessageStore_Impl.getRequiredConverters())
    _typeConvertersMap.put(DependencyHolder::class.java, DependencyHolder_Impl.getRequiredConverters())
    _typeConvertersMap.put(TaggedAdapter::class.java, TaggedAdapter_Impl.getRequiredConverters())
    _typeConvertersMap.put(ContextConfig::class.java, ContextConfig_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChatStore::class.java, ChatStore_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Each getter returns the lazily created instance, so repeated calls return the same object.
   */
  public override fun getMessageDao(): MessageStore = _messageDao.value

  public override fun getMemberDao(): DependencyHolder = _memberDao.value

  public override fun getGroupMemberDao(): TaggedAdapter = _groupMemberDao.value

  public override fun getGroupInfoDao(): ContextConfig = _groupInfoDao.value

  /**
   * getSessionDao is served by the ChatStore implementation held in _chatListDao.
   */
  public override fun getSessionDao(): ChatStore = _chatListDao.value
}

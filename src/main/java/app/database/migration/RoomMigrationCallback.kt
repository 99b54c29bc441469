/*
 * Opens, creates, checks and migrates the SQLite schema behind LocalDatabase_Impl, which is
 * reached through delegate.target. onCreate builds the tables and writes the identity row into
 * room_master_table. onOpen either checks that stored hash or validates an unstamped file and
 * stamps it, then attaches the connection, turns on foreign keys and sets up the invalidation
 * tracker's temp table once. onUpgrade hands off to migrate, which finds a chain in the
 * configuration's migration map, drops FTS sync triggers, runs each step by its variant, then
 * validates and re-stamps. With no chain it can only drop and recreate or throw. The configuration
 * is shared state that onOpen clears, so migrate has to run before onOpen.
 */
package app.database.migration

import android.util.Log
import com.selvedex.macaron.im.database.LocalDatabase
import com.selvedex.macaron.im.database.LocalDatabase_Impl
import driver.DbConnection
import java.util.TreeMap
import migration.Migration
import app.services.ExpectedTokenMatcher
import app.db.schema.DbSchemaHelper
import sqlite.OpenDelegate
import util.StringBuilders

/**
 * Passes schema version 23 to OpenDelegate. Every method that touches delegate.target casts it to
 * LocalDatabase_Impl, so any other target type fails with a ClassCastException.
 */
class RoomMigrationCallback(
    configuration: DatabaseConfiguration,
    val delegate: DbSchemaHelper
) : OpenDelegate(23) { // 版本 23: 修正數據結構，移除 MemberEntity 中的跨群組 ID 字段

    /**
     * Builder settings read only by migrate, for its migration map and destructive-fallback flags.
     * onOpen sets this to null at its end, so a later migrate call finds neither a path nor a
     * fallback and throws.
     */
    var configuration: DatabaseConfiguration? = configuration

    companion object {
        @JvmStatic
        fun createMasterTable(connection: DbConnection) {
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '347d2b3f9904c481998e9024481654c7')")
        }
    }

    override fun onPreMigrate(connection: DbConnection) {
        super.onPreMigrate(connection)
    }

    override fun onCreate(connection: DbConnection) {
        // The count leaves out android_metadata, so a file holding only that table still counts as
        // empty. Any other object means the file came with content, and that content must pass
        // validation below.
        var isEmptyDatabase = false
        connection.query("SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'").use { cursor ->
            if (cursor.moveToFirst() && cursor.getInt(0) == 0) {
                isEmptyDatabase = true
            }
        }
        // Validation runs only after createTables, so for a non-empty file it checks the combined
        // result of the existing objects and the created tables.
        DbSchemaHelper.createTables(connection)
        if (!isEmptyDatabase) {
            val result = DbSchemaHelper.validateSchema(connection)
            if (!result.isValid) {
                throw IllegalStateException(
                    "Pre-packaged database has an invalid schema: ${result.message}"
                )
            }
        }
        createMasterTable(connection)
        // The migrations list is read from the concrete LocalDatabase_Impl. A null list is
        // skipped, and an empty one passes.
        val migrations = (delegate.target as LocalDatabase_Impl).migrations
        if (migrations != null) {
            val iterator = migrations.iterator()
            if (iterator.hasNext()) {
                // any entry in this list ends in an error
                throw StringBuilders.unexpectedElement(iterator)
            }
        }
    }

    /**
     * Versions are passed through unchanged, so every upgrade rule, including the destructive
     * fallback and the final exception, lives in migrate.
     */
    override fun onUpgrade(connection: DbConnection, oldVersion: Int, newVersion: Int) {
        migrate(connection, oldVersion, newVersion)
    }

    @Throws(CloneNotSupportedException::class)
    override fun onOpen(connection: DbConnection) {
        var tableExists = false
        // The query selects the literal 1, so finding any row is enough to show that
        // room_master_table exists.
        connection.query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name='room_master_table'").use { cursor ->
            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                tableExists = true
            }
        }
        if (tableExists) {
            // Stays null when row 42 is missing. Null equals neither accepted hash, so such a file
            // fails the check below.
            var hash: String? = null
            connection.query(ExpectedTokenMatcher("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1", 3)).use {
                if (it.moveToFirst()) {
                    hash = it.getString(0)
                }
            }
            // Two stored hashes are accepted here, while createMasterTable writes only the first,
            // and the message reports only the first as expected.
            if (hash != "347d2b3f9904c481998e9024481654c7" && hash != "b3abd2304d856ce3fa0aa7539d26c7c3") {
                throw IllegalStateException(
                    ("Room cannot verify the data integrity. Looks like you've changed schema but forgot to update the version number. You can simply fix this by increasing the version number. Expected identity hash: 347d2b3f9904c481998e9024481654c7, found: " + hash)
                )
            }
        } else {
            // With no master table the file was not stamped by this class. Its schema must
            // validate before it is stamped, and after stamping later opens take the hash branch
            // instead.
            val result = DbSchemaHelper.validateSchema(connection)
            if (!result.isValid) {
                throw IllegalStateException(
                    "Pre-packaged database has an invalid schema: ${result.message}"
                )
            }
            createMasterTable(connection)
        }
        (delegate.target as LocalDatabase_Impl).database = connection
        // In SQLite the foreign_keys setting is per connection and off by default, so it is set on
        // every open. The CASCADE and NO ACTION clauses used by the migrations take effect only
        // while it is on.
        connection.execSQL("PRAGMA foreign_keys = ON")
        val localDatabase: LocalDatabase = delegate.target as LocalDatabase_Impl
        val tracker = localDatabase.invalidationTracker
        // The tracker lock serializes the isInitialized check and set, so only one open creates
        // the temp objects. A second open logs and skips, because CREATE TEMP TABLE here has no IF
        // NOT EXISTS and would fail on a repeat.
        synchronized(tracker.lock) {
            if (tracker.isInitialized) {
                Log.e("ROOM", "Invalidation tracker is initialized twice :/.")
            } else {
                // temp_store MEMORY keeps room_table_modification_log and the other temp objects
                // in memory. Recursive triggers are enabled before the tracker creates its temp
                // objects.
                connection.execSQL("PRAGMA temp_store = MEMORY;")
                connection.execSQL("PRAGMA recursive_triggers='ON';")
                connection.execSQL("CREATE TEMP TABLE room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)")
                tracker.createTempTables(connection)
                // Compiled once and kept on the tracker. It resets every row flagged invalidated =
                // 1 back to 0 without touching rows already at 0.
                tracker.cleanupStatement = connection.compileStatement("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1")
                tracker.isInitialized = true
            }
        }
        val migrations = (delegate.target as LocalDatabase_Impl).migrations
        if (migrations != null) {
            val iterator = migrations.iterator()
            if (iterator.hasNext()) {
                // any entry in this list ends in an error
                throw StringBuilders.unexpectedElement(iterator)
            }
        }
        // Cleared last, after the migrations-list check, so a throw above leaves the configuration
        // in place.
        configuration = null
    }

    override fun migrate(connection: DbConnection, oldVersion: Int, newVersion: Int) {
        var migrations: List<Migration>?
        val currentConfig = configuration
        // Without a configuration there is no migration map. migrations stays null, and the code
        // falls to the final check, where a null configuration always throws.
        if (currentConfig == null) {
           migrations = null
        } else {
            val container = currentConfig.migrationContainer
            // Equal versions give an empty list rather than null, so trigger cleanup, validation
            // and re-stamping still run with no steps in between.
            if (oldVersion == newVersion) {
                migrations = emptyList()
            } else {
                // walk from oldVersion towards newVersion, taking the furthest reachable step each time
                val upgrade = newVersion > oldVersion
                // Example upgrade from 18 to 23 with map {18: {19, 20}, 20: {23}}: at 18 the
                // descending keys give 20, which lies in 19..23. At 20 they give 23, so the path
                // holds the 18→20 and 20→23 steps, and the loop stops at 23.
                val path = ArrayList<Migration>()
                var current = oldVersion
                var found = true
                while (if (upgrade) current < newVersion else current > newVersion) {
                    // The cast to TreeMap is what makes descendingKeySet available. A version with
                    // no entry yields null, which leaves found false.
                    val targets = container.migrationMap[current] as TreeMap<Int, Migration>?
                    found = false
                    if (targets != null) {
                        // An upgrade scans keys from highest to lowest and a downgrade from lowest
                        // to highest, so both take the furthest step that does not pass
                        // newVersion. Example downgrade from 23 to 20 with keys {18, 21, 22}: 18
                        // lies outside 20..22, so 21 is taken.
                        for (targetVersion in if (upgrade) targets.descendingKeySet() else targets.keys) {
                            val inRange = if (upgrade) {
                                targetVersion in current + 1..newVersion
                            } else {
                                targetVersion in newVersion until current
                            }
                            if (inRange) {
                                // The key comes from this map's own key set, so the lookup finds a
                                // value for it.
                                path.add(targets[targetVersion]!!)
                                current = targetVersion
                                found = true
                                break
                            }
                        }
                    }
                    // A version with no in-range target ends the walk with found false. The
                    // partial path is then thrown away, and migrations becomes null.
                    if (!found) {
                        break
                    }
                }
                migrations = if (found) path else null
            }
        }
        if (migrations != null) {
            // Names are gathered first and the cursor is closed by use before any DROP runs. This
            // keeps schema changes out of the sqlite_master scan.
            val triggerNames = ArrayList<String>()
            
            connection.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { statement ->
                while (statement.moveToNext()) {
                    triggerNames.add(statement.getString(0))
                }
            }
            triggerNames.forEach { triggerName ->
                if (triggerName.startsWith("room_fts_content_sync_")) {
                    connection.execSQL("DROP TRIGGER IF EXISTS $triggerName")
                }
            }
            migrations.forEach { migration ->
                // 根據遷移種類執行對應的遷移
                when (migration.variant) {
                    0 -> {
                        System.out.println("🔄 開始數據庫遷移: v18 → v19")
                        
                        // 檢查 group_infos 表是否需要添加新列
                        val cursor = connection.query("PRAGMA table_info(group_infos)")
                        val columnNames = mutableListOf<String>()
                        
                        while (cursor.moveToNext()) {
                            columnNames.add(cursor.getString(cursor.getColumnIndex("name"))!!)
                        }
                        cursor.close()
                        
                        // 添加 is_official 列
                        if (!columnNames.contains("is_official")) {
                            // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default
                            // is given. Existing rows get 0 here and 1 for enable_mention_macaron.
                            connection.execSQL("ALTER TABLE group_infos ADD COLUMN is_official INTEGER NOT NULL DEFAULT 0")
                            System.out.println("  ✓ is_official 字段添加成功")
                        }
                        
                        // 添加 enable_mention_macaron 列
                        if (!columnNames.contains("enable_mention_macaron")) {
                            connection.execSQL("ALTER TABLE group_infos ADD COLUMN enable_mention_macaron INTEGER NOT NULL DEFAULT 1")
                            System.out.println("  ✓ enable_mention_macaron 字段添加成功")
                        }
                        
                        System.out.println("✅ 數據庫遷移完成!")
                    }
                    
                    1 -> {
                        System.out.println("🔄 開始數據庫遷移: v19 → v20")
                        
                        // 檢查 group_member_relations 表是否需要添加新列
                        val cursor = connection.query("PRAGMA table_info(group_member_relations)")
                        val columnNames = mutableListOf<String>()
                        
                        while (cursor.moveToNext()) {
                            columnNames.add(cursor.getString(cursor.getColumnIndex("name"))!!)
                        }
                        cursor.close()
                        
                        // 添加 member_id 列
                        if (!columnNames.contains("member_id")) {
                            // Both columns are nullable TEXT with no default, so existing rows
                            // read NULL until written.
                            connection.execSQL("ALTER TABLE group_member_relations ADD COLUMN member_id TEXT")
                            System.out.println("  ✓ member_id 字段添加成功")
                        }
                        
                        // 添加 macaron_member_id 列
                        if (!columnNames.contains("macaron_member_id")) {
                            connection.execSQL("ALTER TABLE group_member_relations ADD COLUMN macaron_member_id TEXT")
                            System.out.println("  ✓ macaron_member_id 字段添加成功")
                        }
                        
                        System.out.println("✅ 數據庫遷移完成!")
                    }
                    
                    2 -> {
                        System.out.println("🔄 開始數據庫遷移: v20 → v21 (完全對齊iOS)")
                        
                        // 1. 遷移 group_member_relations 表
                        System.out.println("  📋 遷移 group_member_relations 表...")
                        // SQLite's ALTER TABLE cannot change keys or constraints, so the table is
                        // rebuilt: create the _new table, copy the rows, drop the old table,
                        // rename, then recreate the indexes that were dropped with the old table.
                        connection.execSQL("""
                CREATE TABLE IF NOT EXISTS group_member_relations_new (
                    im_group_id TEXT NOT NULL,
                    im_user_id TEXT NOT NULL,
                    member_id TEXT,
                    user_id TEXT,
                    macaron_member_id TEXT,
                    role INTEGER NOT NULL,
                    join_time INTEGER,
                    created_at INTEGER NOT NULL,
                    updated_at INTEGER NOT NULL,
                    PRIMARY KEY(im_group_id, im_user_id),
                    FOREIGN KEY(im_user_id) REFERENCES members(im_user_id) ON DELETE CASCADE
                )
            """)
                        
                        // 復制數據
                        val now = System.currentTimeMillis()
                        // The SELECT reads member_id and macaron_member_id from the old table, so
                        // the variant 1 step must already have added them. user_id starts NULL,
                        // and both timestamps take the single value captured in now, shared by
                        // every copied row.
                        connection.execSQL("""
                INSERT INTO group_member_relations_new 
                (im_group_id, im_user_id, member_id, user_id, macaron_member_id, role, join_time, created_at, updated_at)
                SELECT 
                    im_group_id, im_user_id, member_id, NULL, macaron_member_id, role, join_time, $now, $now
                FROM group_member_relations
            """)
                        
                        connection.execSQL("DROP TABLE group_member_relations")
                        connection.execSQL("ALTER TABLE group_member_relations_new RENAME TO group_member_relations")
                        connection.execSQL("CREATE INDEX IF NOT EXISTS index_group_member_relations_im_group_id ON group_member_relations(im_group_id)")
                        connection.execSQL("CREATE INDEX IF NOT EXISTS index_group_member_relations_im_user_id ON group_member_relations(im_user_id)")
                        connection.execSQL("CREATE INDEX IF NOT EXISTS index_group_member_relations_join_time ON group_member_relations(join_time)")
                        System.out.println("  ✓ group_member_relations 遷移完成")
                        
                        // 2. 遷移 chat_list 表 (添加 chat_user_id)
                        System.out.println("  📋 遷移 chat_list 表...")
                        // chat_user_id is NOT NULL with no default, so the copy below fills it
                        // with an empty string for every existing row.
                        connection.execSQL("""
                CREATE TABLE IF NOT EXISTS chat_list_new (
                    im_group_id TEXT NOT NULL,
                    user_id TEXT NOT NULL,
                    group_chat_id TEXT NOT NULL,
                    chat_type INTEGER NOT NULL,
                    chat_user_id TEXT NOT NULL,
                    display_name TEXT NOT NULL,
                    last_message TEXT NOT NULL,
                    avatar TEXT NOT NULL,
                    group_chat_member_avatar_list TEXT,
                    unread_number INTEGER NOT NULL,
                    last_message_timestamp INTEGER NOT NULL,
                    is_pin INTEGER NOT NULL,
                    PRIMARY KEY(im_group_id, user_id)
                )
            """)
                        
                        connection.execSQL("""
                INSERT INTO chat_list_new 
                (im_group_id, user_id, group_chat_id, chat_type, chat_user_id, display_name, 
                 last_message, avatar, group_chat_member_avatar_list, unread_number, 
                 last_message_timestamp, is_pin)
                SELECT 
                    im_group_id, user_id, group_chat_id, chat_type, '', display_name,
                    last_message, avatar, group_chat_member_avatar_list, unread_number,
                    last_message_timestamp, is_pin
                FROM chat_list
            """)
                        
                        connection.execSQL("DROP TABLE chat_list")
                        connection.execSQL("ALTER TABLE chat_list_new RENAME TO chat_list")
                        connection.execSQL("CREATE INDEX IF NOT EXISTS index_chat_list_user_id ON chat_list(user_id)")
                        connection.execSQL("CREATE INDEX IF NOT EXISTS index_chat_list_last_message_timestamp ON chat_list(last_message_timestamp)")
                        connection.execSQL("CREATE INDEX IF NOT EXISTS index_chat_list_is_pin ON chat_list(is_pin)")
                        System.out.println("  ✓ chat_list 遷移完成")
                        
                        // 3. 遷移 group_infos 表 (修改主鍵為 im_group_id)
                        System.out.println("  📋 遷移 group_infos 表（修改主鍵為 im_group_id）...")
                        // The copy reads is_official and enable_mention_macaron, which the variant
                        // 0 step adds when they are missing. The rebuild also makes im_group_id
                        // the primary key, so the old rows must be unique on it.
                        connection.execSQL("""
                CREATE TABLE IF NOT EXISTS group_infos_new (
                    im_group_id TEXT NOT NULL PRIMARY KEY,
                    group_chat_id TEXT,
                    last_sync_time INTEGER NOT NULL,
                    group_name TEXT,
                    member_count INTEGER NOT NULL,
                    avatar_url TEXT,
                    introduction TEXT,
                    access_code TEXT,
                    creator_user_id TEXT,
                    is_official INTEGER NOT NULL,
                    enable_mention_macaron INTEGER NOT NULL,
                    created_at INTEGER NOT NULL,
                    updated_at INTEGER NOT NULL
                )
            """)
                        
                        connection.execSQL("""
                INSERT INTO group_infos_new 
                (im_group_id, group_chat_id, last_sync_time, group_name, member_count,
                 avatar_url, introduction, access_code, creator_user_id, is_official,
                 enable_mention_macaron, created_at, updated_at)
                SELECT 
                    im_group_id, group_chat_id, last_sync_time, group_name, member_count,
                    avatar_url, introduction, access_code, creator_user_id, is_official,
                    enable_mention_macaron, created_at, updated_at
                FROM group_infos
            """)
                        
                        connection.execSQL("DROP TABLE group_infos")
                        connection.execSQL("ALTER TABLE group_infos_new RENAME TO group_infos")
                        connection.execSQL("CREATE INDEX IF NOT EXISTS index_group_infos_group_chat_id ON group_infos(group_chat_id)")
                        connection.execSQL("CREATE INDEX IF NOT EXISTS index_group_infos_updated_at ON group_infos(updated_at)")
                        System.out.println("  ✓ group_infos 遷移完成")
                        
                        System.out.println("✅ 數據庫遷移完成! 所有表已與iOS完全對齊")
                    }
                    
                    3 -> {
                        System.out.println("🔄 開始數據庫遷移: v21 → v22 (優化結構，完全對齊iOS)")
                        
                        // 1. 遷移 chat_list 表名為 chat_list_table
                        System.out.println("  📋 遷移 chat_list 表名為 chat_list_table...")
                        // Rows move into a new table name instead of being renamed in place.
                        // Dropping chat_list also removes its old indexes, which are then
                        // recreated under chat_list_table names.
                        connection.execSQL("""
                CREATE TABLE IF NOT EXISTS chat_list_table (
                    im_group_id TEXT NOT NULL,
                    user_id TEXT NOT NULL,
                    group_chat_id TEXT NOT NULL,
                    chat_type INTEGER NOT NULL,
                    chat_user_id TEXT NOT NULL,
                    display_name TEXT NOT NULL,
                    last_message TEXT NOT NULL,
                    avatar TEXT NOT NULL,
                    group_chat_member_avatar_list TEXT,
                    unread_number INTEGER NOT NULL,
                    last_message_timestamp INTEGER NOT NULL,
                    is_pin INTEGER NOT NULL,
                    PRIMARY KEY(im_group_id, user_id)
                )
            """)
                        
                        connection.execSQL("""
                INSERT INTO chat_list_table 
                (im_group_id, user_id, group_chat_id, chat_type, chat_user_id, display_name, 
                 last_message, avatar, group_chat_member_avatar_list, unread_number, 
                 last_message_timestamp, is_pin)
                SELECT 
                    im_group_id, user_id, group_chat_id, chat_type, chat_user_id, display_name,
                    last_message, avatar, group_chat_member_avatar_list, unread_number,
                    last_message_timestamp, is_pin
                FROM chat_list
            """)
                        
                        connection.execSQL("DROP TABLE IF EXISTS chat_list")
                        connection.execSQL("CREATE INDEX IF NOT EXISTS index_chat_list_table_user_id ON chat_list_table(user_id)")
                        connection.execSQL("CREATE INDEX IF NOT EXISTS index_chat_list_table_last_message_timestamp ON chat_list_table(last_message_timestamp)")
                        connection.execSQL("CREATE INDEX IF NOT EXISTS index_chat_list_table_is_pin ON chat_list_table(is_pin)")
                        System.out.println("  ✓ chat_list_table 遷移完成")
                        
                        // 2. 遷移 group_member_relations 表 (移除 macaron_member_id，修改外鍵為 NO_ACTION)
                        System.out.println("  📋 遷移 group_member_relations 表（移除 macaron_member_id，修改外鍵為 NO_ACTION）...")
                        // macaron_member_id is left out of the new column list, and the foreign
                        // key changes to ON UPDATE CASCADE with ON DELETE NO ACTION.
                        connection.execSQL("""
                CREATE TABLE IF NOT EXISTS group_member_relations_new (
                    im_group_id TEXT NOT NULL,
                    im_user_id TEXT NOT NULL,
                    member_id TEXT,
                    user_id TEXT,
                    role INTEGER NOT NULL,
                    join_time INTEGER,
                    created_at INTEGER NOT NULL,
                    updated_at INTEGER NOT NULL,
                    PRIMARY KEY(im_group_id, im_user_id),
                    FOREIGN KEY(im_user_id) REFERENCES members(im_user_id) ON UPDATE CASCADE ON DELETE NO ACTION
                )
            """)
                        
                        // macaron_member_id is not copied, so its values are lost. The else branch
                        // adds the column back later, but only as NULL.
                        connection.execSQL("""
                INSERT INTO group_member_relations_new 
                (im_group_id, im_user_id, member_id, user_id, role, join_time, created_at, updated_at)
                SELECT 
                    im_group_id, im_user_id, member_id, user_id, role, join_time, created_at, updated_at
                FROM group_member_relations
            """)
                        
                        connection.execSQL("DROP TABLE group_member_relations")
                        connection.execSQL("ALTER TABLE group_member_relations_new RENAME TO group_member_relations")
                        connection.execSQL("CREATE INDEX IF NOT EXISTS index_group_member_relations_im_group_id ON group_member_relations(im_group_id)")
                        connection.execSQL("CREATE INDEX IF NOT EXISTS index_group_member_relations_im_user_id ON group_member_relations(im_user_id)")
                        connection.execSQL("CREATE INDEX IF NOT EXISTS index_group_member_relations_join_time ON group_member_relations(join_time)")
                        System.out.println("  ✓ group_member_relations 遷移完成")
                        
                        System.out.println("✅ 數據庫遷移完成! v21 → v22 優化完成，與iOS完全對齊")
                    }
                    
                    else -> {
                        System.out.println("🔄 開始數據庫遷移: v22 → v23 (修正數據結構)")
                        
                        // 1. 重建 members 表，移除 member_id 和 macaron_member_id
                        System.out.println("  📋 重建 members 表...")
                        // The rebuilt members table keeps every column except member_id and
                        // macaron_member_id. The copy below lists only the kept columns, so those
                        // two columns' data is discarded.
                        connection.execSQL("""
                CREATE TABLE IF NOT EXISTS members_new (
                    im_user_id TEXT NOT NULL PRIMARY KEY,
                    user_id TEXT,
                    nickname TEXT NOT NULL,
                    avatar TEXT,
                    macaron_im_user_id TEXT,
                    macaron_color TEXT,
                    macaron_theme_color TEXT,
                    last_fetch_time INTEGER NOT NULL,
                    created_at INTEGER NOT NULL,
                    updated_at INTEGER NOT NULL
                )
            """)
                        System.out.println("  ✓ 創建新表 members_new（移除 member_id 和 macaron_member_id）")
                        
                        // 2. 從舊表複製數據
                        connection.execSQL("""
                INSERT INTO members_new 
                (im_user_id, user_id, nickname, avatar, macaron_im_user_id, 
                 macaron_color, macaron_theme_color, last_fetch_time, created_at, updated_at)
                SELECT 
                    im_user_id, user_id, nickname, avatar, macaron_im_user_id,
                    macaron_color, macaron_theme_color, last_fetch_time, created_at, updated_at
                FROM members
            """)
                        System.out.println("  ✓ 數據已複製到新表")
                        
                        // 3. 刪除舊表並重命名
                        connection.execSQL("DROP TABLE members")
                        System.out.println("  ✓ 刪除舊表 members")
                        
                        // The rename comes after the drop because the name members is still taken
                        // until the old table is gone.
                        connection.execSQL("ALTER TABLE members_new RENAME TO members")
                        System.out.println("  ✓ 新表已重命名為 members")
                        
                        // 4. 重建索引
                        connection.execSQL("CREATE INDEX IF NOT EXISTS index_members_last_fetch_time ON members(last_fetch_time)")
                        connection.execSQL("CREATE INDEX IF NOT EXISTS index_members_user_id ON members(user_id)")
                        System.out.println("  ✓ members 表索引已重建")
                        
                        // 5. 為 group_member_relations 表添加 macaron_member_id 列
                        System.out.println("  📋 為 group_member_relations 表添加 macaron_member_id 列...")
                        // Added only if absent, because whether the column exists depends on which
                        // earlier steps ran. If the variant 3 step ran, it removed the column, and
                        // existing rows now get NULL.
                        val groupRelationsCursor = connection.query("PRAGMA table_info(group_member_relations)")
                        val groupRelationsColumns = mutableListOf<String>()
                        
                        while (groupRelationsCursor.moveToNext()) {
                            groupRelationsColumns.add(groupRelationsCursor.getString(groupRelationsCursor.getColumnIndex("name"))!!)
                        }
                        groupRelationsCursor.close()
                        
                        if (!groupRelationsColumns.contains("macaron_member_id")) {
                            connection.execSQL("ALTER TABLE group_member_relations ADD COLUMN macaron_member_id TEXT")
                            System.out.println("  ✓ macaron_member_id 列添加成功")
                        } else {
                            System.out.println("  ✓ macaron_member_id 列已存在，跳過")
                        }
                        
                        System.out.println("✅ 數據庫遷移完成! v22 → v23")
                        System.out.println("  \u2139\ufe0f  MemberEntity: 只包含跨群組一致的用戶屬性")
                        System.out.println("  \u2139\ufe0f  GroupMemberRelation: 包含群組特定的成員 ID (member_id, macaron_member_id)")
                    }
                }
            }
            // Validation runs once, after every step. A failing result throws before the master
            // table is stamped, so the stored hash is not updated for that schema.
            val result = DbSchemaHelper.validateSchema(connection)
            if (!result.isValid) {
                throw IllegalStateException(
                    "Migration didn't properly handle: ${result.message}"
                )
            }
            // Re-stamping writes the hash that onOpen checks first, so the next open takes the
            // hash branch.
            createMasterTable(connection)
            return
        }
        val currentConfig2 = configuration
        if (currentConfig2 != null) {
            // Migration counts as required only on an upgrade, or on a downgrade without the
            // downgrade-destructive flag, and only while requireMigration is set. Example:
            // requireMigration true, from 20 to 23, with 20 in migrationNotRequiredFrom, gives
            // false, so the tables are dropped and recreated instead of failing.
            val migrationRequired = if ((oldVersion <= newVersion || !currentConfig2.allowDestructiveMigrationOnDowngrade) && currentConfig2.requireMigration) {
                val from = currentConfig2.migrationNotRequiredFrom
                from == null || !from.contains(oldVersion)
            } else {
                false
            }
            if (!migrationRequired) {
                // Only these five tables are dropped. Triggers and other objects not named here
                // are left as they are.
                connection.execSQL("DROP TABLE IF EXISTS `messages`")
                connection.execSQL("DROP TABLE IF EXISTS `members`")
                connection.execSQL("DROP TABLE IF EXISTS `group_member_relations`")
                connection.execSQL("DROP TABLE IF EXISTS `group_infos`")
                connection.execSQL("DROP TABLE IF EXISTS `chat_list_table`")
                val migrations = (delegate.target as LocalDatabase_Impl).migrations
                if (migrations != null) {
                    val iterator = migrations.iterator()
                    if (iterator.hasNext()) {
                        // any entry in this list ends in an error
                        throw StringBuilders.unexpectedElement(iterator)
                    }
                }
                // Tables are recreated on the emptied schema. Unlike the migration branch, this
                // branch does not call createMasterTable.
                DbSchemaHelper.createTables(connection)
                return
            }
        }
        // Reached when the configuration is null, or when a migration is required but no complete
        // path was found.
        throw IllegalStateException(
            "A migration from $oldVersion to $newVersion was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* methods."
        )
    }
}

/*
 * Runs the tickets database on Room: it creates and checks the layout of six tables, watches them
 * for changes, empties them on request and hands out DAOs. RoomOpenHelper drives the delegate
 * built in createOpenHelper. That delegate writes the tables on a new file, drops them on a
 * destructive migration and compares each live table with its expected layout. The DAO getters
 * share this object's lock and build each DAO at most once per database instance.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DeskTicketsDatabase_Impl extends DeskTicketsDatabase {

    /**
     * Each DAO field is null until first requested. It is volatile so the unlocked read in its
     * getter sees a fully built object once another thread has assigned it.
     */
    public volatile TicketDaoImpl ticketDao;
    public volatile TicketThreadDAOImpl ticketThreadDao;
    public volatile TicketCommentDaoImpl ticketCommentDao;
    public volatile DepartmentDAOImpl departmentDao;
    public volatile TicketFieldTranslationDAOImpl ticketFieldTranslationDao;
    public volatile PickListFieldTranslationDAOImpl ticketFieldPickListTranslationDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 is the schema version this delegate handles; the open helper uses it as the
        // database version, so a file at a lower version goes through migration.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS lets this run on a file that already has the table. ticketId is
                // INTEGER here, matching the long parameter of TicketDAO.getTicket, while the
                // thread and comment tables store ticketId as TEXT. isRead and
                // customerResponseTime are NOT NULL, so every insert must carry them.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DeskTickets` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `ticketId` INTEGER, `subject` TEXT, `email` TEXT, `description` TEXT, `departmentId` TEXT, `channel` TEXT, `status` TEXT, `displayStatus` TEXT, `modifiedTime` TEXT, `createdTime` TEXT, `cf` TEXT, `isRead` INTEGER NOT NULL, `filterStatus` TEXT, `filterType` TEXT, `accountId` TEXT, `dueDate` TEXT, `category` TEXT, `reminder` TEXT, `contactId` TEXT, `phone` TEXT, `webUrl` TEXT, `productId` TEXT, `ticketNumber` TEXT, `responderId` TEXT, `customerResponseTime` INTEGER NOT NULL)");
                // Columns follow TicketThreadEntity's @ColumnInfo names, not its field or JSON
                // names. attachment holds attachmentsString, responderPhotoURL holds responderURL,
                // and hasAttach holds hasAttachVal, which is NOT NULL because that field is an
                // int. The entity's @Ignore fields have no column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DeskTicketThread` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `threadId` TEXT, `ticketId` TEXT, `attachment` TEXT, `createdTime` TEXT, `type` TEXT, `direction` TEXT, `summary` TEXT, `channel` TEXT, `content` TEXT, `isDraft` INTEGER NOT NULL, `fromEmail` TEXT, `responderId` TEXT, `responderName` TEXT, `responderPhotoURL` TEXT, `hasAttach` INTEGER NOT NULL)");
                // Inserting a thread whose threadId already exists under REPLACE deletes the old
                // row and inserts the new one, so the thread keeps one row but may get a new _id.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DeskTicketThread_threadId` ON `DeskTicketThread` (`threadId`)");
                // commenter is the only TEXT column declared NOT NULL. It has no default, so a
                // null commenter fails the insert even under REPLACE, which SQLite then handles as
                // ABORT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DeskTicketComment` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `commentId` TEXT, `ticketId` TEXT, `createdTime` TEXT, `content` TEXT, `commenter` TEXT NOT NULL, `isPublic` INTEGER NOT NULL, `responderId` TEXT, `attachment` TEXT)");
                // The unique commentId gives comments the same replace-on-insert behaviour as
                // threads.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DeskTicketComment_commentId` ON `DeskTicketComment` (`commentId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DeskDepartment` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `deptId` TEXT, `name` TEXT)");
                // With deptId unique, DepartmentDAO.insertDepartments overwrites a department
                // already stored under the same id.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DeskDepartment_deptId` ON `DeskDepartment` (`deptId`)");
                // Neither translation table has a unique index, so REPLACE in their insert methods
                // conflicts only on _id; inserting the same field and locale again adds another
                // row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DeskTicketFieldTranslation` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `localeCode` TEXT, `fieldAPIName` TEXT, `fieldDisplayName` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DeskTicketFieldPickListTranslation` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `localeCode` TEXT, `fieldValue` TEXT, `fieldTranslatedValue` TEXT, `fieldAPIName` TEXT)");
                // room_master_table holds the identity string that Room reads back on later opens
                // to confirm the file matches this schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // OR REPLACE on a fixed id keeps a single row however often this runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '714bfb36387203b1d736db265d30a708')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the six entity tables are dropped; room_master_table stays.
                _db.execSQL("DROP TABLE IF EXISTS `DeskTickets`");
                _db.execSQL("DROP TABLE IF EXISTS `DeskTicketThread`");
                _db.execSQL("DROP TABLE IF EXISTS `DeskTicketComment`");
                _db.execSQL("DROP TABLE IF EXISTS `DeskDepartment`");
                _db.execSQL("DROP TABLE IF EXISTS `DeskTicketFieldTranslation`");
                _db.execSQL("DROP TABLE IF EXISTS `DeskTicketFieldPickListTranslation`");
                // The callback list is read into a local once; null means none were registered.
                List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        // Tells each callback the data was discarded rather than migrated.
                        _callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // RoomOpenHelper calls this after createAllTables, so callbacks see the tables in
                // place on a new file.
                List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the invalidation tracker is set up on it and before
                // the registered callbacks run.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drops Room's full-text sync triggers ahead of migrations; none of the six tables
                // here is a full-text table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // For each table, an expected TableInfo is built and compared with TableInfo.read,
                // which reads the live schema. Column arguments are name, SQL type, not-null flag,
                // primary-key position (1 for _id, 0 otherwise), default value and origin. The map
                // is sized to the column count, 26 for DeskTickets.
                final HashMap<String, TableInfo.Column> _columnsDeskTickets = new HashMap<String, TableInfo.Column>(26);
                _columnsDeskTickets.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("ticketId", new TableInfo.Column("ticketId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("departmentId", new TableInfo.Column("departmentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("displayStatus", new TableInfo.Column("displayStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("cf", new TableInfo.Column("cf", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("filterStatus", new TableInfo.Column("filterStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("filterType", new TableInfo.Column("filterType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("dueDate", new TableInfo.Column("dueDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("reminder", new TableInfo.Column("reminder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("contactId", new TableInfo.Column("contactId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("webUrl", new TableInfo.Column("webUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("ticketNumber", new TableInfo.Column("ticketNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("responderId", new TableInfo.Column("responderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTickets.put("customerResponseTime", new TableInfo.Column("customerResponseTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys or indices are expected on DeskTickets.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeskTickets = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeskTickets = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeskTickets = new TableInfo("DeskTickets", _columnsDeskTickets, _foreignKeysDeskTickets, _indicesDeskTickets);
                final TableInfo _existingDeskTickets = TableInfo.read(_db, "DeskTickets");
                // A false result carries the table, its entity class and both layouts as text, and
                // the tables after it are not checked.
                if (!_infoDeskTickets.equals(_existingDeskTickets)) {
                    return new RoomOpenHelper.ValidationResult(false, "DeskTickets(com.zoho.desk.asap.asap_tickets.entities.TicketEntity).\n"
                            + " Expected:\n" + _infoDeskTickets + "\n"
                            + " Found:\n" + _existingDeskTickets);
                }
                // Sixteen columns, one per stored TicketThreadEntity field. _id, isDraft and
                // hasAttach are not-null because their fields are primitives.
                final HashMap<String, TableInfo.Column> _columnsDeskTicketThread = new HashMap<String, TableInfo.Column>(16);
                _columnsDeskTicketThread.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketThread.put("threadId", new TableInfo.Column("threadId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketThread.put("ticketId", new TableInfo.Column("ticketId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketThread.put("attachment", new TableInfo.Column("attachment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketThread.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketThread.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketThread.put("direction", new TableInfo.Column("direction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketThread.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketThread.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketThread.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketThread.put("isDraft", new TableInfo.Column("isDraft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketThread.put("fromEmail", new TableInfo.Column("fromEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketThread.put("responderId", new TableInfo.Column("responderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketThread.put("responderName", new TableInfo.Column("responderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketThread.put("responderPhotoURL", new TableInfo.Column("responderPhotoURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketThread.put("hasAttach", new TableInfo.Column("hasAttach", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeskTicketThread = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeskTicketThread = new HashSet<TableInfo.Index>(1);
                // The expected index must match in name, uniqueness, column and ASC order, as
                // createAllTables writes it.
                _indicesDeskTicketThread.add(new TableInfo.Index("index_DeskTicketThread_threadId", true, Arrays.asList("threadId"), Arrays.asList("ASC")));
                final TableInfo _infoDeskTicketThread = new TableInfo("DeskTicketThread", _columnsDeskTicketThread, _foreignKeysDeskTicketThread, _indicesDeskTicketThread);
                final TableInfo _existingDeskTicketThread = TableInfo.read(_db, "DeskTicketThread");
                if (!_infoDeskTicketThread.equals(_existingDeskTicketThread)) {
                    return new RoomOpenHelper.ValidationResult(false, "DeskTicketThread(com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity).\n"
                            + " Expected:\n" + _infoDeskTicketThread + "\n"
                            + " Found:\n" + _existingDeskTicketThread);
                }
                // Nine columns, with commenter expected not-null as in its CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsDeskTicketComment = new HashMap<String, TableInfo.Column>(9);
                _columnsDeskTicketComment.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketComment.put("commentId", new TableInfo.Column("commentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketComment.put("ticketId", new TableInfo.Column("ticketId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketComment.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketComment.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketComment.put("commenter", new TableInfo.Column("commenter", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketComment.put("isPublic", new TableInfo.Column("isPublic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketComment.put("responderId", new TableInfo.Column("responderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketComment.put("attachment", new TableInfo.Column("attachment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeskTicketComment = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeskTicketComment = new HashSet<TableInfo.Index>(1);
                _indicesDeskTicketComment.add(new TableInfo.Index("index_DeskTicketComment_commentId", true, Arrays.asList("commentId"), Arrays.asList("ASC")));
                final TableInfo _infoDeskTicketComment = new TableInfo("DeskTicketComment", _columnsDeskTicketComment, _foreignKeysDeskTicketComment, _indicesDeskTicketComment);
                final TableInfo _existingDeskTicketComment = TableInfo.read(_db, "DeskTicketComment");
                if (!_infoDeskTicketComment.equals(_existingDeskTicketComment)) {
                    return new RoomOpenHelper.ValidationResult(false, "DeskTicketComment(com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity).\n"
                            + " Expected:\n" + _infoDeskTicketComment + "\n"
                            + " Found:\n" + _existingDeskTicketComment);
                }
                // Three columns plus the unique deptId index.
                final HashMap<String, TableInfo.Column> _columnsDeskDepartment = new HashMap<String, TableInfo.Column>(3);
                _columnsDeskDepartment.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskDepartment.put("deptId", new TableInfo.Column("deptId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskDepartment.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeskDepartment = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeskDepartment = new HashSet<TableInfo.Index>(1);
                _indicesDeskDepartment.add(new TableInfo.Index("index_DeskDepartment_deptId", true, Arrays.asList("deptId"), Arrays.asList("ASC")));
                final TableInfo _infoDeskDepartment = new TableInfo("DeskDepartment", _columnsDeskDepartment, _foreignKeysDeskDepartment, _indicesDeskDepartment);
                final TableInfo _existingDeskDepartment = TableInfo.read(_db, "DeskDepartment");
                if (!_infoDeskDepartment.equals(_existingDeskDepartment)) {
                    return new RoomOpenHelper.ValidationResult(false, "DeskDepartment(com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity).\n"
                            + " Expected:\n" + _infoDeskDepartment + "\n"
                            + " Found:\n" + _existingDeskDepartment);
                }
                // Both translation tables are expected without indices, matching their CREATE
                // statements.
                final HashMap<String, TableInfo.Column> _columnsDeskTicketFieldTranslation = new HashMap<String, TableInfo.Column>(4);
                _columnsDeskTicketFieldTranslation.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketFieldTranslation.put("localeCode", new TableInfo.Column("localeCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketFieldTranslation.put("fieldAPIName", new TableInfo.Column("fieldAPIName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketFieldTranslation.put("fieldDisplayName", new TableInfo.Column("fieldDisplayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeskTicketFieldTranslation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeskTicketFieldTranslation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeskTicketFieldTranslation = new TableInfo("DeskTicketFieldTranslation", _columnsDeskTicketFieldTranslation, _foreignKeysDeskTicketFieldTranslation, _indicesDeskTicketFieldTranslation);
                final TableInfo _existingDeskTicketFieldTranslation = TableInfo.read(_db, "DeskTicketFieldTranslation");
                if (!_infoDeskTicketFieldTranslation.equals(_existingDeskTicketFieldTranslation)) {
                    return new RoomOpenHelper.ValidationResult(false, "DeskTicketFieldTranslation(com.zoho.desk.asap.asap_tickets.entities.FieldTranslation).\n"
                            + " Expected:\n" + _infoDeskTicketFieldTranslation + "\n"
                            + " Found:\n" + _existingDeskTicketFieldTranslation);
                }
                final HashMap<String, TableInfo.Column> _columnsDeskTicketFieldPickListTranslation = new HashMap<String, TableInfo.Column>(5);
                _columnsDeskTicketFieldPickListTranslation.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketFieldPickListTranslation.put("localeCode", new TableInfo.Column("localeCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketFieldPickListTranslation.put("fieldValue", new TableInfo.Column("fieldValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketFieldPickListTranslation.put("fieldTranslatedValue", new TableInfo.Column("fieldTranslatedValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeskTicketFieldPickListTranslation.put("fieldAPIName", new TableInfo.Column("fieldAPIName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeskTicketFieldPickListTranslation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeskTicketFieldPickListTranslation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeskTicketFieldPickListTranslation = new TableInfo("DeskTicketFieldPickListTranslation", _columnsDeskTicketFieldPickListTranslation, _foreignKeysDeskTicketFieldPickListTranslation, _indicesDeskTicketFieldPickListTranslation);
                final TableInfo _existingDeskTicketFieldPickListTranslation = TableInfo.read(_db, "DeskTicketFieldPickListTranslation");
                if (!_infoDeskTicketFieldPickListTranslation.equals(_existingDeskTicketFieldPickListTranslation)) {
                    return new RoomOpenHelper.ValidationResult(false, "DeskTicketFieldPickListTranslation(com.zoho.desk.asap.asap_tickets.entities.PickListTranslation).\n"
                            + " Expected:\n" + _infoDeskTicketFieldPickListTranslation + "\n"
                            + " Found:\n" + _existingDeskTicketFieldPickListTranslation);
                }
                // Reached only when all six tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "714bfb36387203b1d736db265d30a708", "81eca93b2e16166f8e5cd76c05f30dad");
        // Carries the context and database name from Room's configuration, with RoomOpenHelper as
        // the callback that receives create, upgrade and open events.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        // The configured factory builds the SQLite helper; the schema work above runs when that
        // helper opens the database.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // There are no full-text shadow tables or views, so both maps are empty and only the six
        // named tables are watched for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DeskTickets","DeskTicketThread","DeskTicketComment","DeskDepartment","DeskTicketFieldTranslation","DeskTicketFieldPickListTranslation");
    }

    @Override
    public final void clearAllTables() {
        // Rejects calls on the main thread unless the database was built to allow main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All six deletes share one transaction, so either every table is emptied or none is.
            // DELETE leaves the AUTOINCREMENT counters, so later _id values continue past the old
            // maximum.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DeskTickets`");
            _db.execSQL("DELETE FROM `DeskTicketThread`");
            _db.execSQL("DELETE FROM `DeskTicketComment`");
            _db.execSQL("DELETE FROM `DeskDepartment`");
            _db.execSQL("DELETE FROM `DeskTicketFieldTranslation`");
            _db.execSQL("DELETE FROM `DeskTicketFieldPickListTranslation`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws, and rolls back if setTransactionSuccessful was not
            // reached.
            super.endTransaction();
            // A full checkpoint moves the write-ahead log into the main file; the cursor is closed
            // at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so this is skipped while a caller still
            // holds one open around this call.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO maps to an empty list: none needs a type converter.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(TicketDAO.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(TicketThreadDAO.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(TicketCommentDAO.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(DepartmentDAO.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ZDPTicketFieldTranslationDAO.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ZDPTPicketListFieldTranslationDAO.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs or auto-migrations are declared.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    /**
     * The unlocked read returns a DAO already built. Otherwise the check repeats under this
     * object's lock, so two threads racing here still create only one TicketDaoImpl.
     */
    @Override
    public final TicketDAO ticketDao() {
        if (ticketDao != null) {
            return ticketDao;
        } else {
            synchronized(this) {
                if(ticketDao == null) {
                    ticketDao = new TicketDaoImpl(this);
                }
                return ticketDao;
            }
        }
    }

    /**
     * Same lazy creation, backed by TicketThreadDAOImpl.
     */
    @Override
    public final TicketThreadDAO ticketThreadDao() {
        if (ticketThreadDao != null) {
            return ticketThreadDao;
        } else {
            synchronized(this) {
                if(ticketThreadDao == null) {
                    ticketThreadDao = new TicketThreadDAOImpl(this);
                }
                return ticketThreadDao;
            }
        }
    }

    /**
     * Same lazy creation, backed by TicketCommentDaoImpl.
     */
    @Override
    public final TicketCommentDAO ticketCommentDao() {
        if (ticketCommentDao != null) {
            return ticketCommentDao;
        } else {
            synchronized(this) {
                if(ticketCommentDao == null) {
                    ticketCommentDao = new TicketCommentDaoImpl(this);
                }
                return ticketCommentDao;
            }
        }
    }

    /**
     * Same lazy creation, backed by DepartmentDAOImpl.
     */
    @Override
    public final DepartmentDAO departmentDao() {
        if (departmentDao != null) {
            return departmentDao;
        } else {
            synchronized(this) {
                if(departmentDao == null) {
                    departmentDao = new DepartmentDAOImpl(this);
                }
                return departmentDao;
            }
        }
    }

    /**
     * Held in the field ticketFieldTranslationDao, whose name differs from this getter's.
     */
    @Override
    public final ZDPTicketFieldTranslationDAO fieldTranslationDao() {
        if (ticketFieldTranslationDao != null) {
            return ticketFieldTranslationDao;
        } else {
            synchronized(this) {
                if(ticketFieldTranslationDao == null) {
                    ticketFieldTranslationDao = new TicketFieldTranslationDAOImpl(this);
                }
                return ticketFieldTranslationDao;
            }
        }
    }

    /**
     * Held in ticketFieldPickListTranslationDao and returned as ZDPTPicketListFieldTranslationDAO.
     */
    @Override
    public final ZDPTPicketListFieldTranslationDAO pickListFieldTranslationDao() {
        if (ticketFieldPickListTranslationDao != null) {
            return ticketFieldPickListTranslationDao;
        } else {
            synchronized(this) {
                if(ticketFieldPickListTranslationDao == null) {
                    ticketFieldPickListTranslationDao = new PickListFieldTranslationDAOImpl(this);
                }
                return ticketFieldPickListTranslationDao;
            }
        }
    }
}

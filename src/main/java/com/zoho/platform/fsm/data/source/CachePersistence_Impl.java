/*
 * Implements CachePersistence as a Room database over SQLite. It supplies the open delegate that
 * creates, drops and checks the cache tables, an invalidation tracker and a clear-all list over
 * the same table names, the converter needs of each DAO, and one lazily built DAO object per
 * accessor. Room drives the calls: createAllTables on a new file, onPreMigrate and onPostMigrate
 * around migrations, onValidateSchema to compare the live tables with the expected definitions,
 * and onOpen to start change tracking. The table names are repeated in five places (create, drop,
 * validate, tracker, clear) and must stay identical in all of them. The DAO fields are the shared
 * state, and each is filled once under a lock on this database object.
 */
package com.zoho.platform.fsm.data.source;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import com.zoho.platform.fsm.data.model.dao.AppointmentsXServiceDao;
import com.zoho.platform.fsm.data.model.dao.AppointmentsXServiceDao_Impl;
import com.zoho.platform.fsm.data.model.dao.AssetsDao;
import com.zoho.platform.fsm.data.model.dao.AssetsDao_Impl;
import com.zoho.platform.fsm.data.model.dao.ContactsOfflineDao;
import com.zoho.platform.fsm.data.model.dao.ContactsOfflineDao_Impl;
import com.zoho.platform.fsm.data.model.dao.CrewDao;
import com.zoho.platform.fsm.data.model.dao.CrewDao_Impl;
import com.zoho.platform.fsm.data.model.dao.CrewXServiceResourcesDao;
import com.zoho.platform.fsm.data.model.dao.CrewXServiceResourcesDao_Impl;
import com.zoho.platform.fsm.data.model.dao.CustomViewsDao;
import com.zoho.platform.fsm.data.model.dao.CustomViewsDao_Impl;
import com.zoho.platform.fsm.data.model.dao.DownloadAttachmentDao;
import com.zoho.platform.fsm.data.model.dao.DownloadAttachmentDao_Impl;
import com.zoho.platform.fsm.data.model.dao.InvoiceDao;
import com.zoho.platform.fsm.data.model.dao.InvoiceDao_Impl;
import com.zoho.platform.fsm.data.model.dao.GarteLorLayoutOfflineDao;
import com.zoho.platform.fsm.data.model.dao.GarteLorLayoutOfflineDao_Impl;
import com.zoho.platform.fsm.data.model.dao.GarteLorOfflineDao;
import com.zoho.platform.fsm.data.model.dao.GarteLorOfflineDao_Impl;
import com.zoho.platform.fsm.data.model.dao.LocationDao;
import com.zoho.platform.fsm.data.model.dao.LocationDao_Impl;
import com.zoho.platform.fsm.data.model.dao.ModuleMetaDao;
import com.zoho.platform.fsm.data.model.dao.ModuleMetaDao_Impl;
import com.zoho.platform.fsm.data.model.dao.NotesAttachmentsDao;
import com.zoho.platform.fsm.data.model.dao.NotesAttachmentsDao_Impl;
import com.zoho.platform.fsm.data.model.dao.NotesOfflineDao;
import com.zoho.platform.fsm.data.model.dao.NotesOfflineDao_Impl;
import com.zoho.platform.fsm.data.model.dao.OfflineDataDaoAccess;
import com.zoho.platform.fsm.data.model.dao.OfflineDataDaoAccess_Impl;
import com.zoho.platform.fsm.data.model.dao.EvsaNoDaoAccess;
import com.zoho.platform.fsm.data.model.dao.EvsaNoDaoAccess_Impl;
import com.zoho.platform.fsm.data.model.dao.OfflineSyncQueueDao;
import com.zoho.platform.fsm.data.model.dao.OfflineSyncQueueDao_Impl;
import com.zoho.platform.fsm.data.model.dao.PartLineItemsDao;
import com.zoho.platform.fsm.data.model.dao.PartLineItemsDao_Impl;
import com.zoho.platform.fsm.data.model.dao.ProductDaoAccess;
import com.zoho.platform.fsm.data.model.dao.ProductDaoAccess_Impl;
import com.zoho.platform.fsm.data.model.dao.ResourceAbsenceDaoAccess;
import com.zoho.platform.fsm.data.model.dao.ResourceAbsenceDaoAccess_Impl;
import com.zoho.platform.fsm.data.model.dao.SRUsersDaoAccess;
import com.zoho.platform.fsm.data.model.dao.SRUsersDaoAccess_Impl;
import com.zoho.platform.fsm.data.model.dao.SaXSrDao;
import com.zoho.platform.fsm.data.model.dao.SaXSrDao_Impl;
import com.zoho.platform.fsm.data.model.dao.RalriLorDao;
import com.zoho.platform.fsm.data.model.dao.RalriLorDao_Impl;
import com.zoho.platform.fsm.data.model.dao.ServiceLineItemsDao;
import com.zoho.platform.fsm.data.model.dao.ServiceLineItemsDao_Impl;
import com.zoho.platform.fsm.data.model.dao.ServiceReportDao;
import com.zoho.platform.fsm.data.model.dao.ServiceReportDao_Impl;
import com.zoho.platform.fsm.data.model.dao.ServiceReportHtmlDao;
import com.zoho.platform.fsm.data.model.dao.ServiceReportHtmlDao_Impl;
import com.zoho.platform.fsm.data.model.dao.ServiceResourcesDao;
import com.zoho.platform.fsm.data.model.dao.ServiceResourcesDao_Impl;
import com.zoho.platform.fsm.data.model.dao.ServiceTaskLineItemsDao;
import com.zoho.platform.fsm.data.model.dao.ServiceTaskLineItemsDao_Impl;
import com.zoho.platform.fsm.data.model.dao.SkillLineItemsDao;
import com.zoho.platform.fsm.data.model.dao.SkillLineItemsDao_Impl;
import com.zoho.platform.fsm.data.model.dao.TaxDaoAccess;
import com.zoho.platform.fsm.data.model.dao.TaxDaoAccess_Impl;
import com.zoho.platform.fsm.data.model.dao.TaxExemptionDao;
import com.zoho.platform.fsm.data.model.dao.TaxExemptionDao_Impl;
import com.zoho.platform.fsm.data.model.dao.TaxRulesDao;
import com.zoho.platform.fsm.data.model.dao.TaxRulesDao_Impl;
import com.zoho.platform.fsm.data.model.dao.TimeSheetDao;
import com.zoho.platform.fsm.data.model.dao.TimeSheetDao_Impl;
import com.zoho.platform.fsm.data.model.dao.TripsDao;
import com.zoho.platform.fsm.data.model.dao.TripsDao_Impl;
import com.zoho.platform.fsm.data.model.dao.UserMentionsDao;
import com.zoho.platform.fsm.data.model.dao.UserMentionsDao_Impl;
import com.zoho.platform.fsm.data.model.dao.UsersDaoAccess;
import com.zoho.platform.fsm.data.model.dao.UsersDaoAccess_Impl;
import com.zoho.platform.fsm.data.model.dao.UsersOfflineDao;
import com.zoho.platform.fsm.data.model.dao.UsersOfflineDao_Impl;
import com.zoho.platform.fsm.data.model.dao.WorkOrdersDao;
import com.zoho.platform.fsm.data.model.dao.WorkOrdersDao_Impl;
import com.zoho.platform.fsm.data.model.dao.YetToGarteLorOfflineDao;
import com.zoho.platform.fsm.data.model.dao.YetToGarteLorOfflineDao_Impl;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.TableInfo;

/**
 * Room finds this class by taking the CachePersistence name and adding the _Impl suffix when the
 * database is built, so its name and package must not change. Every DAO implementation it creates
 * receives this instance, so all their queries go through this one database object and the tables
 * defined below.
 */
public final class CachePersistence_Impl extends CachePersistence {
  /**
   * Holds the RalriLorDao once getRalriLorDao has built it. It is null before that first call, and
   * nothing in this class clears it afterwards. volatile lets the getter's unlocked null check see
   * a fully constructed object that another thread published.
   */
  public volatile RalriLorDao _ralriLorDao;

  /**
   * Filled by getTimeSheetDao under the database lock, then reused for every later call on any
   * thread.
   */
  public volatile TimeSheetDao _timeSheetDao;

  /**
   * Filled lazily by getSaXSrDao, under the same volatile double-check rule as _ralriLorDao.
   */
  public volatile SaXSrDao _saXSrDao;

  /**
   * Backs getNotesOfflineDao. It is null until that getter's first call and is then the single
   * shared instance.
   */
  public volatile NotesOfflineDao _notesOfflineDao;

  /**
   * Cache for getTripsDao. Once set, this class never replaces it, so callers may keep the
   * returned object.
   */
  public volatile TripsDao _tripsDao;

  /**
   * Cache for getServiceResourcesDao. It is written only inside that getter's synchronized block.
   */
  public volatile ServiceResourcesDao _serviceResourcesDao;

  /**
   * Cache for getCrewDao. A null value only means the getter has not run yet; it says nothing
   * about the database being open or closed.
   */
  public volatile CrewDao _crewDao;

  /**
   * Cache for getCrewXServiceResourcesDao. It is built at most once because creation happens under
   * the lock, after a second null check.
   */
  public volatile CrewXServiceResourcesDao _crewXServiceResourcesDao;

  /**
   * Cache for getAppointmentsXServiceDao, filled by the same lazy, lock-guarded steps as the other
   * DAO fields.
   */
  public volatile AppointmentsXServiceDao _appointmentsXServiceDao;

  /**
   * Cache for getServiceLineItemsDao. Reads outside the lock depend on the volatile modifier to
   * see a complete object.
   */
  public volatile ServiceLineItemsDao _serviceLineItemsDao;

  /**
   * Cache for getServiceTaskLineItemsDao, filled on first use, so a DAO that is never requested is
   * never constructed.
   */
  public volatile ServiceTaskLineItemsDao _serviceTaskLineItemsDao;

  /**
   * Cache for getAssetsDao. It is assigned once inside the getter and read on every later call
   * without taking the lock.
   */
  public volatile AssetsDao _assetsDao;

  /**
   * Cache for getContactsOfflineDao. After the first call it holds a ContactsOfflineDao_Impl bound
   * to this database.
   */
  public volatile ContactsOfflineDao _contactsOfflineDao;

  /**
   * Cache for getPartLineItemsDao, holding the PartLineItemsDao_Impl created with this database.
   */
  public volatile PartLineItemsDao _partLineItemsDao;

  /**
   * Cache for getSkillLineItemsDao. It stays null until that getter's first call.
   */
  public volatile SkillLineItemsDao _skillLineItemsDao;

  /**
   * Cache for getWorkOrdersDao. Once it exists, the getter returns this same object to every
   * caller.
   */
  public volatile WorkOrdersDao _workOrdersDao;

  /**
   * Cache for getUsersOfflineDao. It is a separate object from _usersDaoAccess, which getUsersDao
   * fills.
   */
  public volatile UsersOfflineDao _usersOfflineDao;

  /**
   * Cache for getInvoiceDao, created under the database lock on the first request.
   */
  public volatile InvoiceDao _invoiceDao;

  /**
   * Cache for getServiceReportDao. It is separate from _serviceReportHtmlDao; each has its own
   * getter and its own lazy creation.
   */
  public volatile ServiceReportDao _serviceReportDao;

  /**
   * Cache for getServiceReportHtmlDao, built on the first request and kept for the life of this
   * object.
   */
  public volatile ServiceReportHtmlDao _serviceReportHtmlDao;

  /**
   * Cache for getCustomViewsDao, holding CustomViewsDao_Impl after the first call.
   */
  public volatile CustomViewsDao _customViewsDao;

  /**
   * Cache for getOfflineSyncQueueDao. It is assigned once under the lock and read without the lock
   * afterwards.
   */
  public volatile OfflineSyncQueueDao _offlineSyncQueueDao;

  /**
   * Cache for getNotesAttachmentsDao. It is null until first use.
   */
  public volatile NotesAttachmentsDao _notesAttachmentsDao;

  /**
   * Cache for getTaxRulesDao. It is distinct from _taxDaoAccess and _taxExemptionDao, and each of
   * these is filled by its own getter.
   */
  public volatile TaxRulesDao _taxRulesDao;

  /**
   * Cache for getUserMentionsDao, filled by the shared double-checked steps.
   */
  public volatile UserMentionsDao _userMentionsDao;

  /**
   * Cache for getGarteLorOfflineDao. It stays null until that getter first runs.
   */
  public volatile GarteLorOfflineDao _garteLorOfflineDao;

  /**
   * Cache for getGarteLorLayoutOfflineDao, built lazily under the database lock.
   */
  public volatile GarteLorLayoutOfflineDao _garteLorLayoutOfflineDao;

  /**
   * Cache for getYetToGarteLorOfflineDao, built lazily under the database lock.
   */
  public volatile YetToGarteLorOfflineDao _yetToGarteLorOfflineDao;

  /**
   * Cache for getOfflineDataDao. The getter name drops Access from the type name, so search for
   * the getter name rather than the type when tracing callers.
   */
  public volatile OfflineDataDaoAccess _offlineDataDaoAccess;

  /**
   * Cache for getSRUsersDao. That getter also drops Access from the type name.
   */
  public volatile SRUsersDaoAccess _sRUsersDaoAccess;

  /**
   * Cache for getEvsaNoDao. It stays null until that getter first runs.
   */
  public volatile EvsaNoDaoAccess _evsaNoDaoAccess;

  /**
   * Cache for getProductDao. The getter name drops Access from the type name.
   */
  public volatile ProductDaoAccess _productDaoAccess;

  /**
   * Cache for getUsersDao. It is not the same object as _usersOfflineDao.
   */
  public volatile UsersDaoAccess _usersDaoAccess;

  /**
   * Cache for getResourceAbsenceDao, filled once on the first call.
   */
  public volatile ResourceAbsenceDaoAccess _resourceAbsenceDaoAccess;

  /**
   * Cache for getTaxDao. The getter name drops Access from the type name.
   */
  public volatile TaxDaoAccess _taxDaoAccess;

  /**
   * Cache for getTaxExemptionDao, filled once under the lock.
   */
  public volatile TaxExemptionDao _taxExemptionDao;

  /**
   * Cache for getLocationDao, filled on the first request.
   */
  public volatile LocationDao _locationDao;

  /**
   * Cache for getModuleMetaDao, filled on the first request.
   */
  public volatile ModuleMetaDao _moduleMetaDao;

  /**
   * Cache for getDownloadAttachmentDao, filled on the first request like the other DAO fields.
   */
  public volatile DownloadAttachmentDao _downloadAttachmentDao;

  /**
   * Supplies the callbacks Room runs on the raw SQLite connection when it opens this database:
   * creating, dropping and validating tables, plus the open and migration hooks. Each call builds
   * a new delegate, and the delegate keeps no state beyond the constants passed to its
   * constructor.
   */
  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // 13 is the schema version that Room compares with the version stored in the file to decide
    // whether migrations must run. The first hash string is the same one createAllTables writes
    // into room_master_table. On open, Room reads that row and accepts the file only if the stored
    // value equals this string or the second one.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(13, "ee676a9d9c8d19f02ecaae76afa34a76", "1e94b97ba264ee232ace9cc5c51a2780") {
      // Builds the full schema on an empty file; Room also calls it after dropAllTables when it
      // rebuilds from scratch. Every statement uses IF NOT EXISTS, so a table that already exists
      // with older columns is left as it is, and only onValidateSchema reveals the difference. No
      // table declares foreign keys or indices, so the order of the statements carries no
      // dependency.
      @Override
      public void createAllTables(@NonNull final androidx.sqlite.SQLiteConnection connection) {
        // primaryId aliases the SQLite rowid. AUTOINCREMENT gives each new row a key above any key
        // ever used, even after the highest rows are deleted, so keys are never reused. groupId
        // and id are required but not unique, so several rows can share one groupId. id is a
        // stored number, not the key.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `OfflineData` (`groupId` TEXT NOT NULL, `primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `requestValues` TEXT, `configuration` TEXT, `className` TEXT, `createdTime` TEXT, `modifiedTime` TEXT)");
        // groupId is the whole primary key and has type INTEGER, so SQLite makes it an alias of
        // the rowid. There is no AUTOINCREMENT. The log holds at most one row per groupId, and a
        // second insert with the same value conflicts with the key.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `OfflineExecutionLog` (`groupId` INTEGER NOT NULL, `data` TEXT, `time` TEXT, PRIMARY KEY(`groupId`))");
        // Product rows are keyed by a text id. NOT NULL on a text key matters because SQLite,
        // unlike most databases, otherwise lets a non-integer primary key hold NULL, and the
        // validator below expects the column to be not-null. The other four columns are nullable.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Product` (`id` TEXT NOT NULL, `data` TEXT, `category` TEXT, `type` TEXT, `productName` TEXT, PRIMARY KEY(`id`))");
        // SRUsers uses a text id as the key, with a nullable userId beside it. userId has no
        // unique constraint, so two rows may carry the same userId.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `SRUsers` (`id` TEXT NOT NULL, `userId` TEXT, `createdTime` TEXT, PRIMARY KEY(`id`))");
        // Users is keyed by id, and zuId, userPhoto, data and createdTime are nullable. No SQL
        // link exists between this table, UsersOffline and UserMentions, so deleting rows from one
        // never touches the others.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Users` (`id` TEXT NOT NULL, `zuId` TEXT, `userPhoto` TEXT, `data` TEXT, `createdTime` TEXT, PRIMARY KEY(`id`))");
        // startTime, endTime and createdTime are TEXT, so any range filter written in SQL compares
        // strings. That matches time order only if every stored value uses the same fixed-width,
        // most-significant-first format.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ResourceAbsence` (`id` TEXT NOT NULL, `startTime` TEXT, `endTime` TEXT, `reason` TEXT, `data` TEXT, `createdTime` TEXT, PRIMARY KEY(`id`))");
        // taxPercentage is TEXT, so SQL compares it as a string: '9' sorts after '10'. Numeric
        // filtering or summing must cast the value or happen after it is read.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Tax` (`id` TEXT NOT NULL, `taxName` TEXT, `taxPercentage` TEXT, `data` TEXT, `updatedDateTime` TEXT, PRIMARY KEY(`id`))");
        // TaxExemptions has the Tax shape without a percentage: key, taxName, data and
        // updatedDateTime. Every column except the key is nullable.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `TaxExemptions` (`id` TEXT NOT NULL, `taxName` TEXT, `data` TEXT, `updatedDateTime` TEXT, PRIMARY KEY(`id`))");
        // LocationFile ids come from AUTOINCREMENT, so deleting rows never frees their ids. If ids
        // 1 to 5 are used and then all deleted, the next row still gets 6.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `LocationFile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `data` TEXT)");
        // ModulesMeta requires seven columns: id, apiName, updatedDateTime and the four INTEGER
        // flag columns. Each insert must therefore supply all of them, and an insert without
        // updatedDateTime fails on the NOT NULL constraint.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ModulesMeta` (`updatedDateTime` TEXT NOT NULL, `id` TEXT NOT NULL, `apiName` TEXT NOT NULL, `singularLabel` TEXT, `pluralLabel` TEXT, `rawJson` TEXT, `editable` INTEGER NOT NULL, `creatable` INTEGER NOT NULL, `viewable` INTEGER NOT NULL, `canModifyOwner` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by attachmentId, so the table holds at most one row, and one status value, per
        // attachment. status is a required integer; noteId, type and action may be null.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DownloadAttachment` (`attachmentId` TEXT NOT NULL, `noteId` TEXT, `type` TEXT, `action` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`attachmentId`))");
        // RalriLor has 20 columns, and only id is required. The CreatedBy_ and Owner_ groups are
        // stored flat in this row as email, id and name text columns, not in a separate table.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `RalriLor` (`id` TEXT NOT NULL, `name` TEXT, `status` TEXT, `scheduledEndDateTime` TEXT, `scheduledStartDateTime` TEXT, `appointmentDate` TEXT, `scheduleType` TEXT, `actualEndDateTime` TEXT, `actualStartDateTime` TEXT, `summary` TEXT, `createdTime` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT, `Owner_email` TEXT, `Owner_id` TEXT, `Owner_name` TEXT, PRIMARY KEY(`id`))");
        // TimeSheet rows refer to a RalriLor and a ServiceResource only by storing their id and
        // name. There is no foreign key, so deleting the RalriLor row leaves these rows holding a
        // RalriLor_id with no matching row. exchangeRate is a floating-point REAL column, and
        // editable may be null.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `TimeSheet` (`id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `startDateTime` TEXT, `endDateTime` TEXT, `exchangeRate` REAL, `editable` INTEGER, `modifiedTime` TEXT, `createdTime` TEXT, `currency` TEXT, `currencySymbol` TEXT, `tag` TEXT, `unsubscribedTime` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `RalriLor_id` TEXT, `RalriLor_name` TEXT, `Owner_email` TEXT, `Owner_id` TEXT, `Owner_name` TEXT, `ServiceResource_id` TEXT, `ServiceResource_name` TEXT, `CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT, `ModifiedBy_email` TEXT, `ModifiedBy_id` TEXT, `ModifiedBy_name` TEXT, PRIMARY KEY(`id`))");
        // SaXSr carries Owner_, RalriLor_ and ServiceResource_ reference groups alongside the
        // currency and exchange-rate columns. Only id is required.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `SaXSr` (`id` TEXT NOT NULL, `currency` TEXT, `currencySymbol` TEXT, `editable` INTEGER, `exchangeRate` REAL, `name` TEXT, `tag` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `Owner_email` TEXT, `Owner_id` TEXT, `Owner_name` TEXT, `RalriLor_id` TEXT, `RalriLor_name` TEXT, `ServiceResource_id` TEXT, `ServiceResource_name` TEXT, PRIMARY KEY(`id`))");
        // Notes requires ParentId_id and the three INTEGER sync columns, with no DEFAULT, so every
        // insert must give values for all four. NotesAttachments, by contrast, gives the same sync
        // columns DEFAULT 0.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Notes` (`id` TEXT NOT NULL, `createdTime` TEXT, `editable` INTEGER, `isSharedToClient` TEXT, `modifiedTime` TEXT, `noteContent` TEXT, `noteTitle` TEXT, `seModule` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `syncStatus` INTEGER NOT NULL, `isNotSynced` INTEGER NOT NULL, `isOnlineCreated` INTEGER NOT NULL, `CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT, `ModifiedBy_email` TEXT, `ModifiedBy_id` TEXT, `ModifiedBy_name` TEXT, `Owner_email` TEXT, `Owner_id` TEXT, `Owner_name` TEXT, `ParentId_id` TEXT NOT NULL, `ParentId_name` TEXT, `ParentId_module` TEXT, PRIMARY KEY(`id`))");
        // Trips is the widest table, with 31 columns. startLocation, endLocation and locationLog
        // are plain text, so SQLite applies no structure or range checks to them.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Trips` (`id` TEXT NOT NULL, `createdTime` TEXT, `currency` TEXT, `currencySymbol` TEXT, `description` TEXT, `editable` INTEGER, `endLocation` TEXT, `endTime` TEXT, `exchangeRate` REAL, `locationLog` TEXT, `modifiedTime` TEXT, `name` TEXT, `startLocation` TEXT, `startTime` TEXT, `tag` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `RalriLor_id` TEXT, `RalriLor_name` TEXT, `CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT, `ModifiedBy_email` TEXT, `ModifiedBy_id` TEXT, `ModifiedBy_name` TEXT, `Owner_email` TEXT, `Owner_id` TEXT, `Owner_name` TEXT, `ServiceResource_id` TEXT, `ServiceResource_name` TEXT, PRIMARY KEY(`id`))");
        // ServiceResources holds a Crew_ pair and a User_ pair. isActive is a nullable INTEGER, so
        // a row may have no value there at all.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ServiceResources` (`id` TEXT NOT NULL, `description` TEXT, `isActive` INTEGER, `name` TEXT, `tag` TEXT, `type` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `Crew_id` TEXT, `Crew_name` TEXT, `User_id` TEXT, `User_name` TEXT, PRIMARY KEY(`id`))");
        // Crew keeps crewSize as a nullable INTEGER and has three optional reference pairs: Lead_,
        // Territory_ and UserLead_.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Crew` (`id` TEXT NOT NULL, `crewSize` INTEGER, `description` TEXT, `isActive` INTEGER, `name` TEXT, `tag` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `Lead_id` TEXT, `Lead_name` TEXT, `Territory_id` TEXT, `Territory_name` TEXT, `UserLead_id` TEXT, `UserLead_name` TEXT, PRIMARY KEY(`id`))");
        // CrewXServiceResources is keyed by its own text id, not by a composite key of Crew_id and
        // ServiceResource_id. The same crew and resource pair can therefore appear in several
        // rows.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `CrewXServiceResources` (`id` TEXT NOT NULL, `endDateTime` TEXT, `isActive` INTEGER, `name` TEXT, `startDateTime` TEXT, `tag` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `Crew_id` TEXT, `Crew_name` TEXT, `ServiceResource_id` TEXT, `ServiceResource_name` TEXT, PRIMARY KEY(`id`))");
        // AppointmentsXService is also keyed by its own id. Its links to RalriLor, a service line
        // item, a service task line item, a work order and a contact are plain text columns with
        // no constraint.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AppointmentsXService` (`id` TEXT NOT NULL, `createdTime` TEXT, `currency` TEXT, `currencySymbol` TEXT, `editable` INTEGER, `exchangeRate` REAL, `modifiedTime` TEXT, `name` TEXT, `sliStatus` TEXT, `stliStatus` TEXT, `tag` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `RalriLor_id` TEXT, `RalriLor_name` TEXT, `ServiceLineItem_id` TEXT, `ServiceLineItem_name` TEXT, `ServiceTaskLineItem_id` TEXT, `ServiceTaskLineItem_name` TEXT, `WorkOrder_id` TEXT, `WorkOrder_name` TEXT, `Contact_name` TEXT, `Contact_id` TEXT, PRIMARY KEY(`id`))");
        // ServiceLineItems stores amount, lineItemAmount, quantity, sequence, listPrice and
        // discount as TEXT. Ordering by sequence in SQL is therefore lexical, so '10' comes before
        // '2' unless a query casts the value.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ServiceLineItems` (`id` TEXT NOT NULL, `actualEndDateTime` TEXT, `actualStartDateTime` TEXT, `description` TEXT, `name` TEXT, `status` TEXT, `billingStatus` TEXT, `tag` TEXT, `amount` TEXT, `lineItemAmount` TEXT, `quantity` TEXT, `sequence` TEXT, `listPrice` TEXT, `unit` TEXT, `discount` TEXT, `discountType` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `ServiceLineItem_id` TEXT, `ServiceLineItem_name` TEXT, `WorkOrder_id` TEXT, `WorkOrder_name` TEXT, `Contact_name` TEXT, `Contact_id` TEXT, `PriceBook_id` TEXT, `PriceBook_name` TEXT, PRIMARY KEY(`id`))");
        // Assets carries ParentAsset_name and ParentAsset_id, so a row can name another asset by
        // id. Nothing checks that the parent row exists, and nothing prevents a chain of parents
        // from looping back.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Assets` (`id` TEXT NOT NULL, `name` TEXT, `rawJson` TEXT, `createdTime` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `Contact_name` TEXT, `Contact_id` TEXT, `Company_name` TEXT, `Company_id` TEXT, `Product_name` TEXT, `Product_id` TEXT, `CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT, `ParentAsset_name` TEXT, `ParentAsset_id` TEXT, PRIMARY KEY(`id`))");
        // ContactsOffline has separate firstName, lastName, fullName and name columns. SQLite
        // stores each independently, and nothing in the schema derives one from the others.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ContactsOffline` (`id` TEXT NOT NULL, `email` TEXT, `firstName` TEXT, `fullName` TEXT, `lastName` TEXT, `mobile` TEXT, `phone` TEXT, `name` TEXT, `createdTime` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `Company_name` TEXT, `Company_id` TEXT, `CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT, PRIMARY KEY(`id`))");
        // PartLineItems stores a flattened Tax_ group, in which Tax_taxable is a nullable INTEGER,
        // and text amounts laid out like ServiceLineItems. It is the only line-item table with
        // Part_ columns.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `PartLineItems` (`id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `amount` TEXT, `lineItemAmount` TEXT, `quantity` TEXT, `sequence` TEXT, `listPrice` TEXT, `unit` TEXT, `discount` TEXT, `discountType` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `Part_id` TEXT, `Part_name` TEXT, `Tax_taxExemptionId` TEXT, `Tax_taxId` TEXT, `Tax_taxName` TEXT, `Tax_taxRegNumber` TEXT, `Tax_taxable` INTEGER, `Contact_name` TEXT, `Contact_id` TEXT, `ServiceLineItem_id` TEXT, `ServiceLineItem_name` TEXT, `WorkOrder_id` TEXT, `WorkOrder_name` TEXT, `PriceBook_id` TEXT, `PriceBook_name` TEXT, PRIMARY KEY(`id`))");
        // SkillLineItems lists name before id. Column order in the CREATE text has no effect on
        // validation, because the expected columns are matched by name.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `SkillLineItems` (`name` TEXT, `id` TEXT NOT NULL, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `Contact_name` TEXT, `Contact_id` TEXT, `ServiceLineItem_id` TEXT, `ServiceLineItem_name` TEXT, `Skill_id` TEXT, `Skill_name` TEXT, `WorkOrder_id` TEXT, `WorkOrder_name` TEXT, PRIMARY KEY(`id`))");
        // WorkOrders holds ParentWO_name and ParentWO_id, so a work order can refer to another row
        // of this same table by id, without any constraint.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `WorkOrders` (`id` TEXT NOT NULL, `name` TEXT, `status` TEXT, `billingStatus` TEXT, `summary` TEXT, `createdTime` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `Contact_name` TEXT, `Contact_id` TEXT, `Company_name` TEXT, `Company_id` TEXT, `Estimate_name` TEXT, `Estimate_id` TEXT, `Asset_name` TEXT, `Asset_id` TEXT, `Request_name` TEXT, `Request_id` TEXT, `CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT, `Owner_email` TEXT, `Owner_id` TEXT, `Owner_name` TEXT, `ParentWO_name` TEXT, `ParentWO_id` TEXT, PRIMARY KEY(`id`))");
        // UsersOffline keeps confirm and srCreation as nullable INTEGER columns and has Profile_
        // and Role_ pairs. Only id is required.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `UsersOffline` (`id` TEXT NOT NULL, `confirm` INTEGER, `email` TEXT, `firstName` TEXT, `fullName` TEXT, `lastName` TEXT, `mobile` TEXT, `phone` TEXT, `srCreation` INTEGER, `status` TEXT, `zuid` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `Profile_id` TEXT, `Profile_name` TEXT, `Role_id` TEXT, `Role_name` TEXT, PRIMARY KEY(`id`))");
        // Invoice has only four columns, so SQL can filter invoices only by id, updatedSource or
        // updatedDateTime. Any other field is reachable only through the rawJson text.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Invoice` (`id` TEXT NOT NULL, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, PRIMARY KEY(`id`))");
        // NotesAttachments gives syncStatus, isNotSynced and isOnlineCreated DEFAULT 0, so an
        // insert that leaves them out stores 0. The validator also expects the default "0", so
        // removing DEFAULT here without changing the validator would make validation of a new file
        // fail. noteId and ParentId_id are required.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `NotesAttachments` (`id` TEXT NOT NULL, `fileName` TEXT, `size` TEXT, `noteId` TEXT NOT NULL, `modifiedTime` TEXT, `seModule` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `fileId` TEXT, `type` TEXT, `createdTime` TEXT, `syncStatus` INTEGER NOT NULL DEFAULT 0, `isNotSynced` INTEGER NOT NULL DEFAULT 0, `isOnlineCreated` INTEGER NOT NULL DEFAULT 0, `Owner_email` TEXT, `Owner_id` TEXT, `Owner_name` TEXT, `ModifiedBy_email` TEXT, `ModifiedBy_id` TEXT, `ModifiedBy_name` TEXT, `ParentId_id` TEXT NOT NULL, `ParentId_name` TEXT, `ParentId_module` TEXT, `CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT, PRIMARY KEY(`id`))");
        // ServiceReport refers to an appointment and a work order through id and name columns.
        // Only id is required.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ServiceReport` (`id` TEXT NOT NULL, `name` TEXT, `summary` TEXT, `createdTime` TEXT, `status` TEXT, `problemStatement` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT, `Appointment_name` TEXT, `Appointment_id` TEXT, `WorkOrder_id` TEXT, `WorkOrder_name` TEXT, `Owner_email` TEXT, `Owner_id` TEXT, `Owner_name` TEXT, PRIMARY KEY(`id`))");
        // Keyed by serviceReportId, so there is at most one html row per report id. Writing a
        // second row for the same id conflicts with the key.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ServiceReportHtml` (`serviceReportId` TEXT NOT NULL, `html` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, PRIMARY KEY(`serviceReportId`))");
        // ServiceTaskLineItems stores duration as TEXT. It refers to a service line item, a
        // service task and a work order through plain id and name columns.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ServiceTaskLineItems` (`id` TEXT NOT NULL, `serviceTaskName` TEXT, `duration` TEXT, `description` TEXT, `name` TEXT, `status` TEXT, `tag` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `ServiceLineItem_id` TEXT, `ServiceLineItem_name` TEXT, `ServiceTask_id` TEXT, `ServiceTask_name` TEXT, `WorkOrder_id` TEXT, `WorkOrder_name` TEXT, PRIMARY KEY(`id`))");
        // ModuleCustomViews declares id near the end, but the table-level PRIMARY KEY makes it the
        // key. module, updatedDateTime and the three INTEGER columns offline, isDefault and
        // systemDefined are also required.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ModuleCustomViews` (`module` TEXT NOT NULL, `displayName` TEXT, `apiName` TEXT, `systemName` TEXT, `name` TEXT, `category` TEXT, `rawJson` TEXT, `updatedDateTime` TEXT NOT NULL, `id` TEXT NOT NULL, `categoryName` TEXT, `offline` INTEGER NOT NULL, `favorite` TEXT, `isDefault` INTEGER NOT NULL, `systemDefined` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // TaxRules is keyed by ruleId, and isDefault is required. Its taxRules column has the same
        // name as the table, which SQLite permits.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `TaxRules` (`updatedDateTime` TEXT, `ruleId` TEXT NOT NULL, `ruleName` TEXT, `ruleType` TEXT, `transactionType` TEXT, `isDefault` INTEGER NOT NULL, `taxRules` TEXT, PRIMARY KEY(`ruleId`))");
        // queueId uses AUTOINCREMENT, so ascending queueId is the order in which rows were added,
        // and deleted rows never give their ids to new ones. module, recordId, actionName,
        // syncStatus, isConflict and ParentId_id are required. Nothing makes module and recordId
        // unique together, so one record can be queued several times.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `OfflineSyncQueue` (`queueId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `module` TEXT NOT NULL, `recordId` TEXT NOT NULL, `actionName` TEXT NOT NULL, `addedTime` TEXT, `syncStatus` INTEGER NOT NULL, `isConflict` INTEGER NOT NULL, `conflictReason` TEXT, `originalData` TEXT, `modifiedData` TEXT, `ParentId_id` TEXT NOT NULL, `ParentId_name` TEXT, `ParentId_module` TEXT)");
        // UserMentions is keyed by userId. fullName, zuid, email and data are optional.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `UserMentions` (`userId` TEXT NOT NULL, `fullName` TEXT, `zuid` TEXT, `email` TEXT, `data` TEXT, PRIMARY KEY(`userId`))");
        // JobSheetsOffline has the same three required sync columns and required ParentId_id as
        // Notes, again without defaults. It adds layoutId, layoutName and formId text columns.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `JobSheetsOffline` (`id` TEXT NOT NULL, `name` TEXT, `status` TEXT, `description` TEXT, `rawJson` TEXT, `layoutId` TEXT, `layoutName` TEXT, `formId` TEXT, `syncStatus` INTEGER NOT NULL, `isNotSynced` INTEGER NOT NULL, `isOnlineCreated` INTEGER NOT NULL, `ParentId_id` TEXT NOT NULL, `ParentId_name` TEXT, `ParentId_module` TEXT, PRIMARY KEY(`id`))");
        // GarteLorLayouts is keyed by layoutId and requires isActive. The layout body is held in
        // the layoutJson text column.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `GarteLorLayouts` (`layoutId` TEXT NOT NULL, `layoutName` TEXT, `layoutJson` TEXT, `isActive` INTEGER NOT NULL, `updatedDateTime` TEXT, PRIMARY KEY(`layoutId`))");
        // YetToJobSheetsOffline holds one rawJsonArray per appointmentId. Both columns are
        // required, so a missing array cannot be stored as NULL.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `YetToJobSheetsOffline` (`appointmentId` TEXT NOT NULL, `rawJsonArray` TEXT NOT NULL, PRIMARY KEY(`appointmentId`))");
        // Room's bookkeeping table, created after the entity tables. It is not among the tables
        // that this class drops, clears, tracks or validates, so its row survives both
        // dropAllTables and clearAllTables.
        androidx.sqlite.SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps a single row and overwrites it each time
        // this runs, rather than adding more rows. The hash written here is the same string passed
        // to the RoomOpenDelegate constructor above, and it is the value the identity check
        // compares on open.
        androidx.sqlite.SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ee676a9d9c8d19f02ecaae76afa34a76')");
      }

      // Drops the same tables that createAllTables makes, in the same order, and leaves
      // room_master_table in place. IF EXISTS lets it run on a file where some tables were never
      // created. A table added to createAllTables but not here would survive a rebuild, and its IF
      // NOT EXISTS create would then skip it.
      @Override
      public void dropAllTables(@NonNull final androidx.sqlite.SQLiteConnection connection) {
        // The order of the drops does not matter, since no table refers to another through a
        // foreign key.
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `OfflineData`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `OfflineExecutionLog`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Product`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `SRUsers`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Users`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ResourceAbsence`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Tax`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `TaxExemptions`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `LocationFile`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ModulesMeta`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DownloadAttachment`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `RalriLor`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `TimeSheet`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `SaXSr`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Notes`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Trips`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ServiceResources`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Crew`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `CrewXServiceResources`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AppointmentsXService`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ServiceLineItems`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Assets`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ContactsOffline`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `PartLineItems`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `SkillLineItems`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `WorkOrders`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `UsersOffline`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Invoice`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `NotesAttachments`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ServiceReport`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ServiceReportHtml`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ServiceTaskLineItems`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ModuleCustomViews`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `TaxRules`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `OfflineSyncQueue`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `UserMentions`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `JobSheetsOffline`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `GarteLorLayouts`");
        androidx.sqlite.SQLite.execSQL(connection, "DROP TABLE IF EXISTS `YetToJobSheetsOffline`");
      }

      // Left empty: no rows are seeded after the tables are created, so a new database starts with
      // every entity table empty.
      @Override
      public void onCreate(@NonNull final androidx.sqlite.SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final androidx.sqlite.SQLiteConnection connection) {
        // Sets up Room's table-change tracking on this connection. Without it, observers
        // registered with the tracker from createInvalidationTracker would not be told about
        // writes to the listed tables.
        internalInitInvalidationTracker(connection);
      }

      // Left empty: this class runs no extra step after migrations complete.
      @Override
      public void onPostMigrate(@NonNull final androidx.sqlite.SQLiteConnection connection) {
      }

      @Override
      public void onPreMigrate(@NonNull final androidx.sqlite.SQLiteConnection connection) {
        // Removes any full-text-search sync triggers before migrations run, so migrations start
        // without those triggers in place.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(connection);
      }

      // Compares every expected table schema with the one found in the database.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final androidx.sqlite.SQLiteConnection connection) {
        // Expected columns for OfflineData. Each TableInfo.Column gives the name, the SQL type,
        // whether the column is NOT NULL, its primary key position and its default value. The
        // position is 1 for the single key column and 0 for every other column, because no table
        // here has a composite key. The map is sized to the column count, 8 here.
        final Map<String, TableInfo.Column> _columnsOfflineData = new HashMap<String, TableInfo.Column>(8);
        // groupId is TEXT, required, outside the key and without a default, matching `groupId`
        // TEXT NOT NULL in createAllTables.
        _columnsOfflineData.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, 1));
        // primaryId is the key at position 1. AUTOINCREMENT is not described by a column entry, so
        // this check does not compare it.
        _columnsOfflineData.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", true, 1, null, 1));
        _columnsOfflineData.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
        // Nullable columns pass false for not-null. A file where requestValues had been created
        // NOT NULL would fail this table.
        _columnsOfflineData.put("requestValues", new TableInfo.Column("requestValues", "TEXT", false, 0, null, 1));
        _columnsOfflineData.put("configuration", new TableInfo.Column("configuration", "TEXT", false, 0, null, 1));
        _columnsOfflineData.put("className", new TableInfo.Column("className", "TEXT", false, 0, null, 1));
        _columnsOfflineData.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, 1));
        _columnsOfflineData.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", false, 0, null, 1));
        // No foreign keys or indices are expected on this table. The same holds for every table
        // checked below.
        final Set<TableInfo.ForeignKey> _foreignKeysOfflineData = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesOfflineData = new HashSet<TableInfo.Index>(0);
        // The name given here must be the SQL table name, not the entity class name, because it is
        // compared with what SQLite reports.
        final TableInfo _infoOfflineData = new TableInfo("OfflineData", _columnsOfflineData, _foreignKeysOfflineData, _indicesOfflineData);
        // Reads the live definition from the open connection. If the table does not exist, the
        // result has no columns, so the comparison below fails rather than throwing.
        final TableInfo _existingOfflineData = TableInfo.read(connection, "OfflineData");
        // Equality compares the table name and each column's type affinity, not-null flag, key
        // position and default. Column order in the CREATE statement does not matter, because both
        // sides are keyed by column name.
        if (!_infoOfflineData.equals(_existingOfflineData)) {
          // The first mismatch ends validation, and later tables are not checked. The message
          // shows the table, the entity class in parentheses, then the expected and found
          // definitions, which Room reports when the open fails.
          return new RoomOpenDelegate.ValidationResult(false, "OfflineData(com.zoho.platform.fsm.data.model.entity.OfflineData).\n"
                  + " Expected:\n" + _infoOfflineData + "\n"
                  + " Found:\n" + _existingOfflineData);
        }
        // OfflineExecutionLog has three columns. The key groupId is INTEGER at position 1; data
        // and time are optional.
        final Map<String, TableInfo.Column> _columnsOfflineExecutionLog = new HashMap<String, TableInfo.Column>(3);
        _columnsOfflineExecutionLog.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1, null, 1));
        _columnsOfflineExecutionLog.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        _columnsOfflineExecutionLog.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysOfflineExecutionLog = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesOfflineExecutionLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineExecutionLog = new TableInfo("OfflineExecutionLog", _columnsOfflineExecutionLog, _foreignKeysOfflineExecutionLog, _indicesOfflineExecutionLog);
        final TableInfo _existingOfflineExecutionLog = TableInfo.read(connection, "OfflineExecutionLog");
        if (!_infoOfflineExecutionLog.equals(_existingOfflineExecutionLog)) {
          return new RoomOpenDelegate.ValidationResult(false, "OfflineExecutionLog(com.zoho.platform.fsm.data.model.entity.OfflineExecutionLog).\n"
                  + " Expected:\n" + _infoOfflineExecutionLog + "\n"
                  + " Found:\n" + _existingOfflineExecutionLog);
        }
        // Product has five columns, keyed by id; every other column is nullable and has no
        // default.
        final Map<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(5);
        _columnsProduct.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsProduct.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        _columnsProduct.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsProduct.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsProduct.put("productName", new TableInfo.Column("productName", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProduct = new TableInfo("Product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        final TableInfo _existingProduct = TableInfo.read(connection, "Product");
        if (!_infoProduct.equals(_existingProduct)) {
          return new RoomOpenDelegate.ValidationResult(false, "Product(com.zoho.platform.fsm.data.model.entity.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        // SRUsers has three columns; only id is not-null.
        final Map<String, TableInfo.Column> _columnsSRUsers = new HashMap<String, TableInfo.Column>(3);
        _columnsSRUsers.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSRUsers.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsSRUsers.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysSRUsers = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSRUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSRUsers = new TableInfo("SRUsers", _columnsSRUsers, _foreignKeysSRUsers, _indicesSRUsers);
        final TableInfo _existingSRUsers = TableInfo.read(connection, "SRUsers");
        if (!_infoSRUsers.equals(_existingSRUsers)) {
          return new RoomOpenDelegate.ValidationResult(false, "SRUsers(com.zoho.platform.fsm.data.model.entity.SRUsers).\n"
                  + " Expected:\n" + _infoSRUsers + "\n"
                  + " Found:\n" + _existingSRUsers);
        }
        // Users has five columns, keyed by id. Names compare exactly, so zuId must keep the same
        // capitalisation here as in the CREATE text.
        final Map<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(5);
        _columnsUsers.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsUsers.put("zuId", new TableInfo.Column("zuId", "TEXT", false, 0, null, 1));
        _columnsUsers.put("userPhoto", new TableInfo.Column("userPhoto", "TEXT", false, 0, null, 1));
        _columnsUsers.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        _columnsUsers.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("Users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(connection, "Users");
        if (!_infoUsers.equals(_existingUsers)) {
          return new RoomOpenDelegate.ValidationResult(false, "Users(com.zoho.platform.fsm.data.model.entity.Users).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // ResourceAbsence has six columns, keyed by id. The time columns are expected as TEXT, so
        // retyping them as INTEGER would also need a migration and a version change.
        final Map<String, TableInfo.Column> _columnsResourceAbsence = new HashMap<String, TableInfo.Column>(6);
        _columnsResourceAbsence.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsResourceAbsence.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, 1));
        _columnsResourceAbsence.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0, null, 1));
        _columnsResourceAbsence.put("reason", new TableInfo.Column("reason", "TEXT", false, 0, null, 1));
        _columnsResourceAbsence.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        _columnsResourceAbsence.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysResourceAbsence = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesResourceAbsence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResourceAbsence = new TableInfo("ResourceAbsence", _columnsResourceAbsence, _foreignKeysResourceAbsence, _indicesResourceAbsence);
        final TableInfo _existingResourceAbsence = TableInfo.read(connection, "ResourceAbsence");
        if (!_infoResourceAbsence.equals(_existingResourceAbsence)) {
          return new RoomOpenDelegate.ValidationResult(false, "ResourceAbsence(com.zoho.platform.fsm.data.model.entity.ResourceAbsence).\n"
                  + " Expected:\n" + _infoResourceAbsence + "\n"
                  + " Found:\n" + _existingResourceAbsence);
        }
        // Tax has five columns, keyed by id. The failure message names LineItemTax as the entity
        // class for this table, so that is the class to look for when changing it.
        final Map<String, TableInfo.Column> _columnsTax = new HashMap<String, TableInfo.Column>(5);
        _columnsTax.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsTax.put("taxName", new TableInfo.Column("taxName", "TEXT", false, 0, null, 1));
        _columnsTax.put("taxPercentage", new TableInfo.Column("taxPercentage", "TEXT", false, 0, null, 1));
        _columnsTax.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        _columnsTax.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysTax = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTax = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTax = new TableInfo("Tax", _columnsTax, _foreignKeysTax, _indicesTax);
        final TableInfo _existingTax = TableInfo.read(connection, "Tax");
        if (!_infoTax.equals(_existingTax)) {
          return new RoomOpenDelegate.ValidationResult(false, "Tax(com.zoho.platform.fsm.data.model.entity.LineItemTax).\n"
                  + " Expected:\n" + _infoTax + "\n"
                  + " Found:\n" + _existingTax);
        }
        // TaxExemptions has four columns, keyed by id; the others are nullable.
        final Map<String, TableInfo.Column> _columnsTaxExemptions = new HashMap<String, TableInfo.Column>(4);
        _columnsTaxExemptions.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsTaxExemptions.put("taxName", new TableInfo.Column("taxName", "TEXT", false, 0, null, 1));
        _columnsTaxExemptions.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        _columnsTaxExemptions.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysTaxExemptions = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTaxExemptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaxExemptions = new TableInfo("TaxExemptions", _columnsTaxExemptions, _foreignKeysTaxExemptions, _indicesTaxExemptions);
        final TableInfo _existingTaxExemptions = TableInfo.read(connection, "TaxExemptions");
        if (!_infoTaxExemptions.equals(_existingTaxExemptions)) {
          return new RoomOpenDelegate.ValidationResult(false, "TaxExemptions(com.zoho.platform.fsm.data.model.entity.TaxExemptions).\n"
                  + " Expected:\n" + _infoTaxExemptions + "\n"
                  + " Found:\n" + _existingTaxExemptions);
        }
        // LocationFile has three columns. id is INTEGER at key position 1, and its AUTOINCREMENT
        // is not part of the comparison.
        final Map<String, TableInfo.Column> _columnsLocationFile = new HashMap<String, TableInfo.Column>(3);
        _columnsLocationFile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLocationFile.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, 1));
        _columnsLocationFile.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysLocationFile = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocationFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationFile = new TableInfo("LocationFile", _columnsLocationFile, _foreignKeysLocationFile, _indicesLocationFile);
        final TableInfo _existingLocationFile = TableInfo.read(connection, "LocationFile");
        if (!_infoLocationFile.equals(_existingLocationFile)) {
          return new RoomOpenDelegate.ValidationResult(false, "LocationFile(com.zoho.platform.fsm.data.model.entity.LocationFile).\n"
                  + " Expected:\n" + _infoLocationFile + "\n"
                  + " Found:\n" + _existingLocationFile);
        }
        // ModulesMeta has ten columns, seven of them not-null: updatedDateTime, id, apiName and
        // the four INTEGER flag columns. Only id has key position 1.
        final Map<String, TableInfo.Column> _columnsModulesMeta = new HashMap<String, TableInfo.Column>(10);
        _columnsModulesMeta.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", true, 0, null, 1));
        _columnsModulesMeta.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsModulesMeta.put("apiName", new TableInfo.Column("apiName", "TEXT", true, 0, null, 1));
        _columnsModulesMeta.put("singularLabel", new TableInfo.Column("singularLabel", "TEXT", false, 0, null, 1));
        _columnsModulesMeta.put("pluralLabel", new TableInfo.Column("pluralLabel", "TEXT", false, 0, null, 1));
        _columnsModulesMeta.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsModulesMeta.put("editable", new TableInfo.Column("editable", "INTEGER", true, 0, null, 1));
        _columnsModulesMeta.put("creatable", new TableInfo.Column("creatable", "INTEGER", true, 0, null, 1));
        _columnsModulesMeta.put("viewable", new TableInfo.Column("viewable", "INTEGER", true, 0, null, 1));
        _columnsModulesMeta.put("canModifyOwner", new TableInfo.Column("canModifyOwner", "INTEGER", true, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysModulesMeta = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesModulesMeta = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModulesMeta = new TableInfo("ModulesMeta", _columnsModulesMeta, _foreignKeysModulesMeta, _indicesModulesMeta);
        final TableInfo _existingModulesMeta = TableInfo.read(connection, "ModulesMeta");
        if (!_infoModulesMeta.equals(_existingModulesMeta)) {
          return new RoomOpenDelegate.ValidationResult(false, "ModulesMeta(com.zoho.platform.fsm.data.model.entity.ModulesMeta).\n"
                  + " Expected:\n" + _infoModulesMeta + "\n"
                  + " Found:\n" + _existingModulesMeta);
        }
        // DownloadAttachment has five columns, keyed by attachmentId; status is the only other
        // not-null column.
        final Map<String, TableInfo.Column> _columnsDownloadAttachment = new HashMap<String, TableInfo.Column>(5);
        _columnsDownloadAttachment.put("attachmentId", new TableInfo.Column("attachmentId", "TEXT", true, 1, null, 1));
        _columnsDownloadAttachment.put("noteId", new TableInfo.Column("noteId", "TEXT", false, 0, null, 1));
        _columnsDownloadAttachment.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsDownloadAttachment.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
        _columnsDownloadAttachment.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysDownloadAttachment = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesDownloadAttachment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadAttachment = new TableInfo("DownloadAttachment", _columnsDownloadAttachment, _foreignKeysDownloadAttachment, _indicesDownloadAttachment);
        final TableInfo _existingDownloadAttachment = TableInfo.read(connection, "DownloadAttachment");
        if (!_infoDownloadAttachment.equals(_existingDownloadAttachment)) {
          return new RoomOpenDelegate.ValidationResult(false, "DownloadAttachment(com.zoho.platform.fsm.data.model.entity.DownloadAttachment).\n"
                  + " Expected:\n" + _infoDownloadAttachment + "\n"
                  + " Found:\n" + _existingDownloadAttachment);
        }
        // RalriLor has twenty columns, and only id is not-null. The message places its class in
        // the offline.source.main package rather than the entity package.
        final Map<String, TableInfo.Column> _columnsRalriLor = new HashMap<String, TableInfo.Column>(20);
        _columnsRalriLor.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsRalriLor.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("scheduledEndDateTime", new TableInfo.Column("scheduledEndDateTime", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("scheduledStartDateTime", new TableInfo.Column("scheduledStartDateTime", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("appointmentDate", new TableInfo.Column("appointmentDate", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("scheduleType", new TableInfo.Column("scheduleType", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("actualEndDateTime", new TableInfo.Column("actualEndDateTime", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("actualStartDateTime", new TableInfo.Column("actualStartDateTime", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("CreatedBy_email", new TableInfo.Column("CreatedBy_email", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("CreatedBy_id", new TableInfo.Column("CreatedBy_id", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("CreatedBy_name", new TableInfo.Column("CreatedBy_name", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("Owner_email", new TableInfo.Column("Owner_email", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("Owner_id", new TableInfo.Column("Owner_id", "TEXT", false, 0, null, 1));
        _columnsRalriLor.put("Owner_name", new TableInfo.Column("Owner_name", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysRalriLor = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesRalriLor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRalriLor = new TableInfo("RalriLor", _columnsRalriLor, _foreignKeysRalriLor, _indicesRalriLor);
        final TableInfo _existingRalriLor = TableInfo.read(connection, "RalriLor");
        if (!_infoRalriLor.equals(_existingRalriLor)) {
          return new RoomOpenDelegate.ValidationResult(false, "RalriLor(com.zoho.platform.fsm.data.model.offline.source.main.RalriLor).\n"
                  + " Expected:\n" + _infoRalriLor + "\n"
                  + " Found:\n" + _existingRalriLor);
        }
        // TimeSheet has 29 columns, matching the 29 in the CREATE statement one for one.
        // exchangeRate is expected with REAL affinity and editable with INTEGER.
        final Map<String, TableInfo.Column> _columnsTimeSheet = new HashMap<String, TableInfo.Column>(29);
        _columnsTimeSheet.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsTimeSheet.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("startDateTime", new TableInfo.Column("startDateTime", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("endDateTime", new TableInfo.Column("endDateTime", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("exchangeRate", new TableInfo.Column("exchangeRate", "REAL", false, 0, null, 1));
        _columnsTimeSheet.put("editable", new TableInfo.Column("editable", "INTEGER", false, 0, null, 1));
        _columnsTimeSheet.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("currencySymbol", new TableInfo.Column("currencySymbol", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("unsubscribedTime", new TableInfo.Column("unsubscribedTime", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("RalriLor_id", new TableInfo.Column("RalriLor_id", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("RalriLor_name", new TableInfo.Column("RalriLor_name", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("Owner_email", new TableInfo.Column("Owner_email", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("Owner_id", new TableInfo.Column("Owner_id", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("Owner_name", new TableInfo.Column("Owner_name", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("ServiceResource_id", new TableInfo.Column("ServiceResource_id", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("ServiceResource_name", new TableInfo.Column("ServiceResource_name", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("CreatedBy_email", new TableInfo.Column("CreatedBy_email", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("CreatedBy_id", new TableInfo.Column("CreatedBy_id", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("CreatedBy_name", new TableInfo.Column("CreatedBy_name", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("ModifiedBy_email", new TableInfo.Column("ModifiedBy_email", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("ModifiedBy_id", new TableInfo.Column("ModifiedBy_id", "TEXT", false, 0, null, 1));
        _columnsTimeSheet.put("ModifiedBy_name", new TableInfo.Column("ModifiedBy_name", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysTimeSheet = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTimeSheet = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTimeSheet = new TableInfo("TimeSheet", _columnsTimeSheet, _foreignKeysTimeSheet, _indicesTimeSheet);
        final TableInfo _existingTimeSheet = TableInfo.read(connection, "TimeSheet");
        if (!_infoTimeSheet.equals(_existingTimeSheet)) {
          return new RoomOpenDelegate.ValidationResult(false, "TimeSheet(com.zoho.platform.fsm.data.model.offline.source.main.TimeSheet).\n"
                  + " Expected:\n" + _infoTimeSheet + "\n"
                  + " Found:\n" + _existingTimeSheet);
        }
        // SaXSr has 17 columns, keyed by id, and every reference column is nullable.
        final Map<String, TableInfo.Column> _columnsSaXSr = new HashMap<String, TableInfo.Column>(17);
        _columnsSaXSr.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSaXSr.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, 1));
        _columnsSaXSr.put("currencySymbol", new TableInfo.Column("currencySymbol", "TEXT", false, 0, null, 1));
        _columnsSaXSr.put("editable", new TableInfo.Column("editable", "INTEGER", false, 0, null, 1));
        _columnsSaXSr.put("exchangeRate", new TableInfo.Column("exchangeRate", "REAL", false, 0, null, 1));
        _columnsSaXSr.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSaXSr.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        _columnsSaXSr.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsSaXSr.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsSaXSr.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsSaXSr.put("Owner_email", new TableInfo.Column("Owner_email", "TEXT", false, 0, null, 1));
        _columnsSaXSr.put("Owner_id", new TableInfo.Column("Owner_id", "TEXT", false, 0, null, 1));
        _columnsSaXSr.put("Owner_name", new TableInfo.Column("Owner_name", "TEXT", false, 0, null, 1));
        _columnsSaXSr.put("RalriLor_id", new TableInfo.Column("RalriLor_id", "TEXT", false, 0, null, 1));
        _columnsSaXSr.put("RalriLor_name", new TableInfo.Column("RalriLor_name", "TEXT", false, 0, null, 1));
        _columnsSaXSr.put("ServiceResource_id", new TableInfo.Column("ServiceResource_id", "TEXT", false, 0, null, 1));
        _columnsSaXSr.put("ServiceResource_name", new TableInfo.Column("ServiceResource_name", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysSaXSr = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSaXSr = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSaXSr = new TableInfo("SaXSr", _columnsSaXSr, _foreignKeysSaXSr, _indicesSaXSr);
        final TableInfo _existingSaXSr = TableInfo.read(connection, "SaXSr");
        if (!_infoSaXSr.equals(_existingSaXSr)) {
          return new RoomOpenDelegate.ValidationResult(false, "SaXSr(com.zoho.platform.fsm.data.model.offline.source.main.SaXSr).\n"
                  + " Expected:\n" + _infoSaXSr + "\n"
                  + " Found:\n" + _existingSaXSr);
        }
        // Notes has 26 columns. id, syncStatus, isNotSynced, isOnlineCreated and ParentId_id are
        // the not-null ones, and none has a default, unlike the same sync columns in
        // NotesAttachments. The message names NotesOffline as the entity class.
        final Map<String, TableInfo.Column> _columnsNotes = new HashMap<String, TableInfo.Column>(26);
        _columnsNotes.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsNotes.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, 1));
        _columnsNotes.put("editable", new TableInfo.Column("editable", "INTEGER", false, 0, null, 1));
        _columnsNotes.put("isSharedToClient", new TableInfo.Column("isSharedToClient", "TEXT", false, 0, null, 1));
        _columnsNotes.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", false, 0, null, 1));
        _columnsNotes.put("noteContent", new TableInfo.Column("noteContent", "TEXT", false, 0, null, 1));
        _columnsNotes.put("noteTitle", new TableInfo.Column("noteTitle", "TEXT", false, 0, null, 1));
        _columnsNotes.put("seModule", new TableInfo.Column("seModule", "TEXT", false, 0, null, 1));
        _columnsNotes.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsNotes.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsNotes.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsNotes.put("syncStatus", new TableInfo.Column("syncStatus", "INTEGER", true, 0, null, 1));
        _columnsNotes.put("isNotSynced", new TableInfo.Column("isNotSynced", "INTEGER", true, 0, null, 1));
        _columnsNotes.put("isOnlineCreated", new TableInfo.Column("isOnlineCreated", "INTEGER", true, 0, null, 1));
        _columnsNotes.put("CreatedBy_email", new TableInfo.Column("CreatedBy_email", "TEXT", false, 0, null, 1));
        _columnsNotes.put("CreatedBy_id", new TableInfo.Column("CreatedBy_id", "TEXT", false, 0, null, 1));
        _columnsNotes.put("CreatedBy_name", new TableInfo.Column("CreatedBy_name", "TEXT", false, 0, null, 1));
        _columnsNotes.put("ModifiedBy_email", new TableInfo.Column("ModifiedBy_email", "TEXT", false, 0, null, 1));
        _columnsNotes.put("ModifiedBy_id", new TableInfo.Column("ModifiedBy_id", "TEXT", false, 0, null, 1));
        _columnsNotes.put("ModifiedBy_name", new TableInfo.Column("ModifiedBy_name", "TEXT", false, 0, null, 1));
        _columnsNotes.put("Owner_email", new TableInfo.Column("Owner_email", "TEXT", false, 0, null, 1));
        _columnsNotes.put("Owner_id", new TableInfo.Column("Owner_id", "TEXT", false, 0, null, 1));
        _columnsNotes.put("Owner_name", new TableInfo.Column("Owner_name", "TEXT", false, 0, null, 1));
        _columnsNotes.put("ParentId_id", new TableInfo.Column("ParentId_id", "TEXT", true, 0, null, 1));
        _columnsNotes.put("ParentId_name", new TableInfo.Column("ParentId_name", "TEXT", false, 0, null, 1));
        _columnsNotes.put("ParentId_module", new TableInfo.Column("ParentId_module", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysNotes = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesNotes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotes = new TableInfo("Notes", _columnsNotes, _foreignKeysNotes, _indicesNotes);
        final TableInfo _existingNotes = TableInfo.read(connection, "Notes");
        if (!_infoNotes.equals(_existingNotes)) {
          return new RoomOpenDelegate.ValidationResult(false, "Notes(com.zoho.platform.fsm.data.model.offline.source.main.NotesOffline).\n"
                  + " Expected:\n" + _infoNotes + "\n"
                  + " Found:\n" + _existingNotes);
        }
        // Trips has 31 columns, the most of any table here, and only id is required.
        final Map<String, TableInfo.Column> _columnsTrips = new HashMap<String, TableInfo.Column>(31);
        _columnsTrips.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsTrips.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, 1));
        _columnsTrips.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, 1));
        _columnsTrips.put("currencySymbol", new TableInfo.Column("currencySymbol", "TEXT", false, 0, null, 1));
        _columnsTrips.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsTrips.put("editable", new TableInfo.Column("editable", "INTEGER", false, 0, null, 1));
        _columnsTrips.put("endLocation", new TableInfo.Column("endLocation", "TEXT", false, 0, null, 1));
        _columnsTrips.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0, null, 1));
        _columnsTrips.put("exchangeRate", new TableInfo.Column("exchangeRate", "REAL", false, 0, null, 1));
        _columnsTrips.put("locationLog", new TableInfo.Column("locationLog", "TEXT", false, 0, null, 1));
        _columnsTrips.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", false, 0, null, 1));
        _columnsTrips.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTrips.put("startLocation", new TableInfo.Column("startLocation", "TEXT", false, 0, null, 1));
        _columnsTrips.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, 1));
        _columnsTrips.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        _columnsTrips.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsTrips.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsTrips.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsTrips.put("RalriLor_id", new TableInfo.Column("RalriLor_id", "TEXT", false, 0, null, 1));
        _columnsTrips.put("RalriLor_name", new TableInfo.Column("RalriLor_name", "TEXT", false, 0, null, 1));
        _columnsTrips.put("CreatedBy_email", new TableInfo.Column("CreatedBy_email", "TEXT", false, 0, null, 1));
        _columnsTrips.put("CreatedBy_id", new TableInfo.Column("CreatedBy_id", "TEXT", false, 0, null, 1));
        _columnsTrips.put("CreatedBy_name", new TableInfo.Column("CreatedBy_name", "TEXT", false, 0, null, 1));
        _columnsTrips.put("ModifiedBy_email", new TableInfo.Column("ModifiedBy_email", "TEXT", false, 0, null, 1));
        _columnsTrips.put("ModifiedBy_id", new TableInfo.Column("ModifiedBy_id", "TEXT", false, 0, null, 1));
        _columnsTrips.put("ModifiedBy_name", new TableInfo.Column("ModifiedBy_name", "TEXT", false, 0, null, 1));
        _columnsTrips.put("Owner_email", new TableInfo.Column("Owner_email", "TEXT", false, 0, null, 1));
        _columnsTrips.put("Owner_id", new TableInfo.Column("Owner_id", "TEXT", false, 0, null, 1));
        _columnsTrips.put("Owner_name", new TableInfo.Column("Owner_name", "TEXT", false, 0, null, 1));
        _columnsTrips.put("ServiceResource_id", new TableInfo.Column("ServiceResource_id", "TEXT", false, 0, null, 1));
        _columnsTrips.put("ServiceResource_name", new TableInfo.Column("ServiceResource_name", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysTrips = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTrips = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrips = new TableInfo("Trips", _columnsTrips, _foreignKeysTrips, _indicesTrips);
        final TableInfo _existingTrips = TableInfo.read(connection, "Trips");
        if (!_infoTrips.equals(_existingTrips)) {
          return new RoomOpenDelegate.ValidationResult(false, "Trips(com.zoho.platform.fsm.data.model.offline.source.main.Trip).\n"
                  + " Expected:\n" + _infoTrips + "\n"
                  + " Found:\n" + _existingTrips);
        }
        // ServiceResources has 13 columns, keyed by id; isActive is expected as a nullable
        // INTEGER.
        final Map<String, TableInfo.Column> _columnsServiceResources = new HashMap<String, TableInfo.Column>(13);
        _columnsServiceResources.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsServiceResources.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsServiceResources.put("isActive", new TableInfo.Column("isActive", "INTEGER", false, 0, null, 1));
        _columnsServiceResources.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsServiceResources.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        _columnsServiceResources.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsServiceResources.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsServiceResources.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsServiceResources.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsServiceResources.put("Crew_id", new TableInfo.Column("Crew_id", "TEXT", false, 0, null, 1));
        _columnsServiceResources.put("Crew_name", new TableInfo.Column("Crew_name", "TEXT", false, 0, null, 1));
        _columnsServiceResources.put("User_id", new TableInfo.Column("User_id", "TEXT", false, 0, null, 1));
        _columnsServiceResources.put("User_name", new TableInfo.Column("User_name", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysServiceResources = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesServiceResources = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceResources = new TableInfo("ServiceResources", _columnsServiceResources, _foreignKeysServiceResources, _indicesServiceResources);
        final TableInfo _existingServiceResources = TableInfo.read(connection, "ServiceResources");
        if (!_infoServiceResources.equals(_existingServiceResources)) {
          return new RoomOpenDelegate.ValidationResult(false, "ServiceResources(com.zoho.platform.fsm.data.model.offline.source.main.ServiceResource).\n"
                  + " Expected:\n" + _infoServiceResources + "\n"
                  + " Found:\n" + _existingServiceResources);
        }
        // Crew has 15 columns, keyed by id; crewSize and isActive are nullable INTEGER columns.
        final Map<String, TableInfo.Column> _columnsCrew = new HashMap<String, TableInfo.Column>(15);
        _columnsCrew.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsCrew.put("crewSize", new TableInfo.Column("crewSize", "INTEGER", false, 0, null, 1));
        _columnsCrew.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsCrew.put("isActive", new TableInfo.Column("isActive", "INTEGER", false, 0, null, 1));
        _columnsCrew.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsCrew.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        _columnsCrew.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsCrew.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsCrew.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsCrew.put("Lead_id", new TableInfo.Column("Lead_id", "TEXT", false, 0, null, 1));
        _columnsCrew.put("Lead_name", new TableInfo.Column("Lead_name", "TEXT", false, 0, null, 1));
        _columnsCrew.put("Territory_id", new TableInfo.Column("Territory_id", "TEXT", false, 0, null, 1));
        _columnsCrew.put("Territory_name", new TableInfo.Column("Territory_name", "TEXT", false, 0, null, 1));
        _columnsCrew.put("UserLead_id", new TableInfo.Column("UserLead_id", "TEXT", false, 0, null, 1));
        _columnsCrew.put("UserLead_name", new TableInfo.Column("UserLead_name", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysCrew = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesCrew = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCrew = new TableInfo("Crew", _columnsCrew, _foreignKeysCrew, _indicesCrew);
        final TableInfo _existingCrew = TableInfo.read(connection, "Crew");
        if (!_infoCrew.equals(_existingCrew)) {
          return new RoomOpenDelegate.ValidationResult(false, "Crew(com.zoho.platform.fsm.data.model.offline.source.main.Crew).\n"
                  + " Expected:\n" + _infoCrew + "\n"
                  + " Found:\n" + _existingCrew);
        }
        // CrewXServiceResources has 13 columns with a single-column key on id, so this check would
        // fail if the table were rebuilt with a composite key.
        final Map<String, TableInfo.Column> _columnsCrewXServiceResources = new HashMap<String, TableInfo.Column>(13);
        _columnsCrewXServiceResources.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsCrewXServiceResources.put("endDateTime", new TableInfo.Column("endDateTime", "TEXT", false, 0, null, 1));
        _columnsCrewXServiceResources.put("isActive", new TableInfo.Column("isActive", "INTEGER", false, 0, null, 1));
        _columnsCrewXServiceResources.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsCrewXServiceResources.put("startDateTime", new TableInfo.Column("startDateTime", "TEXT", false, 0, null, 1));
        _columnsCrewXServiceResources.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        _columnsCrewXServiceResources.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsCrewXServiceResources.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsCrewXServiceResources.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsCrewXServiceResources.put("Crew_id", new TableInfo.Column("Crew_id", "TEXT", false, 0, null, 1));
        _columnsCrewXServiceResources.put("Crew_name", new TableInfo.Column("Crew_name", "TEXT", false, 0, null, 1));
        _columnsCrewXServiceResources.put("ServiceResource_id", new TableInfo.Column("ServiceResource_id", "TEXT", false, 0, null, 1));
        _columnsCrewXServiceResources.put("ServiceResource_name", new TableInfo.Column("ServiceResource_name", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysCrewXServiceResources = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesCrewXServiceResources = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCrewXServiceResources = new TableInfo("CrewXServiceResources", _columnsCrewXServiceResources, _foreignKeysCrewXServiceResources, _indicesCrewXServiceResources);
        final TableInfo _existingCrewXServiceResources = TableInfo.read(connection, "CrewXServiceResources");
        if (!_infoCrewXServiceResources.equals(_existingCrewXServiceResources)) {
          return new RoomOpenDelegate.ValidationResult(false, "CrewXServiceResources(com.zoho.platform.fsm.data.model.offline.source.main.CrewXServiceResources).\n"
                  + " Expected:\n" + _infoCrewXServiceResources + "\n"
                  + " Found:\n" + _existingCrewXServiceResources);
        }
        // AppointmentsXService has 24 columns, keyed by id, with five id and name reference pairs,
        // all nullable.
        final Map<String, TableInfo.Column> _columnsAppointmentsXService = new HashMap<String, TableInfo.Column>(24);
        _columnsAppointmentsXService.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsAppointmentsXService.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("currencySymbol", new TableInfo.Column("currencySymbol", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("editable", new TableInfo.Column("editable", "INTEGER", false, 0, null, 1));
        _columnsAppointmentsXService.put("exchangeRate", new TableInfo.Column("exchangeRate", "REAL", false, 0, null, 1));
        _columnsAppointmentsXService.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("sliStatus", new TableInfo.Column("sliStatus", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("stliStatus", new TableInfo.Column("stliStatus", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("RalriLor_id", new TableInfo.Column("RalriLor_id", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("RalriLor_name", new TableInfo.Column("RalriLor_name", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("ServiceLineItem_id", new TableInfo.Column("ServiceLineItem_id", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("ServiceLineItem_name", new TableInfo.Column("ServiceLineItem_name", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("ServiceTaskLineItem_id", new TableInfo.Column("ServiceTaskLineItem_id", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("ServiceTaskLineItem_name", new TableInfo.Column("ServiceTaskLineItem_name", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("WorkOrder_id", new TableInfo.Column("WorkOrder_id", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("WorkOrder_name", new TableInfo.Column("WorkOrder_name", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("Contact_name", new TableInfo.Column("Contact_name", "TEXT", false, 0, null, 1));
        _columnsAppointmentsXService.put("Contact_id", new TableInfo.Column("Contact_id", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysAppointmentsXService = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesAppointmentsXService = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppointmentsXService = new TableInfo("AppointmentsXService", _columnsAppointmentsXService, _foreignKeysAppointmentsXService, _indicesAppointmentsXService);
        final TableInfo _existingAppointmentsXService = TableInfo.read(connection, "AppointmentsXService");
        if (!_infoAppointmentsXService.equals(_existingAppointmentsXService)) {
          return new RoomOpenDelegate.ValidationResult(false, "AppointmentsXService(com.zoho.platform.fsm.data.model.offline.source.main.AppointmentsXService).\n"
                  + " Expected:\n" + _infoAppointmentsXService + "\n"
                  + " Found:\n" + _existingAppointmentsXService);
        }
        // ServiceLineItems has 27 columns, keyed by id, and all the money and quantity columns are
        // expected as TEXT.
        final Map<String, TableInfo.Column> _columnsServiceLineItems = new HashMap<String, TableInfo.Column>(27);
        _columnsServiceLineItems.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsServiceLineItems.put("actualEndDateTime", new TableInfo.Column("actualEndDateTime", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("actualStartDateTime", new TableInfo.Column("actualStartDateTime", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("billingStatus", new TableInfo.Column("billingStatus", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("lineItemAmount", new TableInfo.Column("lineItemAmount", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("quantity", new TableInfo.Column("quantity", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("sequence", new TableInfo.Column("sequence", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("listPrice", new TableInfo.Column("listPrice", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("unit", new TableInfo.Column("unit", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("discount", new TableInfo.Column("discount", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("discountType", new TableInfo.Column("discountType", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("ServiceLineItem_id", new TableInfo.Column("ServiceLineItem_id", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("ServiceLineItem_name", new TableInfo.Column("ServiceLineItem_name", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("WorkOrder_id", new TableInfo.Column("WorkOrder_id", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("WorkOrder_name", new TableInfo.Column("WorkOrder_name", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("Contact_name", new TableInfo.Column("Contact_name", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("Contact_id", new TableInfo.Column("Contact_id", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("PriceBook_id", new TableInfo.Column("PriceBook_id", "TEXT", false, 0, null, 1));
        _columnsServiceLineItems.put("PriceBook_name", new TableInfo.Column("PriceBook_name", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysServiceLineItems = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesServiceLineItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceLineItems = new TableInfo("ServiceLineItems", _columnsServiceLineItems, _foreignKeysServiceLineItems, _indicesServiceLineItems);
        final TableInfo _existingServiceLineItems = TableInfo.read(connection, "ServiceLineItems");
        if (!_infoServiceLineItems.equals(_existingServiceLineItems)) {
          return new RoomOpenDelegate.ValidationResult(false, "ServiceLineItems(com.zoho.platform.fsm.data.model.offline.source.main.ServiceLineItem).\n"
                  + " Expected:\n" + _infoServiceLineItems + "\n"
                  + " Found:\n" + _existingServiceLineItems);
        }
        // Assets has 17 columns, keyed by id; the message names Asset as the entity class.
        final Map<String, TableInfo.Column> _columnsAssets = new HashMap<String, TableInfo.Column>(17);
        _columnsAssets.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsAssets.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsAssets.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsAssets.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, 1));
        _columnsAssets.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsAssets.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsAssets.put("Contact_name", new TableInfo.Column("Contact_name", "TEXT", false, 0, null, 1));
        _columnsAssets.put("Contact_id", new TableInfo.Column("Contact_id", "TEXT", false, 0, null, 1));
        _columnsAssets.put("Company_name", new TableInfo.Column("Company_name", "TEXT", false, 0, null, 1));
        _columnsAssets.put("Company_id", new TableInfo.Column("Company_id", "TEXT", false, 0, null, 1));
        _columnsAssets.put("Product_name", new TableInfo.Column("Product_name", "TEXT", false, 0, null, 1));
        _columnsAssets.put("Product_id", new TableInfo.Column("Product_id", "TEXT", false, 0, null, 1));
        _columnsAssets.put("CreatedBy_email", new TableInfo.Column("CreatedBy_email", "TEXT", false, 0, null, 1));
        _columnsAssets.put("CreatedBy_id", new TableInfo.Column("CreatedBy_id", "TEXT", false, 0, null, 1));
        _columnsAssets.put("CreatedBy_name", new TableInfo.Column("CreatedBy_name", "TEXT", false, 0, null, 1));
        _columnsAssets.put("ParentAsset_name", new TableInfo.Column("ParentAsset_name", "TEXT", false, 0, null, 1));
        _columnsAssets.put("ParentAsset_id", new TableInfo.Column("ParentAsset_id", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysAssets = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesAssets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAssets = new TableInfo("Assets", _columnsAssets, _foreignKeysAssets, _indicesAssets);
        final TableInfo _existingAssets = TableInfo.read(connection, "Assets");
        if (!_infoAssets.equals(_existingAssets)) {
          return new RoomOpenDelegate.ValidationResult(false, "Assets(com.zoho.platform.fsm.data.model.offline.source.main.Asset).\n"
                  + " Expected:\n" + _infoAssets + "\n"
                  + " Found:\n" + _existingAssets);
        }
        // ContactsOffline has 17 columns, keyed by id, and every other column is nullable.
        final Map<String, TableInfo.Column> _columnsContactsOffline = new HashMap<String, TableInfo.Column>(17);
        _columnsContactsOffline.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsContactsOffline.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsContactsOffline.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
        _columnsContactsOffline.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0, null, 1));
        _columnsContactsOffline.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
        _columnsContactsOffline.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, 1));
        _columnsContactsOffline.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
        _columnsContactsOffline.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsContactsOffline.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, 1));
        _columnsContactsOffline.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsContactsOffline.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsContactsOffline.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsContactsOffline.put("Company_name", new TableInfo.Column("Company_name", "TEXT", false, 0, null, 1));
        _columnsContactsOffline.put("Company_id", new TableInfo.Column("Company_id", "TEXT", false, 0, null, 1));
        _columnsContactsOffline.put("CreatedBy_email", new TableInfo.Column("CreatedBy_email", "TEXT", false, 0, null, 1));
        _columnsContactsOffline.put("CreatedBy_id", new TableInfo.Column("CreatedBy_id", "TEXT", false, 0, null, 1));
        _columnsContactsOffline.put("CreatedBy_name", new TableInfo.Column("CreatedBy_name", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysContactsOffline = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesContactsOffline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactsOffline = new TableInfo("ContactsOffline", _columnsContactsOffline, _foreignKeysContactsOffline, _indicesContactsOffline);
        final TableInfo _existingContactsOffline = TableInfo.read(connection, "ContactsOffline");
        if (!_infoContactsOffline.equals(_existingContactsOffline)) {
          return new RoomOpenDelegate.ValidationResult(false, "ContactsOffline(com.zoho.platform.fsm.data.model.offline.source.main.ContactsOffline).\n"
                  + " Expected:\n" + _infoContactsOffline + "\n"
                  + " Found:\n" + _existingContactsOffline);
        }
        // PartLineItems has 29 columns, and Tax_taxable is its only INTEGER column. The message
        // names a class in the entity package, unlike most of the tables around it.
        final Map<String, TableInfo.Column> _columnsPartLineItems = new HashMap<String, TableInfo.Column>(29);
        _columnsPartLineItems.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsPartLineItems.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("lineItemAmount", new TableInfo.Column("lineItemAmount", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("quantity", new TableInfo.Column("quantity", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("sequence", new TableInfo.Column("sequence", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("listPrice", new TableInfo.Column("listPrice", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("unit", new TableInfo.Column("unit", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("discount", new TableInfo.Column("discount", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("discountType", new TableInfo.Column("discountType", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("Part_id", new TableInfo.Column("Part_id", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("Part_name", new TableInfo.Column("Part_name", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("Tax_taxExemptionId", new TableInfo.Column("Tax_taxExemptionId", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("Tax_taxId", new TableInfo.Column("Tax_taxId", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("Tax_taxName", new TableInfo.Column("Tax_taxName", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("Tax_taxRegNumber", new TableInfo.Column("Tax_taxRegNumber", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("Tax_taxable", new TableInfo.Column("Tax_taxable", "INTEGER", false, 0, null, 1));
        _columnsPartLineItems.put("Contact_name", new TableInfo.Column("Contact_name", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("Contact_id", new TableInfo.Column("Contact_id", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("ServiceLineItem_id", new TableInfo.Column("ServiceLineItem_id", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("ServiceLineItem_name", new TableInfo.Column("ServiceLineItem_name", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("WorkOrder_id", new TableInfo.Column("WorkOrder_id", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("WorkOrder_name", new TableInfo.Column("WorkOrder_name", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("PriceBook_id", new TableInfo.Column("PriceBook_id", "TEXT", false, 0, null, 1));
        _columnsPartLineItems.put("PriceBook_name", new TableInfo.Column("PriceBook_name", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysPartLineItems = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPartLineItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPartLineItems = new TableInfo("PartLineItems", _columnsPartLineItems, _foreignKeysPartLineItems, _indicesPartLineItems);
        final TableInfo _existingPartLineItems = TableInfo.read(connection, "PartLineItems");
        if (!_infoPartLineItems.equals(_existingPartLineItems)) {
          return new RoomOpenDelegate.ValidationResult(false, "PartLineItems(com.zoho.platform.fsm.data.model.entity.PartLineItem).\n"
                  + " Expected:\n" + _infoPartLineItems + "\n"
                  + " Found:\n" + _existingPartLineItems);
        }
        // SkillLineItems has 13 columns. name comes first and id second, which has no effect
        // because entries are looked up by name.
        final Map<String, TableInfo.Column> _columnsSkillLineItems = new HashMap<String, TableInfo.Column>(13);
        _columnsSkillLineItems.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSkillLineItems.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSkillLineItems.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsSkillLineItems.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsSkillLineItems.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsSkillLineItems.put("Contact_name", new TableInfo.Column("Contact_name", "TEXT", false, 0, null, 1));
        _columnsSkillLineItems.put("Contact_id", new TableInfo.Column("Contact_id", "TEXT", false, 0, null, 1));
        _columnsSkillLineItems.put("ServiceLineItem_id", new TableInfo.Column("ServiceLineItem_id", "TEXT", false, 0, null, 1));
        _columnsSkillLineItems.put("ServiceLineItem_name", new TableInfo.Column("ServiceLineItem_name", "TEXT", false, 0, null, 1));
        _columnsSkillLineItems.put("Skill_id", new TableInfo.Column("Skill_id", "TEXT", false, 0, null, 1));
        _columnsSkillLineItems.put("Skill_name", new TableInfo.Column("Skill_name", "TEXT", false, 0, null, 1));
        _columnsSkillLineItems.put("WorkOrder_id", new TableInfo.Column("WorkOrder_id", "TEXT", false, 0, null, 1));
        _columnsSkillLineItems.put("WorkOrder_name", new TableInfo.Column("WorkOrder_name", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysSkillLineItems = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSkillLineItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSkillLineItems = new TableInfo("SkillLineItems", _columnsSkillLineItems, _foreignKeysSkillLineItems, _indicesSkillLineItems);
        final TableInfo _existingSkillLineItems = TableInfo.read(connection, "SkillLineItems");
        if (!_infoSkillLineItems.equals(_existingSkillLineItems)) {
          return new RoomOpenDelegate.ValidationResult(false, "SkillLineItems(com.zoho.platform.fsm.data.model.offline.source.main.SkillLineItem).\n"
                  + " Expected:\n" + _infoSkillLineItems + "\n"
                  + " Found:\n" + _existingSkillLineItems);
        }
        // WorkOrders has 27 columns, keyed by id, including the ParentWO_ pair that refers to
        // another row of the same table.
        final Map<String, TableInfo.Column> _columnsWorkOrders = new HashMap<String, TableInfo.Column>(27);
        _columnsWorkOrders.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsWorkOrders.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("billingStatus", new TableInfo.Column("billingStatus", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("Contact_name", new TableInfo.Column("Contact_name", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("Contact_id", new TableInfo.Column("Contact_id", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("Company_name", new TableInfo.Column("Company_name", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("Company_id", new TableInfo.Column("Company_id", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("Estimate_name", new TableInfo.Column("Estimate_name", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("Estimate_id", new TableInfo.Column("Estimate_id", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("Asset_name", new TableInfo.Column("Asset_name", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("Asset_id", new TableInfo.Column("Asset_id", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("Request_name", new TableInfo.Column("Request_name", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("Request_id", new TableInfo.Column("Request_id", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("CreatedBy_email", new TableInfo.Column("CreatedBy_email", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("CreatedBy_id", new TableInfo.Column("CreatedBy_id", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("CreatedBy_name", new TableInfo.Column("CreatedBy_name", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("Owner_email", new TableInfo.Column("Owner_email", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("Owner_id", new TableInfo.Column("Owner_id", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("Owner_name", new TableInfo.Column("Owner_name", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("ParentWO_name", new TableInfo.Column("ParentWO_name", "TEXT", false, 0, null, 1));
        _columnsWorkOrders.put("ParentWO_id", new TableInfo.Column("ParentWO_id", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysWorkOrders = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesWorkOrders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorkOrders = new TableInfo("WorkOrders", _columnsWorkOrders, _foreignKeysWorkOrders, _indicesWorkOrders);
        final TableInfo _existingWorkOrders = TableInfo.read(connection, "WorkOrders");
        if (!_infoWorkOrders.equals(_existingWorkOrders)) {
          return new RoomOpenDelegate.ValidationResult(false, "WorkOrders(com.zoho.platform.fsm.data.model.offline.source.main.WorkOrder).\n"
                  + " Expected:\n" + _infoWorkOrders + "\n"
                  + " Found:\n" + _existingWorkOrders);
        }
        // UsersOffline has 18 columns, keyed by id; confirm and srCreation are its nullable
        // INTEGER columns.
        final Map<String, TableInfo.Column> _columnsUsersOffline = new HashMap<String, TableInfo.Column>(18);
        _columnsUsersOffline.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsUsersOffline.put("confirm", new TableInfo.Column("confirm", "INTEGER", false, 0, null, 1));
        _columnsUsersOffline.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsUsersOffline.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
        _columnsUsersOffline.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0, null, 1));
        _columnsUsersOffline.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
        _columnsUsersOffline.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, 1));
        _columnsUsersOffline.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
        _columnsUsersOffline.put("srCreation", new TableInfo.Column("srCreation", "INTEGER", false, 0, null, 1));
        _columnsUsersOffline.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsUsersOffline.put("zuid", new TableInfo.Column("zuid", "TEXT", false, 0, null, 1));
        _columnsUsersOffline.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsUsersOffline.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsUsersOffline.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsUsersOffline.put("Profile_id", new TableInfo.Column("Profile_id", "TEXT", false, 0, null, 1));
        _columnsUsersOffline.put("Profile_name", new TableInfo.Column("Profile_name", "TEXT", false, 0, null, 1));
        _columnsUsersOffline.put("Role_id", new TableInfo.Column("Role_id", "TEXT", false, 0, null, 1));
        _columnsUsersOffline.put("Role_name", new TableInfo.Column("Role_name", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysUsersOffline = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesUsersOffline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsersOffline = new TableInfo("UsersOffline", _columnsUsersOffline, _foreignKeysUsersOffline, _indicesUsersOffline);
        final TableInfo _existingUsersOffline = TableInfo.read(connection, "UsersOffline");
        if (!_infoUsersOffline.equals(_existingUsersOffline)) {
          return new RoomOpenDelegate.ValidationResult(false, "UsersOffline(com.zoho.platform.fsm.data.model.offline.source.main.UserOffline).\n"
                  + " Expected:\n" + _infoUsersOffline + "\n"
                  + " Found:\n" + _existingUsersOffline);
        }
        // Invoice has four columns, keyed by id; the other three are nullable.
        final Map<String, TableInfo.Column> _columnsInvoice = new HashMap<String, TableInfo.Column>(4);
        _columnsInvoice.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsInvoice.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsInvoice.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsInvoice.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysInvoice = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesInvoice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInvoice = new TableInfo("Invoice", _columnsInvoice, _foreignKeysInvoice, _indicesInvoice);
        final TableInfo _existingInvoice = TableInfo.read(connection, "Invoice");
        if (!_infoInvoice.equals(_existingInvoice)) {
          return new RoomOpenDelegate.ValidationResult(false, "Invoice(com.zoho.platform.fsm.data.model.offline.source.main.Invoice).\n"
                  + " Expected:\n" + _infoInvoice + "\n"
                  + " Found:\n" + _existingInvoice);
        }
        // NotesAttachments has 27 columns. Its three sync columns are not-null with default "0",
        // the only defaults expected anywhere in this method, and noteId and ParentId_id are also
        // not-null.
        final Map<String, TableInfo.Column> _columnsNotesAttachments = new HashMap<String, TableInfo.Column>(27);
        _columnsNotesAttachments.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsNotesAttachments.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("noteId", new TableInfo.Column("noteId", "TEXT", true, 0, null, 1));
        _columnsNotesAttachments.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("seModule", new TableInfo.Column("seModule", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("fileId", new TableInfo.Column("fileId", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, 1));
        // The default "0" mirrors DEFAULT 0 in the CREATE statement. SQLite reports that default
        // as this text, so the two sides compare equal.
        _columnsNotesAttachments.put("syncStatus", new TableInfo.Column("syncStatus", "INTEGER", true, 0, "0", 1));
        _columnsNotesAttachments.put("isNotSynced", new TableInfo.Column("isNotSynced", "INTEGER", true, 0, "0", 1));
        _columnsNotesAttachments.put("isOnlineCreated", new TableInfo.Column("isOnlineCreated", "INTEGER", true, 0, "0", 1));
        _columnsNotesAttachments.put("Owner_email", new TableInfo.Column("Owner_email", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("Owner_id", new TableInfo.Column("Owner_id", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("Owner_name", new TableInfo.Column("Owner_name", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("ModifiedBy_email", new TableInfo.Column("ModifiedBy_email", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("ModifiedBy_id", new TableInfo.Column("ModifiedBy_id", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("ModifiedBy_name", new TableInfo.Column("ModifiedBy_name", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("ParentId_id", new TableInfo.Column("ParentId_id", "TEXT", true, 0, null, 1));
        _columnsNotesAttachments.put("ParentId_name", new TableInfo.Column("ParentId_name", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("ParentId_module", new TableInfo.Column("ParentId_module", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("CreatedBy_email", new TableInfo.Column("CreatedBy_email", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("CreatedBy_id", new TableInfo.Column("CreatedBy_id", "TEXT", false, 0, null, 1));
        _columnsNotesAttachments.put("CreatedBy_name", new TableInfo.Column("CreatedBy_name", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysNotesAttachments = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesNotesAttachments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotesAttachments = new TableInfo("NotesAttachments", _columnsNotesAttachments, _foreignKeysNotesAttachments, _indicesNotesAttachments);
        final TableInfo _existingNotesAttachments = TableInfo.read(connection, "NotesAttachments");
        if (!_infoNotesAttachments.equals(_existingNotesAttachments)) {
          return new RoomOpenDelegate.ValidationResult(false, "NotesAttachments(com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments).\n"
                  + " Expected:\n" + _infoNotesAttachments + "\n"
                  + " Found:\n" + _existingNotesAttachments);
        }
        // ServiceReport has 19 columns, keyed by id; the Appointment_ and WorkOrder_ pairs are
        // optional.
        final Map<String, TableInfo.Column> _columnsServiceReport = new HashMap<String, TableInfo.Column>(19);
        _columnsServiceReport.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsServiceReport.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsServiceReport.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, 1));
        _columnsServiceReport.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, 1));
        _columnsServiceReport.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsServiceReport.put("problemStatement", new TableInfo.Column("problemStatement", "TEXT", false, 0, null, 1));
        _columnsServiceReport.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsServiceReport.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsServiceReport.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsServiceReport.put("CreatedBy_email", new TableInfo.Column("CreatedBy_email", "TEXT", false, 0, null, 1));
        _columnsServiceReport.put("CreatedBy_id", new TableInfo.Column("CreatedBy_id", "TEXT", false, 0, null, 1));
        _columnsServiceReport.put("CreatedBy_name", new TableInfo.Column("CreatedBy_name", "TEXT", false, 0, null, 1));
        _columnsServiceReport.put("Appointment_name", new TableInfo.Column("Appointment_name", "TEXT", false, 0, null, 1));
        _columnsServiceReport.put("Appointment_id", new TableInfo.Column("Appointment_id", "TEXT", false, 0, null, 1));
        _columnsServiceReport.put("WorkOrder_id", new TableInfo.Column("WorkOrder_id", "TEXT", false, 0, null, 1));
        _columnsServiceReport.put("WorkOrder_name", new TableInfo.Column("WorkOrder_name", "TEXT", false, 0, null, 1));
        _columnsServiceReport.put("Owner_email", new TableInfo.Column("Owner_email", "TEXT", false, 0, null, 1));
        _columnsServiceReport.put("Owner_id", new TableInfo.Column("Owner_id", "TEXT", false, 0, null, 1));
        _columnsServiceReport.put("Owner_name", new TableInfo.Column("Owner_name", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysServiceReport = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesServiceReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceReport = new TableInfo("ServiceReport", _columnsServiceReport, _foreignKeysServiceReport, _indicesServiceReport);
        final TableInfo _existingServiceReport = TableInfo.read(connection, "ServiceReport");
        if (!_infoServiceReport.equals(_existingServiceReport)) {
          return new RoomOpenDelegate.ValidationResult(false, "ServiceReport(com.zoho.platform.fsm.data.model.offline.source.main.ServiceReport).\n"
                  + " Expected:\n" + _infoServiceReport + "\n"
                  + " Found:\n" + _existingServiceReport);
        }
        // ServiceReportHtml has four columns, and its key is serviceReportId rather than id.
        final Map<String, TableInfo.Column> _columnsServiceReportHtml = new HashMap<String, TableInfo.Column>(4);
        _columnsServiceReportHtml.put("serviceReportId", new TableInfo.Column("serviceReportId", "TEXT", true, 1, null, 1));
        _columnsServiceReportHtml.put("html", new TableInfo.Column("html", "TEXT", false, 0, null, 1));
        _columnsServiceReportHtml.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsServiceReportHtml.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysServiceReportHtml = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesServiceReportHtml = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceReportHtml = new TableInfo("ServiceReportHtml", _columnsServiceReportHtml, _foreignKeysServiceReportHtml, _indicesServiceReportHtml);
        final TableInfo _existingServiceReportHtml = TableInfo.read(connection, "ServiceReportHtml");
        if (!_infoServiceReportHtml.equals(_existingServiceReportHtml)) {
          return new RoomOpenDelegate.ValidationResult(false, "ServiceReportHtml(com.zoho.platform.fsm.data.model.offline.source.main.ServiceReportHtml).\n"
                  + " Expected:\n" + _infoServiceReportHtml + "\n"
                  + " Found:\n" + _existingServiceReportHtml);
        }
        // ServiceTaskLineItems has 16 columns, keyed by id; the message names ServiceTaskLineItem
        // in the entity package.
        final Map<String, TableInfo.Column> _columnsServiceTaskLineItems = new HashMap<String, TableInfo.Column>(16);
        _columnsServiceTaskLineItems.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsServiceTaskLineItems.put("serviceTaskName", new TableInfo.Column("serviceTaskName", "TEXT", false, 0, null, 1));
        _columnsServiceTaskLineItems.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
        _columnsServiceTaskLineItems.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsServiceTaskLineItems.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsServiceTaskLineItems.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsServiceTaskLineItems.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        _columnsServiceTaskLineItems.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsServiceTaskLineItems.put("updatedSource", new TableInfo.Column("updatedSource", "TEXT", false, 0, null, 1));
        _columnsServiceTaskLineItems.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsServiceTaskLineItems.put("ServiceLineItem_id", new TableInfo.Column("ServiceLineItem_id", "TEXT", false, 0, null, 1));
        _columnsServiceTaskLineItems.put("ServiceLineItem_name", new TableInfo.Column("ServiceLineItem_name", "TEXT", false, 0, null, 1));
        _columnsServiceTaskLineItems.put("ServiceTask_id", new TableInfo.Column("ServiceTask_id", "TEXT", false, 0, null, 1));
        _columnsServiceTaskLineItems.put("ServiceTask_name", new TableInfo.Column("ServiceTask_name", "TEXT", false, 0, null, 1));
        _columnsServiceTaskLineItems.put("WorkOrder_id", new TableInfo.Column("WorkOrder_id", "TEXT", false, 0, null, 1));
        _columnsServiceTaskLineItems.put("WorkOrder_name", new TableInfo.Column("WorkOrder_name", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysServiceTaskLineItems = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesServiceTaskLineItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceTaskLineItems = new TableInfo("ServiceTaskLineItems", _columnsServiceTaskLineItems, _foreignKeysServiceTaskLineItems, _indicesServiceTaskLineItems);
        final TableInfo _existingServiceTaskLineItems = TableInfo.read(connection, "ServiceTaskLineItems");
        if (!_infoServiceTaskLineItems.equals(_existingServiceTaskLineItems)) {
          return new RoomOpenDelegate.ValidationResult(false, "ServiceTaskLineItems(com.zoho.platform.fsm.data.model.entity.ServiceTaskLineItem).\n"
                  + " Expected:\n" + _infoServiceTaskLineItems + "\n"
                  + " Found:\n" + _existingServiceTaskLineItems);
        }
        // ModuleCustomViews has 14 columns. id is at key position 1, and module, updatedDateTime,
        // offline, isDefault and systemDefined are not-null. The message names CustomView as the
        // entity class.
        final Map<String, TableInfo.Column> _columnsModuleCustomViews = new HashMap<String, TableInfo.Column>(14);
        _columnsModuleCustomViews.put("module", new TableInfo.Column("module", "TEXT", true, 0, null, 1));
        _columnsModuleCustomViews.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, 1));
        _columnsModuleCustomViews.put("apiName", new TableInfo.Column("apiName", "TEXT", false, 0, null, 1));
        _columnsModuleCustomViews.put("systemName", new TableInfo.Column("systemName", "TEXT", false, 0, null, 1));
        _columnsModuleCustomViews.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsModuleCustomViews.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsModuleCustomViews.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsModuleCustomViews.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", true, 0, null, 1));
        _columnsModuleCustomViews.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsModuleCustomViews.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, 1));
        _columnsModuleCustomViews.put("offline", new TableInfo.Column("offline", "INTEGER", true, 0, null, 1));
        _columnsModuleCustomViews.put("favorite", new TableInfo.Column("favorite", "TEXT", false, 0, null, 1));
        _columnsModuleCustomViews.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", true, 0, null, 1));
        _columnsModuleCustomViews.put("systemDefined", new TableInfo.Column("systemDefined", "INTEGER", true, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysModuleCustomViews = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesModuleCustomViews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModuleCustomViews = new TableInfo("ModuleCustomViews", _columnsModuleCustomViews, _foreignKeysModuleCustomViews, _indicesModuleCustomViews);
        final TableInfo _existingModuleCustomViews = TableInfo.read(connection, "ModuleCustomViews");
        if (!_infoModuleCustomViews.equals(_existingModuleCustomViews)) {
          return new RoomOpenDelegate.ValidationResult(false, "ModuleCustomViews(com.zoho.platform.fsm.data.model.entity.CustomView).\n"
                  + " Expected:\n" + _infoModuleCustomViews + "\n"
                  + " Found:\n" + _existingModuleCustomViews);
        }
        // TaxRules has seven columns. ruleId is the key, and isDefault is the only other not-null
        // column.
        final Map<String, TableInfo.Column> _columnsTaxRules = new HashMap<String, TableInfo.Column>(7);
        _columnsTaxRules.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        _columnsTaxRules.put("ruleId", new TableInfo.Column("ruleId", "TEXT", true, 1, null, 1));
        _columnsTaxRules.put("ruleName", new TableInfo.Column("ruleName", "TEXT", false, 0, null, 1));
        _columnsTaxRules.put("ruleType", new TableInfo.Column("ruleType", "TEXT", false, 0, null, 1));
        _columnsTaxRules.put("transactionType", new TableInfo.Column("transactionType", "TEXT", false, 0, null, 1));
        _columnsTaxRules.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", true, 0, null, 1));
        _columnsTaxRules.put("taxRules", new TableInfo.Column("taxRules", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysTaxRules = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTaxRules = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaxRules = new TableInfo("TaxRules", _columnsTaxRules, _foreignKeysTaxRules, _indicesTaxRules);
        final TableInfo _existingTaxRules = TableInfo.read(connection, "TaxRules");
        if (!_infoTaxRules.equals(_existingTaxRules)) {
          return new RoomOpenDelegate.ValidationResult(false, "TaxRules(com.zoho.platform.fsm.data.model.entity.TaxRules).\n"
                  + " Expected:\n" + _infoTaxRules + "\n"
                  + " Found:\n" + _existingTaxRules);
        }
        // OfflineSyncQueue has 13 columns. queueId is the INTEGER key, and six other columns are
        // not-null: module, recordId, actionName, syncStatus, isConflict and ParentId_id.
        final Map<String, TableInfo.Column> _columnsOfflineSyncQueue = new HashMap<String, TableInfo.Column>(13);
        _columnsOfflineSyncQueue.put("queueId", new TableInfo.Column("queueId", "INTEGER", true, 1, null, 1));
        _columnsOfflineSyncQueue.put("module", new TableInfo.Column("module", "TEXT", true, 0, null, 1));
        _columnsOfflineSyncQueue.put("recordId", new TableInfo.Column("recordId", "TEXT", true, 0, null, 1));
        _columnsOfflineSyncQueue.put("actionName", new TableInfo.Column("actionName", "TEXT", true, 0, null, 1));
        _columnsOfflineSyncQueue.put("addedTime", new TableInfo.Column("addedTime", "TEXT", false, 0, null, 1));
        _columnsOfflineSyncQueue.put("syncStatus", new TableInfo.Column("syncStatus", "INTEGER", true, 0, null, 1));
        _columnsOfflineSyncQueue.put("isConflict", new TableInfo.Column("isConflict", "INTEGER", true, 0, null, 1));
        _columnsOfflineSyncQueue.put("conflictReason", new TableInfo.Column("conflictReason", "TEXT", false, 0, null, 1));
        _columnsOfflineSyncQueue.put("originalData", new TableInfo.Column("originalData", "TEXT", false, 0, null, 1));
        _columnsOfflineSyncQueue.put("modifiedData", new TableInfo.Column("modifiedData", "TEXT", false, 0, null, 1));
        _columnsOfflineSyncQueue.put("ParentId_id", new TableInfo.Column("ParentId_id", "TEXT", true, 0, null, 1));
        _columnsOfflineSyncQueue.put("ParentId_name", new TableInfo.Column("ParentId_name", "TEXT", false, 0, null, 1));
        _columnsOfflineSyncQueue.put("ParentId_module", new TableInfo.Column("ParentId_module", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysOfflineSyncQueue = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesOfflineSyncQueue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineSyncQueue = new TableInfo("OfflineSyncQueue", _columnsOfflineSyncQueue, _foreignKeysOfflineSyncQueue, _indicesOfflineSyncQueue);
        final TableInfo _existingOfflineSyncQueue = TableInfo.read(connection, "OfflineSyncQueue");
        if (!_infoOfflineSyncQueue.equals(_existingOfflineSyncQueue)) {
          return new RoomOpenDelegate.ValidationResult(false, "OfflineSyncQueue(com.zoho.platform.fsm.data.model.offline.source.main.OfflineSyncQueue).\n"
                  + " Expected:\n" + _infoOfflineSyncQueue + "\n"
                  + " Found:\n" + _existingOfflineSyncQueue);
        }
        // UserMentions has five columns, keyed by userId.
        final Map<String, TableInfo.Column> _columnsUserMentions = new HashMap<String, TableInfo.Column>(5);
        _columnsUserMentions.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
        _columnsUserMentions.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0, null, 1));
        _columnsUserMentions.put("zuid", new TableInfo.Column("zuid", "TEXT", false, 0, null, 1));
        _columnsUserMentions.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsUserMentions.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysUserMentions = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesUserMentions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserMentions = new TableInfo("UserMentions", _columnsUserMentions, _foreignKeysUserMentions, _indicesUserMentions);
        final TableInfo _existingUserMentions = TableInfo.read(connection, "UserMentions");
        if (!_infoUserMentions.equals(_existingUserMentions)) {
          return new RoomOpenDelegate.ValidationResult(false, "UserMentions(com.zoho.platform.fsm.data.model.entity.UserMentions).\n"
                  + " Expected:\n" + _infoUserMentions + "\n"
                  + " Found:\n" + _existingUserMentions);
        }
        // JobSheetsOffline has 14 columns. The message maps this table to a GarteLorOffline class,
        // so the table name and the class name differ.
        final Map<String, TableInfo.Column> _columnsJobSheetsOffline = new HashMap<String, TableInfo.Column>(14);
        _columnsJobSheetsOffline.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsJobSheetsOffline.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsJobSheetsOffline.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsJobSheetsOffline.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsJobSheetsOffline.put("rawJson", new TableInfo.Column("rawJson", "TEXT", false, 0, null, 1));
        _columnsJobSheetsOffline.put("layoutId", new TableInfo.Column("layoutId", "TEXT", false, 0, null, 1));
        _columnsJobSheetsOffline.put("layoutName", new TableInfo.Column("layoutName", "TEXT", false, 0, null, 1));
        _columnsJobSheetsOffline.put("formId", new TableInfo.Column("formId", "TEXT", false, 0, null, 1));
        _columnsJobSheetsOffline.put("syncStatus", new TableInfo.Column("syncStatus", "INTEGER", true, 0, null, 1));
        _columnsJobSheetsOffline.put("isNotSynced", new TableInfo.Column("isNotSynced", "INTEGER", true, 0, null, 1));
        _columnsJobSheetsOffline.put("isOnlineCreated", new TableInfo.Column("isOnlineCreated", "INTEGER", true, 0, null, 1));
        _columnsJobSheetsOffline.put("ParentId_id", new TableInfo.Column("ParentId_id", "TEXT", true, 0, null, 1));
        _columnsJobSheetsOffline.put("ParentId_name", new TableInfo.Column("ParentId_name", "TEXT", false, 0, null, 1));
        _columnsJobSheetsOffline.put("ParentId_module", new TableInfo.Column("ParentId_module", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysJobSheetsOffline = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesJobSheetsOffline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJobSheetsOffline = new TableInfo("JobSheetsOffline", _columnsJobSheetsOffline, _foreignKeysJobSheetsOffline, _indicesJobSheetsOffline);
        final TableInfo _existingJobSheetsOffline = TableInfo.read(connection, "JobSheetsOffline");
        if (!_infoJobSheetsOffline.equals(_existingJobSheetsOffline)) {
          return new RoomOpenDelegate.ValidationResult(false, "JobSheetsOffline(com.zoho.platform.fsm.data.model.offline.source.main.GarteLorOffline).\n"
                  + " Expected:\n" + _infoJobSheetsOffline + "\n"
                  + " Found:\n" + _existingJobSheetsOffline);
        }
        // GarteLorLayouts has five columns, keyed by layoutId, and isActive is also not-null.
        final Map<String, TableInfo.Column> _columnsGarteLorLayouts = new HashMap<String, TableInfo.Column>(5);
        _columnsGarteLorLayouts.put("layoutId", new TableInfo.Column("layoutId", "TEXT", true, 1, null, 1));
        _columnsGarteLorLayouts.put("layoutName", new TableInfo.Column("layoutName", "TEXT", false, 0, null, 1));
        _columnsGarteLorLayouts.put("layoutJson", new TableInfo.Column("layoutJson", "TEXT", false, 0, null, 1));
        _columnsGarteLorLayouts.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, 1));
        _columnsGarteLorLayouts.put("updatedDateTime", new TableInfo.Column("updatedDateTime", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysGarteLorLayouts = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesGarteLorLayouts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGarteLorLayouts = new TableInfo("GarteLorLayouts", _columnsGarteLorLayouts, _foreignKeysGarteLorLayouts, _indicesGarteLorLayouts);
        final TableInfo _existingGarteLorLayouts = TableInfo.read(connection, "GarteLorLayouts");
        if (!_infoGarteLorLayouts.equals(_existingGarteLorLayouts)) {
          return new RoomOpenDelegate.ValidationResult(false, "GarteLorLayouts(com.zoho.platform.fsm.data.model.offline.source.main.GarteLorLayoutOffline).\n"
                  + " Expected:\n" + _infoGarteLorLayouts + "\n"
                  + " Found:\n" + _existingGarteLorLayouts);
        }
        // YetToJobSheetsOffline has two columns, both not-null; the message maps it to
        // YetToGarteLorOffline.
        final Map<String, TableInfo.Column> _columnsYetToJobSheetsOffline = new HashMap<String, TableInfo.Column>(2);
        _columnsYetToJobSheetsOffline.put("appointmentId", new TableInfo.Column("appointmentId", "TEXT", true, 1, null, 1));
        _columnsYetToJobSheetsOffline.put("rawJsonArray", new TableInfo.Column("rawJsonArray", "TEXT", true, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysYetToJobSheetsOffline = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesYetToJobSheetsOffline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYetToJobSheetsOffline = new TableInfo("YetToJobSheetsOffline", _columnsYetToJobSheetsOffline, _foreignKeysYetToJobSheetsOffline, _indicesYetToJobSheetsOffline);
        final TableInfo _existingYetToJobSheetsOffline = TableInfo.read(connection, "YetToJobSheetsOffline");
        if (!_infoYetToJobSheetsOffline.equals(_existingYetToJobSheetsOffline)) {
          return new RoomOpenDelegate.ValidationResult(false, "YetToJobSheetsOffline(com.zoho.platform.fsm.data.model.offline.source.main.YetToGarteLorOffline).\n"
                  + " Expected:\n" + _infoYetToJobSheetsOffline + "\n"
                  + " Found:\n" + _existingYetToJobSheetsOffline);
        }
        // Reached only when every listed table matched. Tables in the file that are not listed
        // here are never inspected, so extra tables do not fail validation.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    // The delegate holds no connection of its own; each callback works only on the connection Room
    // passes in.
    return _openDelegate;
  }

  /**
   * Lists the tables Room watches for changes. A write to any of them marks that table as changed,
   * so observers of queries on it are notified. Each name must be the SQL table name exactly as
   * created.
   */
  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Empty: no table is a full-text-search table with a separate content table whose changes
    // would need mapping.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty: the schema defines no views, so no view needs translating into the tables beneath it.
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These are SQL table names, so the NotesOffline entity is watched as Notes and the CustomView
    // entity as ModuleCustomViews. The list matches the tables in createAllTables, and a table
    // added there but not here would never notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "OfflineData","OfflineExecutionLog","Product","SRUsers","Users","ResourceAbsence","Tax","TaxExemptions","LocationFile","ModulesMeta","DownloadAttachment","RalriLor","TimeSheet","SaXSr","Notes","Trips","ServiceResources","Crew","CrewXServiceResources","AppointmentsXService","ServiceLineItems","Assets","ContactsOffline","PartLineItems","SkillLineItems","WorkOrders","UsersOffline","Invoice","NotesAttachments","ServiceReport","ServiceReportHtml","ServiceTaskLineItems","ModuleCustomViews","TaxRules","OfflineSyncQueue","UserMentions","JobSheetsOffline","GarteLorLayouts","YetToJobSheetsOffline");
  }

  /**
   * Deletes every row from the listed tables but keeps the tables themselves and
   * room_master_table, so the schema and the stored identity survive.
   */
  @Override
  public void clearAllTables() {
    // false tells Room that no table uses foreign keys, which agrees with the empty foreign-key
    // sets in onValidateSchema, so rows can be deleted in any table order. The table list matches
    // the one in createInvalidationTracker.
    super.performClear(false, "OfflineData","OfflineExecutionLog","Product","SRUsers","Users","ResourceAbsence","Tax","TaxExemptions","LocationFile","ModulesMeta","DownloadAttachment","RalriLor","TimeSheet","SaXSr","Notes","Trips","ServiceResources","Crew","CrewXServiceResources","AppointmentsXService","ServiceLineItems","Assets","ContactsOffline","PartLineItems","SkillLineItems","WorkOrders","UsersOffline","Invoice","NotesAttachments","ServiceReport","ServiceReportHtml","ServiceTaskLineItems","ModuleCustomViews","TaxRules","OfflineSyncQueue","UserMentions","JobSheetsOffline","GarteLorLayouts","YetToJobSheetsOffline");
  }

  /**
   * Tells Room which converter classes each DAO implementation needs, keyed by the DAO interface.
   * Room uses this map to match the converter instances given to its builder with the DAOs that
   * depend on them.
   */
  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // A new map is built on every call; nothing is cached between calls.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by the interface class, not the _Impl class, so a lookup by interface finds the list
    // that the implementation reports.
    _typeConvertersMap.put(OfflineDataDaoAccess.class, OfflineDataDaoAccess_Impl.getRequiredConverters());
    _typeConvertersMap.put(SRUsersDaoAccess.class, SRUsersDaoAccess_Impl.getRequiredConverters());
    _typeConvertersMap.put(EvsaNoDaoAccess.class, EvsaNoDaoAccess_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductDaoAccess.class, ProductDaoAccess_Impl.getRequiredConverters());
    _typeConvertersMap.put(UsersDaoAccess.class, UsersDaoAccess_Impl.getRequiredConverters());
    _typeConvertersMap.put(ResourceAbsenceDaoAccess.class, ResourceAbsenceDaoAccess_Impl.getRequiredConverters());
    _typeConvertersMap.put(TaxDaoAccess.class, TaxDaoAccess_Impl.getRequiredAutoMigrationSpecs());
    _typeConvertersMap.put(TaxExemptionDao.class, TaxExemptionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocationDao.class, LocationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ModuleMetaDao.class, ModuleMetaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DownloadAttachmentDao.class, DownloadAttachmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RalriLorDao.class, RalriLorDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TimeSheetDao.class, TimeSheetDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SaXSrDao.class, SaXSrDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesOfflineDao.class, NotesOfflineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TripsDao.class, TripsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ServiceResourcesDao.class, ServiceResourcesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CrewDao.class, CrewDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CrewXServiceResourcesDao.class, CrewXServiceResourcesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AppointmentsXServiceDao.class, AppointmentsXServiceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ServiceLineItemsDao.class, ServiceLineItemsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ServiceTaskLineItemsDao.class, ServiceTaskLineItemsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AssetsDao.class, AssetsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContactsOfflineDao.class, ContactsOfflineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PartLineItemsDao.class, PartLineItemsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SkillLineItemsDao.class, SkillLineItemsDao_Impl.getRequiredAutoMigrationSpecs());
    _typeConvertersMap.put(WorkOrdersDao.class, WorkOrdersDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UsersOfflineDao.class, UsersOfflineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InvoiceDao.class, InvoiceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ServiceReportDao.class, ServiceReportDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ServiceReportHtmlDao.class, ServiceReportHtmlDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CustomViewsDao.class, CustomViewsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OfflineSyncQueueDao.class, OfflineSyncQueueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesAttachmentsDao.class, NotesAttachmentsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TaxRulesDao.class, TaxRulesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserMentionsDao.class, UserMentionsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GarteLorOfflineDao.class, GarteLorOfflineDao_Impl.getConverterClasses());
    _typeConvertersMap.put(GarteLorLayoutOfflineDao.class, GarteLorLayoutOfflineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(YetToGarteLorOfflineDao.class, YetToGarteLorOfflineDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Room asks for the AutoMigrationSpec classes that automatic migrations need. This class
   * declares none, so the set is empty.
   */
  @Override
  @NonNull
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns no automatic migrations, so this class adds nothing when Room looks for a path from an
   * older stored version to version 13.
   */
  @Override
  @NonNull
  public List<androidx.room.migration.Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<androidx.room.migration.Migration> _autoMigrations = new ArrayList<androidx.room.migration.Migration>();
    return _autoMigrations;
  }

  /**
   * Returns the one RalriLorDao for this database and creates it on first call.
   */
  @Override
  public RalriLorDao getRalriLorDao() {
    // Fast path: once the field is set, callers return here without locking. The volatile read
    // guarantees that the object they see was fully constructed.
    if (_ralriLorDao != null) {
      return _ralriLorDao;
    } else {
      // Locks the database object itself. Every DAO accessor in this class uses the same monitor,
      // so two threads building different DAOs for the first time wait on each other briefly.
      synchronized(this) {
        // Second check under the lock: a thread that lost the race finds the instance already
        // built and does not create a duplicate.
        if(_ralriLorDao == null) {
          // The implementation is given this database, so its queries run against these tables.
          // The volatile write makes the object visible to the unlocked fast path.
          _ralriLorDao = new RalriLorDao_Impl(this);
        }
        // Returning inside the lock reads the value just written or found, so this branch never
        // returns null.
        return _ralriLorDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern as getRalriLorDao, for _timeSheetDao.
   */
  @Override
  public TimeSheetDao getTimeSheetDao() {
    // After the first successful call only this branch runs, so the lock is taken only while the
    // instance is still missing.
    if (_timeSheetDao != null) {
      return _timeSheetDao;
    } else {
      // Threads that arrive together all block here, and only the first one to enter sees null at
      // the next check.
      synchronized(this) {
        if(_timeSheetDao == null) {
          _timeSheetDao = new TimeSheetDao_Impl(this);
        }
        return _timeSheetDao;
      }
    }
  }

  /**
   * Returns the single SaXSrDao for this database and builds SaXSrDao_Impl on the first call. The
   * check, lock, recheck order prevents a second instance even when two threads call at once.
   */
  @Override
  public SaXSrDao getSaXSrDao() {
    if (_saXSrDao != null) {
      return _saXSrDao;
    } else {
      synchronized(this) {
        if(_saXSrDao == null) {
          _saXSrDao = new SaXSrDao_Impl(this);
        }
        return _saXSrDao;
      }
    }
  }

  /**
   * Lazily creates NotesOfflineDao_Impl with this database. Repeated calls from any thread get the
   * same object, because the field is assigned only under the lock after a null recheck.
   */
  @Override
  public NotesOfflineDao getNotesOfflineDao() {
    if (_notesOfflineDao != null) {
      return _notesOfflineDao;
    } else {
      synchronized(this) {
        if(_notesOfflineDao == null) {
          _notesOfflineDao = new NotesOfflineDao_Impl(this);
        }
        return _notesOfflineDao;
      }
    }
  }

  /**
   * Same lazy single-instance steps: the first caller pays for constructing TripsDao_Impl, and
   * later callers only read the volatile field.
   */
  @Override
  public TripsDao getTripsDao() {
    if (_tripsDao != null) {
      return _tripsDao;
    } else {
      synchronized(this) {
        if(_tripsDao == null) {
          _tripsDao = new TripsDao_Impl(this);
        }
        return _tripsDao;
      }
    }
  }

  /**
   * Builds ServiceResourcesDao_Impl on demand. If its constructor threw, the field would stay
   * null, the lock would be released, and the next call would try again.
   */
  @Override
  public ServiceResourcesDao getServiceResourcesDao() {
    if (_serviceResourcesDao != null) {
      return _serviceResourcesDao;
    } else {
      synchronized(this) {
        if(_serviceResourcesDao == null) {
          _serviceResourcesDao = new ServiceResourcesDao_Impl(this);
        }
        return _serviceResourcesDao;
      }
    }
  }

  /**
   * Lazily builds CrewDao_Impl. Without the inner null check, two threads waiting on the lock
   * could each construct one, and the later assignment would replace the earlier.
   */
  @Override
  public CrewDao getCrewDao() {
    if (_crewDao != null) {
      return _crewDao;
    } else {
      synchronized(this) {
        if(_crewDao == null) {
          _crewDao = new CrewDao_Impl(this);
        }
        return _crewDao;
      }
    }
  }

  /**
   * Returns the shared CrewXServiceResourcesDao. The outer check avoids the lock on every call,
   * and the inner check keeps creation to a single instance.
   */
  @Override
  public CrewXServiceResourcesDao getCrewXServiceResourcesDao() {
    if (_crewXServiceResourcesDao != null) {
      return _crewXServiceResourcesDao;
    } else {
      synchronized(this) {
        if(_crewXServiceResourcesDao == null) {
          _crewXServiceResourcesDao = new CrewXServiceResourcesDao_Impl(this);
        }
        return _crewXServiceResourcesDao;
      }
    }
  }

  /**
   * Lazily builds AppointmentsXServiceDao_Impl bound to this database. Without volatile on the
   * field, a thread on the fast path could see the reference before the object's own fields were
   * written.
   */
  @Override
  public AppointmentsXServiceDao getAppointmentsXServiceDao() {
    if (_appointmentsXServiceDao != null) {
      return _appointmentsXServiceDao;
    } else {
      synchronized(this) {
        if(_appointmentsXServiceDao == null) {
          _appointmentsXServiceDao = new AppointmentsXServiceDao_Impl(this);
        }
        return _appointmentsXServiceDao;
      }
    }
  }

  /**
   * Returns the ServiceLineItemsDao, created once under the shared database lock.
   */
  @Override
  public ServiceLineItemsDao getServiceLineItemsDao() {
    if (_serviceLineItemsDao != null) {
      return _serviceLineItemsDao;
    } else {
      synchronized(this) {
        if(_serviceLineItemsDao == null) {
          _serviceLineItemsDao = new ServiceLineItemsDao_Impl(this);
        }
        return _serviceLineItemsDao;
      }
    }
  }

  /**
   * Returns the ServiceTaskLineItemsDao, created on the first call and kept in
   * _serviceTaskLineItemsDao for all later calls.
   */
  @Override
  public ServiceTaskLineItemsDao getServiceTaskLineItemsDao() {
    if (_serviceTaskLineItemsDao != null) {
      return _serviceTaskLineItemsDao;
    } else {
      synchronized(this) {
        if(_serviceTaskLineItemsDao == null) {
          _serviceTaskLineItemsDao = new ServiceTaskLineItemsDao_Impl(this);
        }
        return _serviceTaskLineItemsDao;
      }
    }
  }

  /**
   * Returns the AssetsDao. The first call constructs AssetsDao_Impl with this database, which
   * fixes the database that the DAO uses for its whole life.
   */
  @Override
  public AssetsDao getAssetsDao() {
    if (_assetsDao != null) {
      return _assetsDao;
    } else {
      synchronized(this) {
        if(_assetsDao == null) {
          _assetsDao = new AssetsDao_Impl(this);
        }
        return _assetsDao;
      }
    }
  }

  /**
   * Returns the ContactsOfflineDao, built once. The instance belongs to this database object, so a
   * second CachePersistence_Impl would have its own separate DAO.
   */
  @Override
  public ContactsOfflineDao getContactsOfflineDao() {
    if (_contactsOfflineDao != null) {
      return _contactsOfflineDao;
    } else {
      synchronized(this) {
        if(_contactsOfflineDao == null) {
          _contactsOfflineDao = new ContactsOfflineDao_Impl(this);
        }
        return _contactsOfflineDao;
      }
    }
  }

  /**
   * Returns the PartLineItemsDao through the same check, lock, recheck and create sequence as the
   * other accessors.
   */
  @Override
  public PartLineItemsDao getPartLineItemsDao() {
    if (_partLineItemsDao != null) {
      return _partLineItemsDao;
    } else {
      synchronized(this) {
        if(_partLineItemsDao == null) {
          _partLineItemsDao = new PartLineItemsDao_Impl(this);
        }
        return _partLineItemsDao;
      }
    }
  }

  /**
   * Returns the SkillLineItemsDao; the body differs from its neighbours only in the field and the
   * implementation class.
   */
  @Override
  public SkillLineItemsDao getSkillLineItemsDao() {
    if (_skillLineItemsDao != null) {
      return _skillLineItemsDao;
    } else {
      synchronized(this) {
        if(_skillLineItemsDao == null) {
          _skillLineItemsDao = new SkillLineItemsDao_Impl(this);
        }
        return _skillLineItemsDao;
      }
    }
  }

  /**
   * Returns the WorkOrdersDao. The lock is held only while the instance is created, never while
   * the DAO runs its own queries.
   */
  @Override
  public WorkOrdersDao getWorkOrdersDao() {
    if (_workOrdersDao != null) {
      return _workOrdersDao;
    } else {
      synchronized(this) {
        if(_workOrdersDao == null) {
          _workOrdersDao = new WorkOrdersDao_Impl(this);
        }
        return _workOrdersDao;
      }
    }
  }

  /**
   * Returns the UsersOfflineDao, cached separately from the UsersDaoAccess that getUsersDao
   * returns.
   */
  @Override
  public UsersOfflineDao getUsersOfflineDao() {
    if (_usersOfflineDao != null) {
      return _usersOfflineDao;
    } else {
      synchronized(this) {
        if(_usersOfflineDao == null) {
          _usersOfflineDao = new UsersOfflineDao_Impl(this);
        }
        return _usersOfflineDao;
      }
    }
  }

  /**
   * Returns the InvoiceDao, constructed at most once per database object.
   */
  @Override
  public InvoiceDao getInvoiceDao() {
    if (_invoiceDao != null) {
      return _invoiceDao;
    } else {
      synchronized(this) {
        if(_invoiceDao == null) {
          _invoiceDao = new InvoiceDao_Impl(this);
        }
        return _invoiceDao;
      }
    }
  }

  /**
   * Returns the ServiceReportDao. It never returns null, since both paths return the field only
   * after it was found or set to a non-null value.
   */
  @Override
  public ServiceReportDao getServiceReportDao() {
    if (_serviceReportDao != null) {
      return _serviceReportDao;
    } else {
      synchronized(this) {
        if(_serviceReportDao == null) {
          _serviceReportDao = new ServiceReportDao_Impl(this);
        }
        return _serviceReportDao;
      }
    }
  }

  /**
   * Returns the ServiceReportHtmlDao, following the same lazy single-instance steps.
   */
  @Override
  public ServiceReportHtmlDao getServiceReportHtmlDao() {
    if (_serviceReportHtmlDao != null) {
      return _serviceReportHtmlDao;
    } else {
      synchronized(this) {
        if(_serviceReportHtmlDao == null) {
          _serviceReportHtmlDao = new ServiceReportHtmlDao_Impl(this);
        }
        return _serviceReportHtmlDao;
      }
    }
  }

  /**
   * Returns the CustomViewsDao, built once with this database and reused afterwards.
   */
  @Override
  public CustomViewsDao getCustomViewsDao() {
    if (_customViewsDao != null) {
      return _customViewsDao;
    } else {
      synchronized(this) {
        if(_customViewsDao == null) {
          _customViewsDao = new CustomViewsDao_Impl(this);
        }
        return _customViewsDao;
      }
    }
  }

  /**
   * Returns the OfflineSyncQueueDao, created on the first call from any thread and shared after
   * that.
   */
  @Override
  public OfflineSyncQueueDao getOfflineSyncQueueDao() {
    if (_offlineSyncQueueDao != null) {
      return _offlineSyncQueueDao;
    } else {
      synchronized(this) {
        if(_offlineSyncQueueDao == null) {
          _offlineSyncQueueDao = new OfflineSyncQueueDao_Impl(this);
        }
        return _offlineSyncQueueDao;
      }
    }
  }

  /**
   * Returns the NotesAttachmentsDao, created lazily under the lock like the other accessors.
   */
  @Override
  public NotesAttachmentsDao getNotesAttachmentsDao() {
    if (_notesAttachmentsDao != null) {
      return _notesAttachmentsDao;
    } else {
      synchronized(this) {
        if(_notesAttachmentsDao == null) {
          _notesAttachmentsDao = new NotesAttachmentsDao_Impl(this);
        }
        return _notesAttachmentsDao;
      }
    }
  }

  /**
   * Returns the TaxRulesDao, built once; the unlocked first read keeps repeat calls cheap.
   */
  @Override
  public TaxRulesDao getTaxRulesDao() {
    if (_taxRulesDao != null) {
      return _taxRulesDao;
    } else {
      synchronized(this) {
        if(_taxRulesDao == null) {
          _taxRulesDao = new TaxRulesDao_Impl(this);
        }
        return _taxRulesDao;
      }
    }
  }

  /**
   * Returns the UserMentionsDao, built once per database object.
   */
  @Override
  public UserMentionsDao getUserMentionsDao() {
    if (_userMentionsDao != null) {
      return _userMentionsDao;
    } else {
      synchronized(this) {
        if(_userMentionsDao == null) {
          _userMentionsDao = new UserMentionsDao_Impl(this);
        }
        return _userMentionsDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, for _garteLorOfflineDao.
   */
  @Override
  public GarteLorOfflineDao getGarteLorOfflineDao() {
    if (_garteLorOfflineDao != null) {
      return _garteLorOfflineDao;
    } else {
      // The recheck below matters because several threads may have passed the null test above
      // before the first one finished building the instance.
      synchronized(this) {
        if(_garteLorOfflineDao == null) {
          _garteLorOfflineDao = new GarteLorOfflineDao_Impl(this);
        }
        return _garteLorOfflineDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, for _garteLorLayoutOfflineDao.
   */
  @Override
  public GarteLorLayoutOfflineDao getGarteLorLayoutOfflineDao() {
    if (_garteLorLayoutOfflineDao != null) {
      return _garteLorLayoutOfflineDao;
    } else {
      synchronized(this) {
        if(_garteLorLayoutOfflineDao == null) {
          // The object is assigned only after its constructor returns, so the field never holds a
          // half-built implementation.
          _garteLorLayoutOfflineDao = new GarteLorLayoutOfflineDao_Impl(this);
        }
        return _garteLorLayoutOfflineDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, for _yetToGarteLorOfflineDao.
   */
  @Override
  public YetToGarteLorOfflineDao getYetToGarteLorOfflineDao() {
    if (_yetToGarteLorOfflineDao != null) {
      return _yetToGarteLorOfflineDao;
    } else {
      synchronized(this) {
        if(_yetToGarteLorOfflineDao == null) {
          // Created with this database as its only argument, like every other DAO here.
          _yetToGarteLorOfflineDao = new YetToGarteLorOfflineDao_Impl(this);
        }
        return _yetToGarteLorOfflineDao;
      }
    }
  }

  /**
   * Returns the OfflineDataDaoAccess. The accessor is named getOfflineDataDao, although the type
   * and the field carry the Access suffix.
   */
  @Override
  public OfflineDataDaoAccess getOfflineDataDao() {
    if (_offlineDataDaoAccess != null) {
      return _offlineDataDaoAccess;
    } else {
      synchronized(this) {
        if(_offlineDataDaoAccess == null) {
          _offlineDataDaoAccess = new OfflineDataDaoAccess_Impl(this);
        }
        return _offlineDataDaoAccess;
      }
    }
  }

  /**
   * Returns the SRUsersDaoAccess through getSRUsersDao, built once under the lock.
   */
  @Override
  public SRUsersDaoAccess getSRUsersDao() {
    if (_sRUsersDaoAccess != null) {
      return _sRUsersDaoAccess;
    } else {
      synchronized(this) {
        if(_sRUsersDaoAccess == null) {
          _sRUsersDaoAccess = new SRUsersDaoAccess_Impl(this);
        }
        return _sRUsersDaoAccess;
      }
    }
  }

  /**
   * Same pattern. The getter drops "Access" from the type name and fills _evsaNoDaoAccess.
   */
  @Override
  public EvsaNoDaoAccess getEvsaNoDao() {
    if (_evsaNoDaoAccess != null) {
      return _evsaNoDaoAccess;
    } else {
      // Same monitor as every other accessor; a thread building this DAO holds it only for the
      // constructor call.
      synchronized(this) {
        if(_evsaNoDaoAccess == null) {
          _evsaNoDaoAccess = new EvsaNoDaoAccess_Impl(this);
        }
        return _evsaNoDaoAccess;
      }
    }
  }

  /**
   * Returns the ProductDaoAccess through getProductDao, created once and shared.
   */
  @Override
  public ProductDaoAccess getProductDao() {
    if (_productDaoAccess != null) {
      return _productDaoAccess;
    } else {
      synchronized(this) {
        if(_productDaoAccess == null) {
          _productDaoAccess = new ProductDaoAccess_Impl(this);
        }
        return _productDaoAccess;
      }
    }
  }

  /**
   * Returns the UsersDaoAccess through getUsersDao. It is a separate object from the
   * UsersOfflineDao.
   */
  @Override
  public UsersDaoAccess getUsersDao() {
    if (_usersDaoAccess != null) {
      return _usersDaoAccess;
    } else {
      synchronized(this) {
        if(_usersDaoAccess == null) {
          _usersDaoAccess = new UsersDaoAccess_Impl(this);
        }
        return _usersDaoAccess;
      }
    }
  }

  /**
   * Returns the ResourceAbsenceDaoAccess, created lazily on the first call.
   */
  @Override
  public ResourceAbsenceDaoAccess getResourceAbsenceDao() {
    if (_resourceAbsenceDaoAccess != null) {
      return _resourceAbsenceDaoAccess;
    } else {
      synchronized(this) {
        if(_resourceAbsenceDaoAccess == null) {
          _resourceAbsenceDaoAccess = new ResourceAbsenceDaoAccess_Impl(this);
        }
        return _resourceAbsenceDaoAccess;
      }
    }
  }

  /**
   * Returns the TaxDaoAccess through getTaxDao. It is created lazily and kept separate from the
   * TaxRulesDao and the TaxExemptionDao.
   */
  @Override
  public TaxDaoAccess getTaxDao() {
    if (_taxDaoAccess != null) {
      return _taxDaoAccess;
    } else {
      synchronized(this) {
        if(_taxDaoAccess == null) {
          _taxDaoAccess = new TaxDaoAccess_Impl(this);
        }
        return _taxDaoAccess;
      }
    }
  }

  /**
   * Returns the TaxExemptionDao, whose type has no Access suffix, unlike the TaxDaoAccess next to
   * it.
   */
  @Override
  public TaxExemptionDao getTaxExemptionDao() {
    if (_taxExemptionDao != null) {
      return _taxExemptionDao;
    } else {
      synchronized(this) {
        if(_taxExemptionDao == null) {
          _taxExemptionDao = new TaxExemptionDao_Impl(this);
        }
        return _taxExemptionDao;
      }
    }
  }

  /**
   * Returns the LocationDao, built once with this database.
   */
  @Override
  public LocationDao getLocationDao() {
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }

  /**
   * Returns the ModuleMetaDao, built once with this database.
   */
  @Override
  public ModuleMetaDao getModuleMetaDao() {
    if (_moduleMetaDao != null) {
      return _moduleMetaDao;
    } else {
      synchronized(this) {
        if(_moduleMetaDao == null) {
          _moduleMetaDao = new ModuleMetaDao_Impl(this);
        }
        return _moduleMetaDao;
      }
    }
  }

  /**
   * Returns the DownloadAttachmentDao, built once with this database. Like the other DAOs, this
   * class never releases it.
   */
  @Override
  public DownloadAttachmentDao getDownloadAttachmentDao() {
    if (_downloadAttachmentDao != null) {
      return _downloadAttachmentDao;
    } else {
      synchronized(this) {
        if(_downloadAttachmentDao == null) {
          _downloadAttachmentDao = new DownloadAttachmentDao_Impl(this);
        }
        return _downloadAttachmentDao;
      }
    }
  }
}

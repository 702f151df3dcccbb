/*
 * Defines the app's Room database of cached offline records, its DAO getters, a lazily built
 * singleton, and the SQL migrations that carry an installed database from any stored version
 * between 1 and 12 up to version 13. getInstance builds the database once through buildDatabase,
 * which registers every Migration constant. Room then opens the file on first use and chains the
 * registered steps from the stored version to 13. The three steps that end at version 4 all run
 * createTables through createSchema. Later steps add, drop or recreate tables, and the 7→8 and
 * 10→11 steps also backfill new columns by parsing each row's rawJson, reporting caught exceptions
 * to ZennonixTracker.
 */
package com.zoho.platform.fsm.data.source;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.analytics3.ZennonixTracker;

import app.notes.DataFormatter;

import app.notes2.NotesDatabaseMigration;

import androidx.room.migration.Migration;

import com.zoho.platform.fsm.data.model.dao.AppointmentsXServiceDao;
import com.zoho.platform.fsm.data.model.dao.AssetsDao;
import com.zoho.platform.fsm.data.model.dao.ContactsOfflineDao;
import com.zoho.platform.fsm.data.model.dao.CrewDao;
import com.zoho.platform.fsm.data.model.dao.CrewXServiceResourcesDao;
import com.zoho.platform.fsm.data.model.dao.CustomViewsDao;
import com.zoho.platform.fsm.data.model.dao.DownloadAttachmentDao;
import com.zoho.platform.fsm.data.model.dao.InvoiceDao;
import com.zoho.platform.fsm.data.model.dao.GarteLorLayoutOfflineDao;
import com.zoho.platform.fsm.data.model.dao.GarteLorOfflineDao;
import com.zoho.platform.fsm.data.model.dao.LocationDao;
import com.zoho.platform.fsm.data.model.dao.ModuleMetaDao;
import com.zoho.platform.fsm.data.model.dao.NotesAttachmentsDao;
import com.zoho.platform.fsm.data.model.dao.NotesOfflineDao;
import com.zoho.platform.fsm.data.model.dao.OfflineDataDaoAccess;
import com.zoho.platform.fsm.data.model.dao.EvsaNoDaoAccess;
import com.zoho.platform.fsm.data.model.dao.OfflineSyncQueueDao;
import com.zoho.platform.fsm.data.model.dao.PartLineItemsDao;
import com.zoho.platform.fsm.data.model.dao.ProductDaoAccess;
import com.zoho.platform.fsm.data.model.dao.ResourceAbsenceDaoAccess;
import com.zoho.platform.fsm.data.model.dao.SRUsersDaoAccess;
import com.zoho.platform.fsm.data.model.dao.SaXSrDao;
import com.zoho.platform.fsm.data.model.dao.RalriLorDao;
import com.zoho.platform.fsm.data.model.dao.ServiceLineItemsDao;
import com.zoho.platform.fsm.data.model.dao.ServiceReportDao;
import com.zoho.platform.fsm.data.model.dao.ServiceReportHtmlDao;
import com.zoho.platform.fsm.data.model.dao.ServiceResourcesDao;
import com.zoho.platform.fsm.data.model.dao.ServiceTaskLineItemsDao;
import com.zoho.platform.fsm.data.model.dao.SkillLineItemsDao;
import com.zoho.platform.fsm.data.model.dao.TaxDaoAccess;
import com.zoho.platform.fsm.data.model.dao.TaxExemptionDao;
import com.zoho.platform.fsm.data.model.dao.TaxRulesDao;
import com.zoho.platform.fsm.data.model.dao.TimeSheetDao;
import com.zoho.platform.fsm.data.model.dao.TripsDao;
import com.zoho.platform.fsm.data.model.dao.UserMentionsDao;
import com.zoho.platform.fsm.data.model.dao.UsersDaoAccess;
import com.zoho.platform.fsm.data.model.dao.UsersOfflineDao;
import com.zoho.platform.fsm.data.model.dao.WorkOrdersDao;
import com.zoho.platform.fsm.data.model.dao.YetToGarteLorOfflineDao;
import com.zoho.platform.fsm.data.model.entity.CustomView;
import com.zoho.platform.fsm.data.model.entity.DownloadAttachment;
import com.zoho.platform.fsm.data.model.entity.LineItemTax;
import com.zoho.platform.fsm.data.model.entity.LocationFile;
import com.zoho.platform.fsm.data.model.entity.ModulesMeta;
import com.zoho.platform.fsm.data.model.entity.OfflineData;
import com.zoho.platform.fsm.data.model.entity.OfflineExecutionLog;
import com.zoho.platform.fsm.data.model.entity.PartLineItem;
import com.zoho.platform.fsm.data.model.entity.Product;
import com.zoho.platform.fsm.data.model.entity.ResourceAbsence;
import com.zoho.platform.fsm.data.model.entity.SRUsers;
import com.zoho.platform.fsm.data.model.entity.ServiceTaskLineItem;
import com.zoho.platform.fsm.data.model.entity.TaxExemptions;
import com.zoho.platform.fsm.data.model.entity.TaxRules;
import com.zoho.platform.fsm.data.model.entity.UserMentions;
import com.zoho.platform.fsm.data.model.entity.Users;
import com.zoho.platform.fsm.data.model.offline.source.main.AppointmentsXService;
import com.zoho.platform.fsm.data.model.offline.source.main.Asset;
import com.zoho.platform.fsm.data.model.offline.source.main.ContactsOffline;
import com.zoho.platform.fsm.data.model.offline.source.main.Crew;
import com.zoho.platform.fsm.data.model.offline.source.main.CrewXServiceResources;
import com.zoho.platform.fsm.data.model.offline.source.main.Invoice;
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorLayoutOffline;
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorOffline;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesOffline;
import com.zoho.platform.fsm.data.model.offline.source.main.OfflineSyncQueue;
import com.zoho.platform.fsm.data.model.offline.source.main.SaXSr;
import com.zoho.platform.fsm.data.model.offline.source.main.RalriLor;
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceLineItem;
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceReport;
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceReportHtml;
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceResource;
import com.zoho.platform.fsm.data.model.offline.source.main.SkillLineItem;
import com.zoho.platform.fsm.data.model.offline.source.main.TimeSheet;
import com.zoho.platform.fsm.data.model.offline.source.main.Trip;
import com.zoho.platform.fsm.data.model.offline.source.main.UserOffline;
import com.zoho.platform.fsm.data.model.offline.source.main.WorkOrder;
import com.zoho.platform.fsm.data.model.offline.source.main.YetToGarteLorOffline;
import com.zoho.platform.fsm.data.model.offline.source.type_convertors.DataConverter;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import logging.Logger;

/**
 * When the database opens, Room checks that each table named by these entity classes matches what
 * the entity declares, so the migrations below must leave tables in exactly that shape or the open
 * fails. The version must rise together with a new Migration whose end version equals it.
 * exportSchema = false means Room writes no schema JSON at build time. DataConverter, named in the
 * annotation below, supplies the type conversions for entity fields.
 */
@Database(
    entities = {
        OfflineData.class,
        OfflineExecutionLog.class,
        Product.class,
        SRUsers.class,
        Users.class,
        ResourceAbsence.class,
        LineItemTax.class,
        TaxExemptions.class,
        LocationFile.class,
        ModulesMeta.class,
        DownloadAttachment.class,
        RalriLor.class,
        TimeSheet.class,
        SaXSr.class,
        NotesOffline.class,
        Trip.class,
        ServiceResource.class,
        Crew.class,
        CrewXServiceResources.class,
        AppointmentsXService.class,
        ServiceLineItem.class,
        Asset.class,
        ContactsOffline.class,
        PartLineItem.class,
        SkillLineItem.class,
        WorkOrder.class,
        UserOffline.class,
        Invoice.class,
        NotesAttachments.class,
        ServiceReport.class,
        ServiceReportHtml.class,
        ServiceTaskLineItem.class,
        CustomView.class,
        TaxRules.class,
        OfflineSyncQueue.class,
        UserMentions.class,
        GarteLorOffline.class,
        GarteLorLayoutOffline.class,
        YetToGarteLorOffline.class
    }, exportSchema = false, version = 13
)

@TypeConverters(DataConverter.class)
public abstract class CachePersistence extends RoomDatabase {

  // This is the SQLite file name passed to Room.databaseBuilder. If it changes, Room opens a fresh
  // file at the current version instead of migrating the one already on the device.
  public static final String DATABASE_NAME = "CACHE_PERSISTENCE";

  // Process-wide cached database, null until the first getInstance call assigns it. buildDatabase
  // does not set this field, so each direct buildDatabase call yields a separate instance.
  public static CachePersistence INSTANCE;
  // The later migrations reach this logger through getLogger and each opens its own named entry on
  // it.
  public static final Logger LOGGER = new Logger("CachePersistence");

  // Room generates the implementation of each abstract DAO getter in this class, and the returned
  // DAOs run their queries against this database instance.
  public abstract OfflineDataDaoAccess getOfflineDataDao();

  public abstract EvsaNoDaoAccess getEvsaNoDao();

  public abstract ProductDaoAccess getProductDao();

  public abstract SRUsersDaoAccess getSRUsersDao();

  public abstract UsersDaoAccess getUsersDao();

  public abstract ResourceAbsenceDaoAccess getResourceAbsenceDao();

  public abstract TaxDaoAccess getTaxDao();

  public abstract TaxExemptionDao getTaxExemptionDao();

  public abstract LocationDao getLocationDao();

  public abstract ModuleMetaDao getModuleMetaDao();

  public abstract DownloadAttachmentDao getDownloadAttachmentDao();

  public abstract RalriLorDao getRalriLorDao();

  public abstract TimeSheetDao getTimeSheetDao();

  public abstract SaXSrDao getSaXSrDao();

  public abstract NotesOfflineDao getNotesOfflineDao();

  public abstract TripsDao getTripsDao();

  public abstract ServiceResourcesDao getServiceResourcesDao();

  public abstract CrewDao getCrewDao();

  public abstract CrewXServiceResourcesDao getCrewXServiceResourcesDao();

  public abstract AppointmentsXServiceDao getAppointmentsXServiceDao();

  public abstract ServiceLineItemsDao getServiceLineItemsDao();

  public abstract AssetsDao getAssetsDao();

  public abstract ContactsOfflineDao getContactsOfflineDao();

  public abstract PartLineItemsDao getPartLineItemsDao();

  public abstract SkillLineItemsDao getSkillLineItemsDao();

  public abstract WorkOrdersDao getWorkOrdersDao();

  public abstract UsersOfflineDao getUsersOfflineDao();

  public abstract InvoiceDao getInvoiceDao();

  public abstract NotesAttachmentsDao getNotesAttachmentsDao();

  public abstract ServiceReportDao getServiceReportDao();

  public abstract ServiceReportHtmlDao getServiceReportHtmlDao();

  public abstract ServiceTaskLineItemsDao getServiceTaskLineItemsDao();

  public abstract CustomViewsDao getCustomViewsDao();

  public abstract TaxRulesDao getTaxRulesDao();

  public abstract OfflineSyncQueueDao getOfflineSyncQueueDao();

  public abstract UserMentionsDao getUserMentionsDao();

  public abstract GarteLorOfflineDao getGarteLorOfflineDao();

  public abstract GarteLorLayoutOfflineDao getGarteLorLayoutOfflineDao();

  public abstract YetToGarteLorOfflineDao getYetToGarteLorOfflineDao();

  public static CachePersistence getInstance(Context context) {
    // Locking on the class object makes the null check and the build a single step, so two threads
    // calling at the same moment cannot each build their own database.
    synchronized (CachePersistence.class) {
      if (INSTANCE == null) {
        // The application context is passed so the singleton does not keep a short-lived context
        // such as an activity alive. Building does not open the file: Room opens it, and runs any
        // pending migrations, on the first DAO query or transaction.
        INSTANCE = buildDatabase(context.getApplicationContext());
      }
    }
    return INSTANCE;
  }

  // Creates the offline tables of the early schema versions
  public static void createTables(@NonNull SupportSQLiteDatabase database) {
    // CREATE TABLE IF NOT EXISTS leaves any existing table of the same name untouched even if its
    // columns differ, so this method only adds the tables that are missing and can run on a partly
    // populated file. RalriLor is later dropped and recreated by 6→7, and gains two columns in
    // 10→11.
    database.execSQL("CREATE TABLE IF NOT EXISTS `RalriLor` (`id` TEXT NOT NULL, `name` TEXT, `status` TEXT, " + "`scheduledEndDateTime` TEXT, `scheduledStartDateTime` TEXT, " + "`actualEndDateTime` TEXT, `actualStartDateTime` TEXT, `summary` TEXT, `rawJson` TEXT, " + "`updatedSource` TEXT, `updatedDateTime` TEXT, PRIMARY KEY(`id`))");

    // The 6→7 step recreates TimeSheet keeping only ServiceResource_id and ServiceResource_name
    // out of the ServiceResource_ group declared here.
    database.execSQL("CREATE TABLE IF NOT EXISTS `TimeSheet` (`id` TEXT NOT NULL, `name` TEXT, `description` TEXT, " + "`startDateTime` TEXT, `endDateTime` TEXT, `exchangeRate` REAL, `editable` INTEGER, `modifiedTime` TEXT, " + "`createdTime` TEXT, `currency` TEXT, `currencySymbol` TEXT, `tag` TEXT, " + "`unsubscribedTime` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, " + "`RalriLor_id` TEXT, `RalriLor_name` TEXT, " + "`Owner_email` TEXT, `Owner_id` TEXT, `Owner_name` TEXT, " + "`ServiceResource_id` TEXT, `ServiceResource_description` TEXT, `ServiceResource_isActive` INTEGER, " + "`ServiceResource_name` TEXT, `ServiceResource_tag` TEXT, `ServiceResource_type` TEXT, " + "`ServiceResource_rawJson` TEXT, `ServiceResource_updatedSource` TEXT, `ServiceResource_updatedDateTime` TEXT, " + "`ServiceResource_Crew_id` TEXT, `ServiceResource_Crew_name` TEXT, " + "`ServiceResource_User_id` TEXT, `ServiceResource_User_name` TEXT, " + "`CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT, " + "`ModifiedBy_email` TEXT, `ModifiedBy_id` TEXT, `ModifiedBy_name` TEXT, PRIMARY KEY(`id`))");

    database.execSQL("CREATE TABLE IF NOT EXISTS `SaXSr` (`id` TEXT NOT NULL, `currency` TEXT, `currencySymbol` TEXT, " + "`editable` INTEGER, `exchangeRate` REAL, `name` TEXT, `tag` TEXT, " + "`rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, " + "`Owner_email` TEXT, `Owner_id` TEXT, `Owner_name` TEXT, " + "`RalriLor_id` TEXT, `RalriLor_name` TEXT, " + "`ServiceResource_id` TEXT, `ServiceResource_name` TEXT, " + "PRIMARY KEY(`id`))");

    database.execSQL("CREATE TABLE IF NOT EXISTS `NotesOffline` (`id` TEXT NOT NULL, `attachments` TEXT, `createdTime` TEXT, " + "`editable` INTEGER, `isSharedToClient` TEXT, `modifiedTime` TEXT, " + "`noteContent` TEXT, `noteTitle` TEXT, `seModule` TEXT, " + "`rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, " + "`CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT, " + "`ModifiedBy_email` TEXT, `ModifiedBy_id` TEXT, `ModifiedBy_name` TEXT, " + "`Owner_email` TEXT, `Owner_id` TEXT, `Owner_name` TEXT, " + "`ParentId_id` TEXT, PRIMARY KEY(`id`))");

    // This Trips definition includes a distanceTravelled column that the Trips table recreated by
    // the 5→6 step does not have.
    database.execSQL("CREATE TABLE IF NOT EXISTS `Trips` (`id` TEXT NOT NULL, `createdTime` TEXT, `currency` TEXT, " + "`currencySymbol` TEXT, `description` TEXT, `distanceTravelled` REAL, `editable` INTEGER, " + "`endLocation` TEXT, `endTime` TEXT, `exchangeRate` REAL, `locationLog` TEXT, " + "`modifiedTime` TEXT, `name` TEXT, `startLocation` TEXT, `startTime` TEXT, `tag` TEXT, " + "`rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, " + "`RalriLor_id` TEXT, `RalriLor_name` TEXT, " + "`CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT, " + "`ModifiedBy_email` TEXT, `ModifiedBy_id` TEXT, `ModifiedBy_name` TEXT, " + "`Owner_email` TEXT, `Owner_id` TEXT, `Owner_name` TEXT, " + "`ServiceResource_id` TEXT, `ServiceResource_name` TEXT, " + "PRIMARY KEY(`id`))");

    // ServiceResources, Crew and CrewXServiceResources keep these definitions through version 13,
    // since no later migration in this class alters them.
    database.execSQL("CREATE TABLE IF NOT EXISTS `ServiceResources` (`id` TEXT NOT NULL, `description` TEXT, `isActive` INTEGER, " + "`name` TEXT, `tag` TEXT, `type` TEXT, " + "`rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, " + "`Crew_id` TEXT, `Crew_name` TEXT, " + "`User_id` TEXT, `User_name` TEXT, " + "PRIMARY KEY(`id`))");

    database.execSQL("CREATE TABLE IF NOT EXISTS `Crew` (`id` TEXT NOT NULL, `crewSize` INTEGER, " + "`description` TEXT, `isActive` INTEGER, " + "`name` TEXT, `tag` TEXT, " + "`rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, " + "`Lead_id` TEXT, `Lead_name` TEXT, " + "`Territory_id` TEXT, `Territory_name` TEXT, " + "`UserLead_id` TEXT, `UserLead_name` TEXT, " + "PRIMARY KEY(`id`))");

    database.execSQL("CREATE TABLE IF NOT EXISTS `CrewXServiceResources` (`id` TEXT NOT NULL, `endDateTime` TEXT, `isActive` INTEGER, " + "`name` TEXT, `startDateTime` TEXT, `tag` TEXT, " + "`rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, " + "`Crew_id` TEXT, `Crew_name` TEXT, " + "`ServiceResource_id` TEXT, `ServiceResource_name` TEXT, " + "PRIMARY KEY(`id`))");

    // This early AppointmentsXService repeats the ServiceLineItems columns under a
    // ServiceLineItem_ prefix. The 5→6 step drops it and creates a different column set.
    database.execSQL("CREATE TABLE IF NOT EXISTS `AppointmentsXService` (`id` TEXT NOT NULL, `createdTime` TEXT, `currency` TEXT, " + "`currencySymbol` TEXT, `editable` INTEGER, `exchangeRate` REAL, `modifiedTime` TEXT, " + "`name` TEXT, `tag` TEXT, `rawJson` TEXT, `updatedSource` TEXT, " + "`updatedDateTime` TEXT, " + "`RalriLor_id` TEXT, `RalriLor_name` TEXT, " + "`ServiceLineItem_id` TEXT, `ServiceLineItem_actualEndDateTime` TEXT, `ServiceLineItem_actualStartDateTime` TEXT, " + "`ServiceLineItem_description` TEXT, `ServiceLineItem_name` TEXT, `ServiceLineItem_status` TEXT, `ServiceLineItem_tag` TEXT, " + "`ServiceLineItem_rawJson` TEXT, `ServiceLineItem_updatedSource` TEXT, `ServiceLineItem_updatedDateTime` TEXT, " + "`ServiceLineItem_ServiceLineItem_id` TEXT, `ServiceLineItem_ServiceLineItem_name` TEXT, " + "`ServiceLineItem_WorkOrder_id` TEXT, `ServiceLineItem_WorkOrder_name` TEXT, " + "`ServiceLineItem_Contact_id` TEXT, `ServiceLineItem_Contact_name` TEXT, " + "`WorkOrder_id` TEXT, `WorkOrder_name` TEXT, " + "`WorkOrder_rawJson` TEXT, `WorkOrder_updatedSource` TEXT, `WorkOrder_updatedDateTime` TEXT, " + "`Contact_id` TEXT, `Contact_name` TEXT, " + "PRIMARY KEY(`id`))");

    database.execSQL("CREATE TABLE IF NOT EXISTS `ServiceLineItems` (`id` TEXT NOT NULL, `actualEndDateTime` TEXT, `actualStartDateTime` TEXT, " + "`description` TEXT, `name` TEXT, `status` TEXT, `tag` TEXT, " + "`rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, " + "`ServiceLineItem_id` TEXT, `ServiceLineItem_name` TEXT, " + "`WorkOrder_id` TEXT, `WorkOrder_name` TEXT, " + "`Contact_id` TEXT, `Contact_name` TEXT, " + "PRIMARY KEY(`id`))");

    database.execSQL("CREATE TABLE IF NOT EXISTS `Assets` (`id` TEXT NOT NULL, `name` TEXT, `rawJson` TEXT, " + "`updatedSource` TEXT, `updatedDateTime` TEXT, PRIMARY KEY(`id`))");

    database.execSQL("CREATE TABLE IF NOT EXISTS `ContactsOffline` (`id` TEXT NOT NULL, `email` TEXT, `firstName` TEXT, " + "`fullName` TEXT, `lastName` TEXT, `mobile` TEXT, `phone` TEXT, `name` TEXT, " + "`rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, PRIMARY KEY(`id`))");

    // Assets, ContactsOffline, PartLineItems, SkillLineItems, WorkOrders and ServiceReport as
    // defined here are all dropped and recreated with wider column sets in the 6→7 step.
    database.execSQL("CREATE TABLE IF NOT EXISTS `PartLineItems` (`id` TEXT NOT NULL, `name` TEXT, `description` TEXT, " + "`rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, " + "`Part_id` TEXT, `Part_name` TEXT, " + "`Tax_taxExemptionId` TEXT, `Tax_taxId` TEXT, `Tax_taxName` TEXT, `Tax_taxRegNumber` TEXT, `Tax_taxable` INTEGER, " + "`Contact_id` TEXT, `Contact_name` TEXT, " + "`ServiceLineItem_id` TEXT, `ServiceLineItem_name` TEXT, " + "`WorkOrder_id` TEXT, `WorkOrder_name` TEXT, `WorkOrder_rawJson` TEXT, " + "`WorkOrder_updatedSource` TEXT, `WorkOrder_updatedDateTime` TEXT, " + "PRIMARY KEY(`id`))");

    database.execSQL("CREATE TABLE IF NOT EXISTS `SkillLineItems` (`name` TEXT, `id` TEXT NOT NULL, `rawJson` TEXT, " + "`updatedSource` TEXT, `updatedDateTime` TEXT, " + "`Contact_id` TEXT, `Contact_name` TEXT, " + "`ServiceLineItem_id` TEXT, `ServiceLineItem_name` TEXT, " + "`Skill_id` TEXT, `Skill_name` TEXT, `WorkOrder_id` TEXT, `WorkOrder_name` TEXT, " + "`WorkOrder_rawJson` TEXT, " + "`WorkOrder_updatedSource` TEXT, `WorkOrder_updatedDateTime` TEXT, " + "PRIMARY KEY(`id`))");

    // WorkOrders starts with only id, name and the raw JSON bookkeeping columns. The 6→7 step
    // replaces it, and 7→8 adds the parent work order columns.
    database.execSQL("CREATE TABLE IF NOT EXISTS `WorkOrders` (`id` TEXT NOT NULL, `name` TEXT, " + "`rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, PRIMARY KEY(`id`))");

    database.execSQL("CREATE TABLE IF NOT EXISTS `UsersOffline` (`id` TEXT NOT NULL, `confirm` INTEGER, `email` TEXT, " + "`firstName` TEXT, `fullName` TEXT, " + "`lastName` TEXT, `mobile` TEXT, `phone` TEXT, " + "`srCreation` INTEGER, `status` TEXT, `zuid` TEXT, " + "`rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, " + "`Profile_id` TEXT, `Profile_name` TEXT, `Role_id` TEXT, `Role_name` TEXT, " + "PRIMARY KEY(`id`))");

    // No later migration in this class alters Invoice, so it keeps only its id and the raw JSON
    // with update bookkeeping.
    database.execSQL("CREATE TABLE IF NOT EXISTS `Invoice` (`id` TEXT NOT NULL, " + "`rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, PRIMARY KEY(`id`))");

    database.execSQL("CREATE TABLE IF NOT EXISTS `ServiceReport` (`id` TEXT NOT NULL, `name` TEXT, `summary` TEXT, " + "`rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, " + "`Appointment_name` TEXT, `Appointment_id` TEXT, " + "`WorkOrder_id` TEXT, `WorkOrder_name` TEXT, " + "PRIMARY KEY(`id`))");

    // This table is keyed by serviceReportId rather than id and holds one html value per report.
    // No later migration in this class changes it.
    database.execSQL("CREATE TABLE IF NOT EXISTS `ServiceReportHtml` (`serviceReportId` TEXT NOT NULL, " + "`html` TEXT, " + "`updatedSource` TEXT, `updatedDateTime` TEXT, PRIMARY KEY(`serviceReportId`))");
  }

  // Static accessor that the anonymous Migration bodies use to reach the shared LOGGER.
  public static Logger getLogger() {
    return LOGGER;
  }

  // Shared by the three migrations that end at version 4. Because it only delegates to
  // createTables, versions 1, 2 and 3 reach the same table set whichever of those tables they
  // already had.
  public static void createSchema(SupportSQLiteDatabase database) {
    createTables(database);
  }

  // For a file at version 1, Room takes this single jump to 4 because no 1→2 or 2→3 step is
  // registered.
  public static final Migration MIGRATION_1_4 = new Migration(1, 4) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      createSchema(database);
    }
  };

  // Does the same work as the 1→4 step. Tables already present at version 2 are skipped by the IF
  // NOT EXISTS clauses.
  public static final Migration MIGRATION_2_4 = new Migration(2, 4) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      createSchema(database);
    }
  };

  // Same as the two steps above, for a file stored at version 3.
  public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      createSchema(database);
    }
  };

  // Adds a nullable userPhoto column, so existing Users rows read NULL for it. No migration in
  // this class creates Users, so this step needs the table to be present already. SQLite raises an
  // error on ALTER TABLE for a missing table or a duplicate column, and the error aborts the
  // upgrade.
  public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      database.execSQL("ALTER TABLE `Users` ADD COLUMN `userPhoto` TEXT");
    }
  };

  public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      // DROP TABLE without IF EXISTS throws if Trips is missing, while the AppointmentsXService
      // drop tolerates absence. Both tables are dropped before they are recreated because the
      // CREATE TABLE IF NOT EXISTS statements below would otherwise keep the old column sets.
      // Their cached rows are discarded, not copied.
      database.execSQL("DROP TABLE `Trips`");
      database.execSQL("DROP TABLE IF EXISTS `AppointmentsXService`");
      // Same Trips columns as in createTables, except that distanceTravelled is gone.
      database.execSQL("CREATE TABLE IF NOT EXISTS `Trips` (`id` TEXT NOT NULL, `createdTime` TEXT, `currency` TEXT, "
          + "`currencySymbol` TEXT, `description` TEXT, `editable` INTEGER, "
          + "`endLocation` TEXT, `endTime` TEXT, `exchangeRate` REAL, `locationLog` TEXT, "
          + "`modifiedTime` TEXT, `name` TEXT, `startLocation` TEXT, `startTime` TEXT, `tag` TEXT, "
          + "`rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, "
          + "`RalriLor_id` TEXT, `RalriLor_name` TEXT, "
          + "`CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT, "
          + "`ModifiedBy_email` TEXT, `ModifiedBy_id` TEXT, `ModifiedBy_name` TEXT, "
          + "`Owner_email` TEXT, `Owner_id` TEXT, `Owner_name` TEXT, "
          + "`ServiceResource_id` TEXT, `ServiceResource_name` TEXT, "
          + "PRIMARY KEY(`id`))");
      // ServiceTaskLineItems first appears here, created empty, so only files at version 6 or
      // later have it.
      database.execSQL("CREATE TABLE IF NOT EXISTS `ServiceTaskLineItems` (`id` TEXT NOT NULL, " + "`serviceTaskName` TEXT, " + "`duration` TEXT, " + "`description` TEXT, " + "`name` TEXT, " + "`status` TEXT, " + "`tag` TEXT, " + "`rawJson` TEXT, " + "`updatedSource` TEXT, " + "`updatedDateTime` TEXT, " + "`ServiceLineItem_id` TEXT, " + "`ServiceLineItem_name` TEXT," + "`ServiceTask_id` TEXT, " + "`ServiceTask_name` TEXT, " + "`WorkOrder_id` TEXT, " + "`WorkOrder_name` TEXT, " + "" + "PRIMARY KEY(`id`))");

      // module, systemDefined, isDefault, offline and updatedDateTime are NOT NULL with no
      // default, so every insert into ModuleCustomViews must supply them.
      database.execSQL("CREATE TABLE IF NOT EXISTS `ModuleCustomViews` (`id` TEXT NOT NULL, " + "`name` TEXT, " + "`apiName` TEXT, " + "`displayName` TEXT, " + "`systemName` TEXT, " + "`category` TEXT," + "`categoryName` TEXT, " + "`module` TEXT NOT NULL," + "`favorite` TEXT," + "`rawJson` TEXT, " + "`systemDefined` INTEGER NOT NULL," + "`isDefault` INTEGER NOT NULL," + "`offline` INTEGER NOT NULL," + "`updatedDateTime` TEXT NOT NULL, PRIMARY KEY(`id`))");

      // The recreated AppointmentsXService replaces the nested ServiceLineItem_ detail and
      // WorkOrder_ raw JSON columns of the createTables version. In their place it adds
      // ServiceTaskLineItem_ id and name, ServiceLineItem_ and WorkOrder_ id and name only, and
      // the sliStatus and stliStatus columns.
      database.execSQL("CREATE TABLE IF NOT EXISTS `AppointmentsXService` (`id` TEXT NOT NULL, " + "`createdTime` TEXT," + "`currency` TEXT," + "`currencySymbol` TEXT," + "`editable` INTEGER," + "`exchangeRate` REAL," + "`modifiedTime` TEXT, " + "`name` TEXT, " + "`tag` TEXT, " + "`rawJson` TEXT, " + "`updatedSource` TEXT, " + "`updatedDateTime` TEXT," + "`RalriLor_id` TEXT, " + "`RalriLor_name` TEXT," + "`ServiceTaskLineItem_id` TEXT," + "`ServiceTaskLineItem_name` TEXT ," + " `ServiceLineItem_id` TEXT, "+" `ServiceLineItem_name` TEXT, "+" `WorkOrder_id` TEXT, " + "`WorkOrder_name` TEXT, " + "`sliStatus` TEXT," + "`stliStatus` TEXT," + "`Contact_id` TEXT, " + "`Contact_name` TEXT, " + " PRIMARY KEY(`id`))");
    }
  };

  public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      // Every table this step recreates is dropped first, because the CREATE TABLE IF NOT EXISTS
      // statements that follow would otherwise keep the old definitions, which Room's schema check
      // on open could then reject. All rows those tables held are lost. IF EXISTS keeps the drops
      // from failing for tables such as Contact, Event and ModulesMeta, which no migration in this
      // class creates.
      database.execSQL("DROP TABLE IF EXISTS `Contact`");
      database.execSQL("DROP TABLE IF EXISTS `Event`");
      database.execSQL("DROP TABLE IF EXISTS `WorkOrders`");
      database.execSQL("DROP TABLE IF EXISTS `PartLineItems`");
      database.execSQL("DROP TABLE IF EXISTS `SkillLineItems`");
      database.execSQL("DROP TABLE IF EXISTS `PartLineItems`");
      database.execSQL("DROP TABLE IF EXISTS `ServiceLineItems`");
      database.execSQL("DROP TABLE IF EXISTS `ContactsOffline`");
      database.execSQL("DROP TABLE IF EXISTS `ServiceReport`");
      database.execSQL("DROP TABLE IF EXISTS `Assets`");
      database.execSQL("DROP TABLE IF EXISTS `TimeSheet`");
      database.execSQL("DROP TABLE IF EXISTS `RalriLor`");
      database.execSQL("DROP TABLE IF EXISTS `ModulesMeta`");
      // apiName, editable, creatable, viewable, canModifyOwner and updatedDateTime are NOT NULL
      // without defaults, so inserts must always supply them.
      database.execSQL("CREATE TABLE IF NOT EXISTS `ModulesMeta` (`id` TEXT NOT NULL,"
          + "`apiName` TEXT NOT NULL, "
          + "`singularLabel` TEXT, "
          + "`pluralLabel` TEXT, "
          + "`rawJson` TEXT, "
          + "`editable` INTEGER NOT NULL,"
          + "`creatable` INTEGER NOT NULL,"
          + "`viewable` INTEGER NOT NULL,"
          + "`canModifyOwner` INTEGER NOT NULL, "
          + "`updatedDateTime` TEXT NOT NULL, "
          + "PRIMARY KEY(`id`))");
      // The recreated WorkOrders adds summary, status, billingStatus, createdTime, owner and
      // creator columns, and id and name pairs for the linked contact, company, estimate, request
      // and asset. 7→8 later appends ParentWO_name and ParentWO_id.
      database.execSQL("CREATE TABLE IF NOT EXISTS `WorkOrders` (`id` TEXT NOT NULL, `name` TEXT,"
          + "`summary` TEXT,"
          + "`status` TEXT,"
          + "`billingStatus` TEXT,"
          + "`createdTime` TEXT, "
          + "`Owner_email` TEXT, "
          + "`Contact_id` TEXT, `Contact_name` TEXT,"
          + "`Company_id` TEXT, `Company_name` TEXT,"
          + "`Estimate_id` TEXT, `Estimate_name` TEXT,"
          + "`Request_id` TEXT, `Request_name` TEXT,"
          + "`Asset_id` TEXT, `Asset_name` TEXT,"
          + "`Owner_id` TEXT, `Owner_name` TEXT,"
          + "`rawJson` TEXT,"
          + "`CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT, "
          + " `updatedSource` TEXT, `updatedDateTime` TEXT, PRIMARY KEY(`id`))");
      // Unlike the createTables version, this SkillLineItems has no WorkOrder_rawJson,
      // WorkOrder_updatedSource or WorkOrder_updatedDateTime columns.
      database.execSQL("CREATE TABLE IF NOT EXISTS `SkillLineItems` ("
          + "`name` TEXT, "
          + "`id` TEXT NOT NULL, "
          + "`rawJson` TEXT, "
          + "`updatedSource` TEXT, "
          + "`updatedDateTime` TEXT, "
          + "`Contact_id` TEXT, "
          + "`Contact_name` TEXT, "
          + "`ServiceLineItem_id` TEXT, "
          + "`ServiceLineItem_name` TEXT, "
          + "`Skill_id` TEXT, "
          + "`Skill_name` TEXT, "
          + "`WorkOrder_id` TEXT, "
          + "`WorkOrder_name` TEXT, "
          + "PRIMARY KEY(`id`))");
      // ContactsOffline gains Company_ id and name, CreatedBy_ email, id and name, and createdTime
      // on top of the earlier contact fields.
      database.execSQL("CREATE TABLE IF NOT EXISTS `ContactsOffline` ("
          + "`id` TEXT NOT NULL, "
          + "`email` TEXT, "
          + "`firstName` TEXT, "
          + "`fullName` TEXT, `lastName` TEXT, "
          + "`mobile` TEXT, "
          + "`phone` TEXT, "
          + "`name` TEXT, "
          + "`Company_id` TEXT, "
          + "`Company_name` TEXT,"
          + "`CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT, "
          + "`rawJson` TEXT, "
          + "`updatedSource` TEXT, "
          + "`updatedDateTime` TEXT,"
          + "`createdTime` TEXT, "
          + "PRIMARY KEY(`id`))");
      // Assets grows from id, name and bookkeeping to linked company, product, contact, parent
      // asset and creator columns plus createdTime.
      database.execSQL("CREATE TABLE IF NOT EXISTS `Assets` (`id` TEXT NOT NULL, "
          + "`name` TEXT, "
          + "`rawJson` TEXT, "
          + "`Company_id` TEXT, `Company_name` TEXT,"
          + "`Product_id` TEXT, `Product_name` TEXT,"
          + "`Contact_id` TEXT, `Contact_name` TEXT,"
          + "`ParentAsset_id` TEXT, `ParentAsset_name` TEXT," + "`CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT,"
          + "`updatedSource` TEXT, `updatedDateTime` TEXT, `createdTime` TEXT,"
          + "PRIMARY KEY(`id`))");
      // ServiceReport adds problemStatement, status, owner, creator and createdTime beside the
      // earlier appointment and work order pairs.
      database.execSQL("CREATE TABLE IF NOT EXISTS `ServiceReport` (`id` TEXT NOT NULL, "
          + "`name` TEXT, `summary` TEXT,"
          + "`problemStatement` TEXT,"
          + "`status` TEXT, "
          + "`rawJson` TEXT, "
          + "`updatedSource` TEXT, `updatedDateTime` TEXT, "
          + "`Appointment_name` TEXT, "
          + "`Appointment_id` TEXT, "
          + "`WorkOrder_id` TEXT, "
          + "`WorkOrder_name` TEXT, "
          + "`CreatedBy_email` TEXT,"
          + "`Owner_email` TEXT, "
          + "`Owner_id` TEXT, "
          + "`Owner_name` TEXT,"
          + "`CreatedBy_id` TEXT, "
          + "`CreatedBy_name` TEXT,"
          + "`createdTime` TEXT, "
          + "PRIMARY KEY(`id`))");
      // PartLineItems gains pricing columns stored as TEXT (amount, lineItemAmount, quantity,
      // sequence, listPrice, unit, discount, discountType) and loses the WorkOrder_rawJson group.
      // 12→13 later appends PriceBook_id and PriceBook_name.
      database.execSQL("CREATE TABLE IF NOT EXISTS `PartLineItems` (`id` TEXT NOT NULL, `name` TEXT, "
          + "`description` TEXT,"
          + "`amount` TEXT, "
          + "`lineItemAmount` TEXT,"
          + "`quantity` TEXT,"
          + "`sequence` TEXT, "
          + "`listPrice` TEXT, "
          + "`unit` TEXT,"
          + "`discount` TEXT,"
          + "`discountType` TEXT, "
          + "`rawJson` TEXT, "
          + "`updatedSource` TEXT, `updatedDateTime` TEXT, "
          + "`Part_id` TEXT, `Part_name` TEXT, "
          + "`Tax_taxExemptionId` TEXT, "
          + "`Tax_taxId` TEXT, "
          + "`Tax_taxName` TEXT, "
          + "`Tax_taxRegNumber` TEXT, "
          + "`Tax_taxable` INTEGER, "
          + "`Contact_id` TEXT, "
          + "`Contact_name` TEXT, "
          + "`ServiceLineItem_id` TEXT, "
          + "`ServiceLineItem_name` TEXT, "
          + "`WorkOrder_id` TEXT, "
          + "`WorkOrder_name` TEXT, "
          + "PRIMARY KEY(`id`))");
      // ServiceLineItems gets the same TEXT pricing columns as PartLineItems plus billingStatus.
      // 12→13 later appends the PriceBook pair here as well.
      database.execSQL("CREATE TABLE IF NOT EXISTS `ServiceLineItems` (`id` TEXT NOT NULL,"
          + " `actualEndDateTime` TEXT,"
          + " `actualStartDateTime` TEXT, "
          + "`description` TEXT,"
          + " `name` TEXT,"
          + " `status` TEXT,"
          + " `billingStatus` TEXT,"
          + " `tag` TEXT,"
          + "`amount` TEXT, "
          + "`lineItemAmount` TEXT,"
          + "`quantity` TEXT,"
          + "`sequence` TEXT, "
          + "`listPrice` TEXT, "
          + "`unit` TEXT,"
          + "`discount` TEXT,"
          + "`discountType` TEXT, "
          + "`rawJson` TEXT,"
          + " `updatedSource` TEXT, "
          + "`updatedDateTime` TEXT, "
          + "`ServiceLineItem_id` TEXT, "
          + "`ServiceLineItem_name` TEXT, "
          + "`WorkOrder_id` TEXT, "
          + "`WorkOrder_name` TEXT, "
          + "`Contact_id` TEXT, "
          + "`Contact_name` TEXT, "
          + "PRIMARY KEY(`id`))");
      // TimeSheet keeps ServiceResource_id and ServiceResource_name but drops the other
      // ServiceResource_ columns of the createTables version.
      database.execSQL("CREATE TABLE IF NOT EXISTS `TimeSheet` ("
          + "`id` TEXT NOT NULL, "
          + "`name` TEXT, "
          + "`description` TEXT,"
          + " `startDateTime` TEXT,"
          + " `endDateTime` TEXT,"
          + " `exchangeRate` REAL,"
          + " `editable` INTEGER,"
          + " `modifiedTime` TEXT,"
          + " `createdTime` TEXT,"
          + " `currency` TEXT,"
          + " `currencySymbol` TEXT,"
          + " `tag` TEXT,"
          + " `unsubscribedTime` TEXT,"
          + " `rawJson` TEXT,"
          + " `updatedSource` TEXT, "
          + "`updatedDateTime` TEXT, "
          + "`RalriLor_id` TEXT, "
          + "`RalriLor_name` TEXT, "
          + "`Owner_email` TEXT, "
          + "`Owner_id` TEXT, "
          + "`Owner_name` TEXT, "
          + "`ServiceResource_id` TEXT,"
          + "`ServiceResource_name` TEXT,"
          + " `CreatedBy_email` TEXT, "
          + "`CreatedBy_id` TEXT, "
          + "`CreatedBy_name` TEXT, "
          + "`ModifiedBy_email` TEXT, "
          + "`ModifiedBy_id` TEXT, "
          + "`ModifiedBy_name` TEXT, "
          + "PRIMARY KEY(`id`))");
      // RalriLor gains owner, creator and createdTime columns. The 10→11 step later adds
      // appointmentDate and scheduleType.
      database.execSQL("CREATE TABLE IF NOT EXISTS `RalriLor` ("
          + "`id` TEXT NOT NULL, "
          + "`name` TEXT, "
          + "`status` TEXT,"
          + " `scheduledEndDateTime` TEXT,"
          + " `scheduledStartDateTime` TEXT,"
          + " `actualEndDateTime` TEXT, "
          + "`actualStartDateTime` TEXT, "
          + "`summary` TEXT,"
          + " `rawJson` TEXT,"
          + " `updatedSource` TEXT, "
          + "`updatedDateTime` TEXT,"
          + "`Owner_email` TEXT, "
          + "`Owner_id` TEXT, "
          + "`Owner_name` TEXT,"
          + "`CreatedBy_email` TEXT, "
          + "`CreatedBy_id` TEXT, "
          + "`CreatedBy_name` TEXT,"
          + "`createdTime` TEXT, "
          + "PRIMARY KEY(`id`))");
    }
  };

  public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      // ADD COLUMN leaves both new columns NULL in every existing row. They must exist before
      // populateParentWorkOrders runs, because its UPDATE writes to them.
      database.execSQL("ALTER TABLE WorkOrders ADD COLUMN `ParentWO_name` TEXT");
      database.execSQL("ALTER TABLE WorkOrders ADD COLUMN `ParentWO_id` TEXT");
      populateParentWorkOrders(database);
    }

    // Fills the new parent work order columns from each row's raw JSON
    public static void populateParentWorkOrders(SupportSQLiteDatabase database) {
      // The outer try catches a failing query and the inner one catches JSON and UPDATE failures.
      // Neither case aborts the migration: the exception goes to ZennonixTracker and the affected
      // rows keep NULL parent columns.
      try {
        Cursor cursor = database.query("SELECT * FROM WorkOrders");
        try {
          // getColumnIndex returns -1 for a column absent from the result, so the loop runs only
          // when both rawJson and id are present.
          int rawJsonColumnIndex = cursor.getColumnIndex("rawJson");
          int idColumnIndex = cursor.getColumnIndex("id");

          if (rawJsonColumnIndex >= 0 && idColumnIndex >= 0) {
            while (cursor.moveToNext()) {
              String rawJson = cursor.getString(rawJsonColumnIndex);
              String workOrderId = cursor.getString(idColumnIndex);
              // Rows with null or empty rawJson are skipped and keep NULL in both parent columns.
              if (rawJson != null && !rawJson.isEmpty()) {
                JSONObject jsonObj = new JSONObject(rawJson);
                // optJSONObject returns null when Parent_Work_Order is absent, JSON null or not an
                // object. A row whose rawJson is {"id":"7"}, for example, gets no UPDATE.
                JSONObject parentWorkOrderObject = jsonObj.optJSONObject("Parent_Work_Order");

                if (parentWorkOrderObject != null) {
                  // For a name or id missing inside the parent object, "" is passed to
                  // getStringField as the fallback.
                  String parentWoName = DataFormatter.getStringField(parentWorkOrderObject, "name", "");
                  String parentWoId = DataFormatter.getStringField(parentWorkOrderObject, "id", "");

                  // The values are passed as bound arguments rather than spliced into the SQL, and
                  // the WHERE on id limits each UPDATE to the row the cursor is on.
                  database.execSQL("UPDATE WorkOrders SET ParentWO_name = ?, ParentWO_id = ? WHERE id = ?", new Object[]{parentWoName, parentWoId, workOrderId});
                }
              }
            }
          }
        } catch (Exception e) {
          // This catch sits outside the while loop, so one row whose rawJson is not valid JSON
          // ends the backfill, and the rows after it stay unfilled.
          ZennonixTracker.trackException(e);
        } finally {
          // The cursor is closed whether the loop finished or threw.
          cursor.close();
        }
      } catch (Exception e) {
        ZennonixTracker.trackException(e);
      }
    }

  };

  public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      // TaxRules is new. isDefault is NOT NULL with DEFAULT 0, so an insert that omits it stores
      // 0.
      database.execSQL("CREATE TABLE IF NOT EXISTS `TaxRules` (`ruleId` TEXT NOT NULL, `ruleName` TEXT," + "`ruleType` TEXT," + "`transactionType` TEXT," + "`taxRules` TEXT," + "`isDefault` INTEGER DEFAULT 0 NOT NULL," + "`updatedDateTime` TEXT, PRIMARY KEY(`ruleId`))");

      // These drops have no IF EXISTS, so a missing LineItemTax or TaxExemptions table throws and
      // fails the upgrade. Their existing rows are discarded.
      database.execSQL("DROP TABLE `LineItemTax`");

      database.execSQL("CREATE TABLE IF NOT EXISTS `Tax` (`id` TEXT NOT NULL, `taxName` TEXT," + "`taxPercentage` TEXT," + "`data` TEXT," + "`updatedDateTime` TEXT, PRIMARY KEY(`id`))");

      database.execSQL("DROP TABLE `TaxExemptions`");

      // TaxExemptions is recreated empty with only id, taxName, data and updatedDateTime.
      database.execSQL("CREATE TABLE IF NOT EXISTS `TaxExemptions` (`id` TEXT NOT NULL, `taxName` TEXT," + "`data` TEXT," + "`updatedDateTime` TEXT, PRIMARY KEY(`id`))");
    }
  };

  public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      // All schema work for 9→10 happens inside NotesDatabaseMigration, and this step adds nothing
      // of its own.
      NotesDatabaseMigration.migrate(database);
    }
  };

  public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      // A named entry on the shared logger lets this step's start and end messages be told apart
      // from other migrations' messages.
      Logger.LogEntry logEntry = getLogger().entry("MIGRATION_10_11 migrate");
      logEntry.log("table Migration 10 to 11 started");
      // SQLite matches table names case-insensitively, so lowercase ralrilor is the same
      // RalriLor table created in earlier versions.
      database.execSQL("ALTER TABLE ralrilor ADD COLUMN `appointmentDate` TEXT");
      database.execSQL("ALTER TABLE ralrilor ADD COLUMN `scheduleType` TEXT");
      // Runs after both ALTER statements, since its UPDATE writes to the two new columns.
      migrateApData(database);
      logEntry.log("table Migration 10 to 11 completed");
    }

    // Fills the new schedule columns from each appointment's raw JSON
    public void migrateApData(SupportSQLiteDatabase database) {
      Logger.LogEntry logEntry = getLogger().entry("MIGRATION_10_11 migrateApData");
      logEntry.log("table Migration 10 to 11 started");
      // This query sits outside the try, so a failure here propagates and fails the 10→11
      // migration, unlike the 7→8 backfill, which catches a failing query.
      Cursor cursor = database.query("SELECT * FROM ralrilor");
      try {
        int rawJsonColumnIndex = cursor.getColumnIndex("rawJson");
        int idColumnIndex = cursor.getColumnIndex("id");

        if (rawJsonColumnIndex >= 0 && idColumnIndex >= 0) {
          while (cursor.moveToNext()) {
            String rawJson = cursor.getString(rawJsonColumnIndex);
            // Writes each row's full raw JSON to the log entry before parsing it.
            logEntry.log("existingJson :" + rawJson);
            String appointmentId = cursor.getString(idColumnIndex);
            if (rawJson != null && !rawJson.isEmpty()) {
              JSONObject jsonObject = new JSONObject(rawJson);
              // The UPDATE below runs for every row with non-empty rawJson, whether or not
              // Schedule_Type or Appointment_Date is present, with "" given as the fallback. A row
              // with rawJson {"id":"9"} is therefore still updated.
              String scheduleType = DataFormatter.getStringField(jsonObject, "Schedule_Type", "");
              String appointmentDate = DataFormatter.getStringField(jsonObject, "Appointment_Date", "");
              database.execSQL("UPDATE RalriLor SET scheduleType = ?, appointmentDate = ? WHERE id = ?", new Object[]{scheduleType, appointmentDate, appointmentId});
            }
          }
        }
      } catch (Exception e) {
        // As in 7→8, the catch sits outside the loop, so a row with invalid JSON stops the
        // backfill for the rows after it while the migration itself still completes.
        logEntry.error("Error in migration: " + e.getMessage(), e);
        ZennonixTracker.trackException(e);
      } finally {
        cursor.close();
      }
      logEntry.log("table Migration 10 to 11 completed");
    }

  };

  public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      Logger.LogEntry logEntry = getLogger().entry("MIGRATION_11_12 migrate");
      logEntry.log("table Migration 11 to 12 started");

      // All three tables are created empty with IF NOT EXISTS, so a table of the same name that
      // already exists keeps its old definition. syncStatus, isNotSynced and isOnlineCreated are
      // NOT NULL with DEFAULT 0, so inserts that omit them still succeed.
      database.execSQL("CREATE TABLE IF NOT EXISTS `JobSheetsOffline` (" + "`id` TEXT NOT NULL, " + "`name` TEXT, " + "`status` TEXT, " + "`description` TEXT, " + "`rawJson` TEXT, " + "`ParentId_id` TEXT NOT NULL, " + "`ParentId_name` TEXT, " + "`ParentId_module` TEXT, " + "`layoutId` TEXT, " + "`layoutName` TEXT, " + "`formId` TEXT, " + "`syncStatus` INTEGER NOT NULL DEFAULT 0, " + "`isNotSynced` INTEGER NOT NULL DEFAULT 0, " + "`isOnlineCreated` INTEGER NOT NULL DEFAULT 0, " + "PRIMARY KEY(`id`))");

      // isActive defaults to 1 here, so a layout inserted without it is stored as active.
      database.execSQL("CREATE TABLE IF NOT EXISTS `GarteLorLayouts` (" + "`layoutId` TEXT NOT NULL, " + "`layoutName` TEXT, " + "`layoutJson` TEXT, " + "`isActive` INTEGER NOT NULL DEFAULT 1, " + "`updatedDateTime` TEXT, " + "PRIMARY KEY(`layoutId`))");

      // appointmentId is the primary key, so the table holds at most one rawJsonArray per
      // appointment, and a second plain insert for the same appointment conflicts with the first.
      database.execSQL("CREATE TABLE IF NOT EXISTS `YetToJobSheetsOffline` (" + "`appointmentId` TEXT NOT NULL, " + "`rawJsonArray` TEXT NOT NULL, " + "PRIMARY KEY(`appointmentId`))");

      logEntry.log("table Migration 11 to 12 completed");
    }
  };

  public static final Migration MIGRATION_12_13 = new Migration(12, 13) {
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
      Logger.LogEntry logEntry = getLogger().entry("MIGRATION_12_13 migrate");
      logEntry.log("table Migration 12 to 13 started");

      // ADD COLUMN without a default leaves PriceBook_id and PriceBook_name NULL for every line
      // item already stored. This step does not backfill them from rawJson.
      database.execSQL("ALTER TABLE `ServiceLineItems` ADD COLUMN `PriceBook_id` TEXT");
      database.execSQL("ALTER TABLE `ServiceLineItems` ADD COLUMN `PriceBook_name` TEXT");
      database.execSQL("ALTER TABLE `PartLineItems` ADD COLUMN `PriceBook_id` TEXT");
      database.execSQL("ALTER TABLE `PartLineItems` ADD COLUMN `PriceBook_name` TEXT");

      logEntry.log("table Migration 12 to 13 completed");
    }
  };

  // Room picks from these the steps leading from the stored version to 13: 1→4, 2→4 or 3→4 for the
  // oldest files, then one step per version. No destructive fallback is set on the builder, so
  // when no path exists, for example when the file is above version 13, Room throws on open
  // instead of recreating the database. Each call returns a new instance; getInstance is what
  // caches one.
  @NonNull
  public static CachePersistence buildDatabase(Context applicationContext) {
    return Room.databaseBuilder(applicationContext, CachePersistence.class, DATABASE_NAME).addMigrations(MIGRATION_1_4, MIGRATION_2_4, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13).build();
  }
}

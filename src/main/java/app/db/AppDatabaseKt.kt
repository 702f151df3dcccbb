package app.db

import app.database.Database as DriverDatabase
import kotlin.reflect.KClass
import zim.repository.Database

/**
 * Callers read the shared Schema object through Database::class.SCHEMA.
 */
val KClass<Database>.SCHEMA: DriverDatabase.SchemaCallback get() = AppDatabase2.Schema

/**
 * Each call builds a new AppDatabase2 on the given driver.
 */
fun KClass<Database>.newDatabase(driver: DriverDatabase): Database = AppDatabase2(driver)

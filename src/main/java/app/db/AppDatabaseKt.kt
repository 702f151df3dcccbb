package app.db

import com.squareup.sqldelight.db.SqlDriver as DriverDatabase
import kotlin.reflect.KClass
import zim.repository.Database

/**
 * Callers read the shared Schema object through Database::class.SCHEMA.
 */
val KClass<Database>.SCHEMA: DriverDatabase.Schema get() = AppDatabase.Schema

/**
 * Each call builds a new AppDatabase on the given driver.
 */
fun KClass<Database>.newDatabase(driver: DriverDatabase): Database = AppDatabase(driver)

/*
 * Opens the SQLite file flowkmp.db through the Android driver.
 */
package ar.com.valrorel.core.database

import android.content.Context
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

class DatabaseDriverFactory(private val context: Context) {

    /**
     * Each call builds a new driver.
     */
    fun createDriver(): SqlDriver {
        return AndroidSqliteDriver(CoreKmpFlowDatabase.schema, context, "flowkmp.db")
    }
}

/*
 * Opens the database once, at construction, from the factory's driver.
 */
package ar.com.valrorel.core.database

class Database(databaseDriverFactory: DatabaseDriverFactory) {
    internal val core: CoreKmpFlowDatabase =
        CoreKmpFlowDatabase(databaseDriverFactory.createDriver())


}

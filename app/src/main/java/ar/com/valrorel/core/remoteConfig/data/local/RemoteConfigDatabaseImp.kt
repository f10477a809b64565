/*
 * Keeps remote config records and their feature flags in the local database, with the flags in a
 * separate table keyed by the config's id. Writes store the config row first and then rewrite that
 * id's flags, so the id links the two tables. Each write stamps lastUpdated with the current epoch
 * milliseconds. Every method moves its query calls onto a background dispatcher with withContext.
 */
package ar.com.valrorel.core.remoteConfig.data.local

import ar.com.valrorel.core.database.CoreKmpFlowDatabase
import ar.com.valrorel.core.database.RemoteConfig
import ar.com.valrorel.core.remoteConfig.data.remote.models.FeatureFlag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock

internal class RemoteConfigDatabaseImp(
    private val database: CoreKmpFlowDatabase
) : IRemoteConfigDataBase {

    /**
     * Takes a caller-supplied id, upserts the config row under it, and then rebuilds the flag rows
     * for that same id.
     */
    override suspend fun saveRemoteConfig(
        id: String,
        configType: String,
        country: String,
        rcVersion: String,
        featureFlags: List<FeatureFlag>,
        settings: String,
        uiSettings: String,
        languages: String
    ) = withContext(Dispatchers.IO) {
        // Epoch milliseconds at write time, so a save made 1.5 seconds after the epoch would store
        // 1500.
        val updatedAt = Clock.System.now().toEpochMilliseconds()
        database.remoteConfigEntityQueries.upsertRemoteConfig(
            id = id,
            configType = configType,
            country = country,
            rcVersion = rcVersion,
            settings = settings,
            uiSettings = uiSettings,
            languages = languages,
            lastUpdated = updatedAt
        )
        // Flags are replaced, not merged: clearing this id's rows before inserting means a flag
        // missing from featureFlags disappears, and saving the same list again does not duplicate
        // rows.
        database.remoteConfigFeatureFlagEntityQueries.removeFeatureFlagsByRemoteConfigId(id)
        featureFlags.forEach { feature ->
            database.remoteConfigFeatureFlagEntityQueries.insertFeatureFlag(
                remoteConfigId = id,
                name = feature.name,
                enabled = if (feature.enabled) 1 else 0,
                minVersion = feature.minVersion
            )
        }
        // Ends the block on Unit so the method's inferred return type is Unit.
        Unit
    }

    override suspend fun getRemoteConfigByTypeCountryAndVersion(
        configType: String,
        country: String,
        rcVersion: String
    ): RemoteConfig? = withContext(Dispatchers.Default) {
        // executeAsOneOrNull yields null when no row matches the three keys and fails if more than
        // one row does.
        val config = database.remoteConfigEntityQueries
            .selectRemoteConfigByTypeCountryAndVersion(configType, country, rcVersion)
            .executeAsOneOrNull()

        config?.let {
            val features = database.remoteConfigFeatureFlagEntityQueries
                .selectFeatureFlagsByRemoteConfigId(it.id)
                .executeAsList()
            features.map { feature ->
                FeatureFlag(
                    name = feature.name,
                    enabled = feature.enabled == 1L,
                    minVersion = feature.minVersion
                )
            }
        }
        // Returns the selected row as it is, or null when nothing matched.
        config
    }

    /**
     * Runs one flag query per stored config row.
     */
    override suspend fun getAllRemoteConfigs(): List<RemoteConfig> = withContext(Dispatchers.IO) {
        database.remoteConfigEntityQueries.selectRemoteConfigAll()
            .executeAsList()
            .map { config ->
                val features = database.remoteConfigFeatureFlagEntityQueries
                    .selectFeatureFlagsByRemoteConfigId(config.id)
                    .executeAsList()
                    .map { feature ->
                        FeatureFlag(
                            name = feature.name,
                            enabled = feature.enabled == 1L,
                            minVersion = feature.minVersion
                        )
                    }
                config
            }
    }

    override suspend fun updateRemoteConfigByTypeCountryAndVersion(
        configType: String,
        country: String,
        rcVersion: String,
        featureFlags: List<FeatureFlag>,
        settings: String,
        uiSettings: String,
        languages: String
    ) = withContext(Dispatchers.IO) {
        val updatedAt = Clock.System.now().toEpochMilliseconds()
        // The arguments are positional: the new settings, uiSettings, languages and timestamp come
        // first, then the three match keys. Their order must follow the query's parameters.
        database.remoteConfigEntityQueries.updateRemoteConfigByTypeCountryAndVersion(
            settings,
            uiSettings,
            languages,
            updatedAt,
            configType,
            country,
            rcVersion
        )

        // The update does not give back the row's id, so it is read again with the same keys. If
        // no row matched, configId is null and the flags stay untouched, so this method never
        // creates a config.
        val configId = database.remoteConfigEntityQueries
            .selectRemoteConfigByTypeCountryAndVersion(configType, country, rcVersion)
            .executeAsOneOrNull()?.id

        configId?.let { id ->
            database.remoteConfigFeatureFlagEntityQueries.removeFeatureFlagsByRemoteConfigId(id)
            featureFlags.forEach { feature ->
                database.remoteConfigFeatureFlagEntityQueries.insertFeatureFlag(
                    remoteConfigId = id,
                    name = feature.name,
                    enabled = if (feature.enabled) 1 else 0,
                    minVersion = feature.minVersion
                )
            }
        }
        Unit
    }

    override suspend fun deleteRemoteConfigByTypeCountryAndVersion(
        configType: String,
        country: String,
        rcVersion: String
    ) = withContext(Dispatchers.IO) {
        // Only the config table is written here. Flag rows for the id are cleared only when a save
        // or update rewrites that id, or by deleteAllRemoteConfigs.
        database.remoteConfigEntityQueries.removeRemoteConfigByTypeCountryAndVersion(
            configType,
            country,
            rcVersion
        )
        Unit
    }

    override suspend fun deleteAllRemoteConfigs() = withContext(Dispatchers.IO) {
        // Empties both tables, configs first and then every flag row.
        database.remoteConfigEntityQueries.removeRemoteConfigAll()
        database.remoteConfigFeatureFlagEntityQueries.removeAllFeatureFlags()
        Unit
    }

    override suspend fun getAllFeatureFlagsByConfigId(configId: String): List<FeatureFlag> =
        withContext(Dispatchers.IO) {
            // Returns an empty list when the id has no flags or no config carries that id.
            database.remoteConfigFeatureFlagEntityQueries.selectFeatureFlagsByRemoteConfigId(configId)
                .executeAsList()
                .map { feature ->
                    FeatureFlag(
                        name = feature.name,
                        enabled = feature.enabled == 1L,
                        minVersion = feature.minVersion
                    )
                }
        }

    /**
     * With no version in the match, several rows can share type and country; the query answers
     * the one saved last.
     */
    override suspend fun getRemoteConfigByTypeAndCountry(
        configType: String,
        country: String
    ): RemoteConfig? = withContext(Dispatchers.IO) {
        database.remoteConfigEntityQueries.selectRemoteConfigByTypeAndCountry(
            configType = configType,
            country = country
        ).executeAsOneOrNull()
    }

}

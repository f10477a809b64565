/*
 * Realm-persisted record of one environment's connection settings: a base URL, several path
 * strings and cast identifiers, each defaulting to an empty string.
 */
package ar.com.valrorel.core.database.common.remoteConfig

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class EnvironmentDbEntity : RealmObject {
    /**
     * Each new instance generates its own BsonObjectId, so objects get distinct primary keys
     * unless one is assigned.
     */
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()
    var baseUrl: String = ""
    var apiPath: String = ""
    var configPath: String = ""
    var prmPath: String = ""
    var devicesPath: String = ""
    var eventsPath: String = ""
    var geoPath: String = ""
    var castId: String = ""
    var castHostUrl: String = ""
}

/*
 * Realm-persisted record holding a nullable name and visibility flag, keyed by a BSON ObjectId.
 */
package ar.com.valrorel.core.database.common.remoteConfig

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

internal class ConfigsDbEntity: RealmObject {
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()
    var name: String? = ""
    var visibility: Boolean? = false
}

/*
 * Realm object that stores a single on/off flag under a freshly generated BSON object id.
 */
package ar.com.valrorel.core.database.common.remoteConfig

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class AccountActivateDbEntity : RealmObject {
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()
    /**
     * New instances start disabled.
     */
    var enable: Boolean = false
}

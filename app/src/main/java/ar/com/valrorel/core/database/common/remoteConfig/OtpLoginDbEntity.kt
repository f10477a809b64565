/*
 * Stores one boolean flag as a Realm object, keyed by a generated BSON object id.
 */
package ar.com.valrorel.core.database.common.remoteConfig

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class OtpLoginDbEntity: RealmObject {
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()
    /**
     * Defaults to false until set.
     */
    var enable: Boolean = false
}

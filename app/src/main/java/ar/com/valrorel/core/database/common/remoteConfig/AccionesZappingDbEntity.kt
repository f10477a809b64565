/*
 * Realm object that holds a single on/off flag, stored under a freshly generated BsonObjectId
 * primary key unless another is assigned.
 */
package ar.com.valrorel.core.database.common.remoteConfig

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

open class AccionesZappingDbEntity : RealmObject {
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()
    var enable: Boolean = false
}

/*
 * Realm-stored record holding one on/off flag, keyed by an automatically generated ObjectId.
 */
package ar.com.valrorel.core.database.common.remoteConfig

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

open class GroupBySeriesDbEntity : RealmObject {
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()
    /**
     * Starts false until set.
     */
    var enable: Boolean = false
}

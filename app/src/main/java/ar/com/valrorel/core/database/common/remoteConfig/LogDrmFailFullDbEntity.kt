/*
 * Persists one on/off flag as a Realm object keyed by an object id.
 */
package ar.com.valrorel.core.database.common.remoteConfig

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class LogDrmFailFullDbEntity : RealmObject {
    /**
     * Each new instance generates a fresh id unless one is assigned.
     */
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()

    /**
     * Starts off unless set.
     */
    var enable: Boolean = false
}

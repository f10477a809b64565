/*
 * Realm-persisted record storing one on/off flag, keyed by a BSON object id generated at creation.
 */
package ar.com.valrorel.core.database.common.remoteConfig

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

internal open class EasyLoginDbEntity: RealmObject {
    /**
     * Each new instance generates its own id, so separately created objects get distinct keys.
     */
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()
    var enable: Boolean = false
}

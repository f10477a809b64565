/*
 * Realm-stored object with one boolean flag, keyed by a newly generated BSON object id.
 */
package ar.com.valrorel.core.database.common.remoteConfig

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class RecordingsConfigDbEntity : RealmObject {

    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()

    /**
     * A newly built object starts with this set to false.
     */
    var enable: Boolean = false

}

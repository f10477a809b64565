/*
 * Stores a title, subtitle and cta text as one Realm database object.
 */
package ar.com.valrorel.core.database.common.remoteConfig

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class SimultaneityErrorDbEntity: RealmObject {

    /**
     * Each new instance gets a freshly generated ObjectId as its primary key unless one is
     * assigned.
     */
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()

    var title: String = ""
    var subtitle: String = ""
    var cta: String = ""

}

/*
 * Stores a banner as a Realm object with empty, zero or false defaults.
 */
package ar.com.valrorel.core.database.common.remoteConfig

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class BannerDbEntity(): RealmObject {

    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()
    var description: String = ""
    var id: Int = 0
    var img: String = ""
    var enable: Boolean = false
    var navigationAction: String = ""
    var type: String = ""

}

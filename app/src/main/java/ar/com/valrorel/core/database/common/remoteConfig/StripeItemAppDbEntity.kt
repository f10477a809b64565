/*
 * Realm-stored app entry holding an id, deeplink and package name.
 */
package ar.com.valrorel.core.database.common.remoteConfig

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

open class StripeItemAppDbEntity: RealmObject {
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()
    var id: String = ""
    var deeplink: String = ""
    var packageName: String = ""
}

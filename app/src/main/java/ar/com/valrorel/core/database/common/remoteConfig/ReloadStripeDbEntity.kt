/*
 * Realm-persisted record holding three integer values, each defaulting to zero, keyed by a
 * generated object id.
 */
package ar.com.valrorel.core.database.common.remoteConfig

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class ReloadStripeDbEntity : RealmObject {
    /**
     * Each new instance gets a fresh id unless one is assigned before saving.
     */
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()

    var stripeId: Int = 0
    var time: Int = 0
    var size: Int = 0

    constructor() {

    }

}

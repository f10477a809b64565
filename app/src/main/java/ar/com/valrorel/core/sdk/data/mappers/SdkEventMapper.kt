/*
 * Turns loosely typed SDK event payloads into ParsedSdkEvent values. parsePayload accepts a
 * collection, of which only the first element is used, or a single map. The element is classified
 * as a migration event when a non-empty sdkConfig string appears in its payload or in
 * payload.resyncData. Otherwise it is a changes event when its payload has an "entity" key. A
 * changes event maps the entity, op and mutation operand strings to enums and decodes a mutation
 * only for Bookmark. Unrecognised shapes, unknown entities and caught exceptions all yield null.
 */
package ar.com.valrorel.core.sdk.data.mappers

import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.sdk.data.models.DataChange
import ar.com.valrorel.core.sdk.data.models.DataChangeEntity
import ar.com.valrorel.core.sdk.data.models.DataChangeOp
import ar.com.valrorel.core.sdk.data.models.MutationOperand
import ar.com.valrorel.core.sdk.data.models.ParsedSdkEvent
import ar.com.valrorel.core.sdk.data.models.SdkEventPayload
import ar.com.valrorel.core.sdk.data.models.SdkMutation
import com.vallenex.m11.client.sdk.Serializer

object SdkEventMapper {

    fun parsePayload(payload: Any?): ParsedSdkEvent? {
        // Caso 1: payload es lista -> tomar el primer elemento
        if (payload is Collection<*>) {
            val first = payload.firstOrNull()
            // An empty collection, or one whose first element is not a map, falls through; a
            // collection is never a Map, so the call returns null.
            if (first is Map<*, *>) {
                return mapElementToEvent(first)
            }
        }

        // Caso 2: payload es un mapa directo
        if (payload is Map<*, *>) {
            return mapElementToEvent(payload)
        }

        // Caso inesperado -> no se puede parsear
        return null
    }

    private fun mapChangesEvent(payload: Any?): ParsedSdkEvent? {
        val dataChange = mapToDataChange(payload) ?: return null
        return ParsedSdkEvent(
            "changes",
            SdkEventPayload.Changes(dataChange)
        )
    }

    private fun mapElementToEvent(element: Map<*, *>): ParsedSdkEvent? {
        val payload = element["payload"] as? Map<*, *>

        return when {
            // The migration check runs first, so a payload holding both a non-empty sdkConfig and
            // an entity is reported as a migration.
            isMigrationEvent(element) -> {
                ParsedSdkEvent("migration", SdkEventPayload.Migration)
            }
            payload != null && payload.containsKey("entity") -> {
                mapChangesEvent(payload)
            }
            else -> null
        }

    }

    private fun isMigrationEvent(element: Map<*, *>): Boolean {
        val payload = element["payload"] as? Map<*, *> ?: return false


        val resyncData = payload["resyncData"] as? Map<*, *>
        // For example, a payload of {"resyncData": {"sdkConfig": "x"}} returns true here. An empty
        // string or a non-string sdkConfig does not count.
        if (!(resyncData?.get("sdkConfig") as? String).isNullOrEmpty()) return true


        return !(payload["sdkConfig"] as? String).isNullOrEmpty()
    }

    private fun mapToDataChange(payload: Any?): DataChange? {
        if (payload !is Map<*, *>) return null

        return try {
            // A missing or unknown entity drops the whole change. An unknown op or mutationop only
            // becomes a null field.
            val entity = mapStringToEntity(payload["entity"] as? String) ?: return null
            val mutationRaw = payload["mutation"]
            val mutation = mapMutationByEntity(entity, mutationRaw)

            // Missing fields fall back to defaults: timestamp 0, empty user and service, and a
            // fixed @type URL. A fractional numeric timestamp is truncated by toLong.
            DataChange(
                type = payload["@type"] as? String ?: "type.googleapis.com/messages.DataChange",
                timestamp = (payload["timestamp"] as? Number)?.toLong() ?: 0L,
                user = payload["user"] as? String ?: "",
                service = payload["service"] as? String ?: "",
                entity = entity,
                entityId = payload["entityId"] as? String,
                op = mapStringToOp(payload["op"] as? String),
                mutation = mutation,
                mutationop = mapStringToMutationOperand(payload["mutationop"] as? String)
            )
        } catch (e: Exception) {
            // Any exception while building the change gives null, which callers see the same as an
            // unparseable payload.
            null
        }
    }

    // ================== Entidad ==================
    private fun mapStringToEntity(entityString: String?): DataChangeEntity? {
        return when (entityString) {
            "Recording" -> DataChangeEntity.RECORDING
            "FavoritesList" -> DataChangeEntity.FAVORITES_LIST
            "StoredSearch" -> DataChangeEntity.STORED_SEARCH
            "Favorite" -> DataChangeEntity.FAVORITE
            "RecordingSchedule" -> DataChangeEntity.RECORDING_SCHEDULE
            "Profile" -> DataChangeEntity.PROFILE
            "Purchase" -> DataChangeEntity.PURCHASE
            "Bookmark" -> DataChangeEntity.BOOKMARK
            else -> null
        }
    }

    // ================== Operación ==================
    private fun mapStringToOp(opString: String?): DataChangeOp? {
        return when (opString) {
            "INSERT" -> DataChangeOp.INSERT
            "PATCH" -> DataChangeOp.PATCH
            "DELETE" -> DataChangeOp.DELETE
            else -> null
        }
    }

    // ================== Mutation Operand ==================
    private fun mapStringToMutationOperand(mutationOpString: String?): MutationOperand? {
        return when (mutationOpString) {
            "REPLACE" -> MutationOperand.REPLACE
            "MUTATE" -> MutationOperand.MUTATE
            else -> null
        }
    }

    // ================== Mutation por Entity ==================
    private fun mapMutationByEntity(entity: DataChangeEntity, mutationPayload: Any?): SdkMutation? {
        return try {
            when (entity) {
                DataChangeEntity.BOOKMARK -> {
                    // The raw mutation is serialized back to a JSON string so the shared json
                    // instance can decode it into BookmarkMutation. A decode failure is caught
                    // below and leaves the mutation null without dropping the change.
                    val serialized = Serializer.serialize(mutationPayload)
                    json.decodeFromString(SdkMutation.BookmarkMutation.serializer(), serialized)
                }
                else -> null
            }
        } catch (e: Exception) {
            // All entities other than Bookmark return null above, so only Bookmark decoding errors
            // reach this catch.
            null
        }
    }
}

/*
 * Picks the ID3Frame subclass for a JSON object by its "id" field and has the Gson context
 * deserialize the same JSON as that subclass. It tries exact ids first, then prefixes, then falls
 * back to Unknown.
 */
package com.valsafen.android.internal.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.valsafen.android.api.player.track.texttrack.id3.ID3Frame
import com.valsafen.android.internal.j1.a_2
import java.lang.reflect.Type

class ID3FrameSerializer : JsonDeserializer<ID3Frame> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ID3Frame {
        // A missing "id" key gives null here, so such input fails instead of becoming Unknown.
        val id = json.asJsonObject["id"].asString
        // The three-letter and four-letter forms share a class: "PIC" and "APIC" both give
        // AttachedPicture.
        when (id) {
            "COM", "COMM" -> return context.deserialize(json, ID3Frame.Comments::class.java)
            "GEO", "GEOB" -> return context.deserialize(json, ID3Frame.GeneralEncapsulatedObject::class.java)
            "PIC", "APIC" -> return context.deserialize(json, ID3Frame.AttachedPicture::class.java)
            "CHAP" -> return context.deserialize(json, ID3Frame.Chapter::class.java)
            "CTOC" -> return context.deserialize(json, ID3Frame.ChapterToc::class.java)
            "PRIV" -> return context.deserialize(json, ID3Frame.Private::class.java)
            else -> {}
        }
        // The prefix checks run before a_2.isYospaceId3Id, so "TXXX" becomes Text even if a_2
        // would accept it.
        return if (id.startsWith("T")) {
            // text information frame
            context.deserialize(json, ID3Frame.Text::class.java)
        } else if (id.startsWith("W")) {
            // URL link frame
            context.deserialize(json, ID3Frame.Url::class.java)
        } else if (a_2.isYospaceId3Id(id)) {
            // Yospace ID3 frame
            context.deserialize(json, ID3Frame.Yospace::class.java)
        } else context.deserialize(json, ID3Frame.Unknown::class.java)
    }
}

/*
 * Converts an invite check response to and from a JSON object holding an optional playlist and an
 * optional invite overlay. Each nested object is handed to the adapter that Moshi supplies for its
 * type. Both fields are nullable, so fromJson accepts any subset of the keys, and toJson calls the
 * nested adapters for both names.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InviteCheckResponseJsonAdapter(moshi: Moshi) : JsonAdapter<InviteCheckResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("playlist", "invite")

    /**
     * Obtained from the shared Moshi instance, so nested playlist parsing follows whatever adapter
     * that instance has for CollabPlaylist.
     */
    private val nullableCollabPlaylistAdapter: JsonAdapter<CollabPlaylist?> =
        moshi.adapter(CollabPlaylist::class.java, emptySet(), "playlist")

    private val nullableCtaOverlayAdapter: JsonAdapter<CtaOverlay?> = moshi.adapter(CtaOverlay::class.java,
        emptySet(), "invite")

    override fun toString(): String = "GeneratedJsonAdapter(InviteCheckResponse)"

    override fun fromJson(reader: JsonReader): InviteCheckResponse {
        var playlist: CollabPlaylist? = null
        reader.beginObject()
        var invite: CtaOverlay? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An empty object yields a response with both fields null; repeated keys keep the
                // last value.
                0 -> playlist = nullableCollabPlaylistAdapter.fromJson(reader)
                1 -> invite = nullableCtaOverlayAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return InviteCheckResponse(
            playlist = playlist,
            invite = invite
        )
    }

    override fun toJson(writer: JsonWriter, value: InviteCheckResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("playlist")
        nullableCollabPlaylistAdapter.toJson(writer, value.playlist)
        writer.name("invite")
        nullableCtaOverlayAdapter.toJson(writer, value.invite)
        writer.endObject()
    }
}

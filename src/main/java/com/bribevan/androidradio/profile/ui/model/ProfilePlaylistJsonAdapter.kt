/*
 * Reads and writes ProfilePlaylist as a JSON object with keys "name", "playlist" and "hide_name",
 * all three required and non-null. The nested "playlist" object is delegated to whatever adapter
 * Moshi returns for ProfilePlaylistItem. No property has a default, so the plain constructor is
 * called.
 */
package com.bribevan.androidradio.profile.ui.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfilePlaylistJsonAdapter(moshi: Moshi) : JsonAdapter<ProfilePlaylist>() {
    /**
     * selectName returns the position in this list, which the when branches in fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "playlist", "hide_name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    /**
     * Resolved from Moshi at construction, so the nested item's parsing rules, including its
     * required keys, come from that adapter.
     */
    private val profilePlaylistItemAdapter: JsonAdapter<ProfilePlaylistItem> =
        moshi.adapter(ProfilePlaylistItem::class.java, emptySet(), "playlist")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "hideName")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ProfilePlaylist").append(')') }

    /**
     * An explicit JSON null on any key throws unexpectedNull immediately, while an absent key
     * throws missingProperty only after the whole object is consumed; unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): ProfilePlaylist {
        var name: String? = null
        var playlist: ProfilePlaylistItem? = null
        var hideName: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    name ?: throw Util.unexpectedNull("name", "name", reader)
                }
                1 -> {
                    playlist = profilePlaylistItemAdapter.fromJson(reader)
                    playlist ?: throw Util.unexpectedNull("playlist", "playlist", reader)
                }
                2 -> {
                    hideName = booleanAdapter.fromJson(reader)
                    hideName ?: throw Util.unexpectedNull("hideName", "hide_name", reader)
                }
            }
        }
        reader.endObject()
        // Named arguments keep each value bound to its property regardless of the constructor's
        // parameter order.
        return ProfilePlaylist(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            playlist = playlist ?: throw Util.missingProperty("playlist", "playlist", reader),
            hideName = hideName ?: throw Util.missingProperty("hideName", "hide_name", reader)
        )
    }

    /**
     * Writes the three keys in the same order as options, and a null value throws instead of
     * producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ProfilePlaylist?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("playlist")
        profilePlaylistItemAdapter.toJson(writer, value_.playlist)
        writer.name("hide_name")
        booleanAdapter.toJson(writer, value_.hideName)
        writer.endObject()
    }
}

/*
 * Converts ArtistPlayList to and from JSON objects keyed name, playlist and hide_name. fromJson
 * reads keys in any order, skips unknown ones and records in a bit mask which of name and
 * hide_name arrived. When both arrived it calls the plain constructor; otherwise it calls a
 * defaults constructor that it finds by reflection and caches in constructorRef. toJson always
 * writes all three keys.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ArtistPlayListJsonAdapter(moshi: Moshi) : JsonAdapter<ArtistPlayList>() {
    /**
     * selectName returns 0 for name, 1 for playlist and 2 for hide_name, which are the indexes the
     * when branches in fromJson expect.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "playlist", "hide_name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val playListItemAdapter: JsonAdapter<PlayListItem> =
            moshi.adapter(PlayListItem::class.java, emptySet(), "playlist")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "hideName")

    @Volatile
    private var constructorRef: Constructor<ArtistPlayList>? = null

    override fun toString(): String {
        // 36 is the exact length of GeneratedJsonAdapter(ArtistPlayList).
        val builder = StringBuilder(36)
        builder.append("GeneratedJsonAdapter").append("(").append("ArtistPlayList").append(")")
        return builder.toString()
    }

    override fun fromJson(reader: JsonReader): ArtistPlayList {

        var name: String? = null
        var playList: PlayListItem? = null
        var hideName: Boolean = false
        // All bits start set; reading name clears bit 0 and reading hide_name clears bit 2, while
        // playlist has no bit and must be present.
        var mask1 = -1
        reader.beginObject()

        while (true) {
            while (reader.hasNext()) {
                when (reader.selectName(this.options)) {
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }
                    0 -> {
                        name = this.stringAdapter.fromJson(reader)
                        // An explicit JSON null is rejected here instead of falling back to a
                        // default.
                        if (name == null) {
                            throw Util.unexpectedNull("name", "name", reader)
                        }
                        mask1 = mask1 and -2
                    }
                    1 -> {
                        playList = this.playListItemAdapter.fromJson(reader)
                        if (playList == null) {
                            throw Util.unexpectedNull("playlist", "playlist", reader)
                        }
                    }
                    2 -> {
                        hideName = this.booleanAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("hideName", "hide_name", reader)
                        mask1 = mask1 and -5
                    }
                }
            }

            reader.endObject()
            // -6 is -1 with bits 0 and 2 cleared (~5), so name and hide_name were both read and
            // name!! cannot fail.
            if (mask1 == -6) {
                if (playList == null) {
                    throw Util.missingProperty("playlist", "playlist", reader)
                } else {
                    return ArtistPlayList(name!!, playList, hideName)
                }
            } else {
                var constructor = constructorRef
                if (constructor == null) {
                    constructor =
                            ArtistPlayList::class.java.getDeclaredConstructor(
                                    String::class.java,
                                    PlayListItem::class.java,
                                    Boolean::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Util.DEFAULT_CONSTRUCTOR_MARKER
                            )
                    constructorRef = constructor
                }

                if (playList == null) {
                    throw Util.missingProperty("playlist", "playlist", reader)
                } else {
                    // Parameters whose mask bits are still set take their declared defaults. For
                    // example, with only playlist present mask1 stays -1, so the null name and
                    // false hideName placeholders are replaced. The trailing null fills the marker
                    // parameter.
                    return constructor!!.newInstance(
                            name,
                            playList,
                            hideName,
                            mask1,
                            null
                    )
                }
            }
        }

    }

    override fun toJson(writer: JsonWriter, value_: ArtistPlayList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("name")
            stringAdapter.toJson(writer, value_.name)
            writer.name("playlist")
            playListItemAdapter.toJson(writer, value_.playlist)
            writer.name("hide_name")
            booleanAdapter.toJson(writer, value_.hideName)
            writer.endObject()
        }
    }
}

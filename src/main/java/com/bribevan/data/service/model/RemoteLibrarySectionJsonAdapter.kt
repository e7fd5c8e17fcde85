/*
 * Converts between JSON objects and RemoteLibrarySection for Moshi, matching keys against a fixed
 * Options table and handing each value to an adapter fetched once from the Moshi instance.
 * fromJson keeps each recognised value in a local and clears one bit of an int mask per defaulted
 * parameter it reads. It then calls the primary constructor when all of them arrived, or else a
 * reflective defaults constructor cached in constructorRef, so absent keys take their Kotlin
 * defaults. toJson writes every property back under the same JSON names with the same adapters.
 * Between calls the instance keeps only the options, the adapters and the cached constructor.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes RemoteLibrarySection using the JSON names in options. type is required, and
 * every field from title through short has a constructor default that applies when its key is
 * absent.
 */
class RemoteLibrarySectionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteLibrarySection>() {
    /**
     * selectName returns a name's position in this list, so each when branch in fromJson depends
     * on this exact order, and a reordered or inserted name shifts every later branch. The order
     * differs from the constructor's, so a branch's index is not always the mask bit it clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "id",
        "title",
        "items",
        "item",
        "link",
        "playlist",
        "show_link",
        "show_type",
        "vertical",
        "show_count",
        "rows",
        "sublink",
        "show_premium_badge",
        "mini",
        "short"
    )

    /**
     * Reads and writes only type; every other string field uses nullableStringAdapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "type"
    )

    /**
     * Shared by id, title, link, playlist and sublink, whose values are stored without a null
     * check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * A null result for items is stored as is, while each element goes through the adapter Moshi
     * resolves for RemoteSectionItem.
     */
    private val nullableListOfRemoteSectionItemAdapter:
        JsonAdapter<List<RemoteSectionItem>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                RemoteSectionItem::class.java
            ),
            emptySet(),
            "items"
        )

    private val nullableRemoteSectionItemAdapter:
        JsonAdapter<RemoteSectionItem?> =
        moshi.adapter(
            RemoteSectionItem::class.java,
            emptySet(),
            "item"
        )

    /**
     * Shared by all seven boolean flags. A JSON null for any of them throws instead of falling back
     * to false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "showLink"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "rowCount"
    )

    @Volatile
    private var constructorRef: Constructor<RemoteLibrarySection>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RemoteLibrarySection)"

    /**
     * A JSON null for a non-nullable key throws as soon as it is read, while a missing type is
     * reported only after the whole object is consumed. A repeated key keeps its later value, and
     * clearing its bit again changes nothing.
     */
    override fun fromJson(reader: JsonReader): RemoteLibrarySection {
        var type: String? = null
        var id: String? = null
        var title: String? = null
        var items: List<RemoteSectionItem>? = null
        var item: RemoteSectionItem? = null
        var link: String? = null
        var playlist: String? = null
        // These starting values reach the defaults constructor even when their key is absent.
        // Kotlin's synthetic constructor ignores them in favour of the declared defaults because
        // their mask bit is still set.
        var showLink = false
        var showType = false
        var isReels = false
        var showCount = false
        var rows = 0
        var sublink: String? = null
        var showPremiumBadge = false
        var isMini = false
        var isShort = false
        // Each cleared bit marks a defaulted parameter that was read from the JSON
        var mask = -1

        reader.beginObject()
        while (true) {
            if (!reader.hasNext()) {
                break
            }

            // Bit n stands for constructor parameter n, so title clears bit 2 and short clears bit
            // 15. Bits 0 and 1 (type and id) are never cleared.
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                // id clears no bit, so its absence alone never forces the defaults path; with all
                // fourteen defaulted keys present, the primary constructor then gets a null id.
                1 -> id = nullableStringAdapter.fromJson(reader)
                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // Example: {"type":"a","title":"b"} leaves mask at 0xFFFFFFFB, not 0xFFFF0003,
                    // so the defaults constructor supplies every parameter from items through
                    // isShort.
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    items = nullableListOfRemoteSectionItemAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    item = nullableRemoteSectionItemAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    playlist = nullableStringAdapter.fromJson(reader)
                    // playlist is option 6 but constructor parameter 7, because sublink sits
                    // between link and playlist in the constructor, so it clears bit 7.
                    mask = mask and 0xFFFFFF7F.toInt()
                }

                7 -> {
                    showLink = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showLink", "show_link", reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }

                8 -> {
                    showType = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showType", "show_type", reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }

                9 -> {
                    isReels = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isReels", "vertical", reader)
                    mask = mask and 0xFFFFF7FF.toInt()
                }

                10 -> {
                    showCount = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showCount", "show_count", reader)
                    mask = mask and 0xFFFFEFFF.toInt()
                }

                11 -> {
                    // rows feeds rowCount at parameter 14, hence bit 14, although it is option 11.
                    rows = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("rowCount", "rows", reader)
                    mask = mask and 0xFFFFBFFF.toInt()
                }

                12 -> {
                    sublink = nullableStringAdapter.fromJson(reader)
                    // sublink is option 12 but parameter 6; a new key must clear the bit of its
                    // constructor position, not of its options index.
                    mask = mask and 0xFFFFFFBF.toInt()
                }

                13 -> {
                    showPremiumBadge = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showPremiumBadge", "show_premium_badge", reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }

                14 -> {
                    isMini = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isMini", "mini", reader)
                    mask = mask and 0xFFFFDFFF.toInt()
                }

                15 -> {
                    isShort = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isShort", "short", reader)
                    mask = mask and 0xFFFF7FFF.toInt()
                }

                -1 -> {
                    // Unknown names give -1. Skipping the value as well, nested objects and arrays
                    // included, keeps the loop aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for whatever reads
        // next.
        reader.endObject()

        // All defaulted parameters present: call the primary constructor directly
        return if (mask == 0xFFFF0003.toInt()) {
            // 0xFFFF0003 has bits 2 to 15 clear and the others set, so this branch runs only when
            // all fourteen defaulted keys were read.
            if (type != null) {
                // Named arguments make the order here irrelevant, unlike the reflective call
                // below, where position alone decides which parameter gets which value.
                RemoteLibrarySection(
                    type = type,
                    id = id,
                    title = title,
                    items = items,
                    item = item,
                    link = link,
                    sublink = sublink,
                    playlist = playlist,
                    showLink = showLink,
                    showPremiumBadge = showPremiumBadge,
                    showType = showType,
                    isReels = isReels,
                    showCount = showCount,
                    isMini = isMini,
                    rowCount = rows,
                    isShort = isShort
                )
            } else {
                // Reached when every defaulted key arrived but type did not, so a missing type is
                // rejected on both paths.
                throw Util.missingProperty("type", "type", reader)
            }
        } else {
            // Synthetic defaults constructor fills in the parameters whose mask bit is still set
            val constructor = constructorRef ?: RemoteLibrarySection::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                RemoteSectionItem::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // Checked after the lookup, so the first call caches the constructor even if this
            // input is then rejected for lacking type.
            val resolvedType = type ?: throw Util.missingProperty("type", "type", reader)

            // Argument order must match the parameter types looked up above: the sixteen values,
            // then the mask, then null for the marker. The two Int parameters are rowCount and
            // the mask.
            constructor.newInstance(
                resolvedType,
                id,
                title,
                items,
                item,
                link,
                sublink,
                playlist,
                showLink,
                showPremiumBadge,
                showType,
                isReels,
                showCount,
                isMini,
                rows,
                isShort,
                mask,
                null
            )
        }
    }

    /**
     * Writes all sixteen keys on every call under their JSON names. For example, isReels goes out
     * as vertical and rowCount as rows.
     */
    override fun toJson(writer: JsonWriter, value: RemoteLibrarySection?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Keys follow the constructor order rather than options, so sublink comes right after
        // link; fromJson matches by name, so this order does not matter when the output is read
        // back.
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("items")
        nullableListOfRemoteSectionItemAdapter.toJson(writer, value.items)
        writer.name("item")
        nullableRemoteSectionItemAdapter.toJson(writer, value.item)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.name("sublink")
        nullableStringAdapter.toJson(writer, value.sublink)
        writer.name("playlist")
        nullableStringAdapter.toJson(writer, value.playlist)
        writer.name("show_link")
        booleanAdapter.toJson(writer, value.showLink)
        writer.name("show_premium_badge")
        booleanAdapter.toJson(writer, value.showPremiumBadge)
        writer.name("show_type")
        booleanAdapter.toJson(writer, value.showType)
        writer.name("vertical")
        booleanAdapter.toJson(writer, value.isReels)
        writer.name("show_count")
        booleanAdapter.toJson(writer, value.showCount)
        writer.name("mini")
        booleanAdapter.toJson(writer, value.isMini)
        writer.name("rows")
        intAdapter.toJson(writer, value.rowCount)
        writer.name("short")
        booleanAdapter.toJson(writer, value.isShort)
        writer.endObject()
    }
}

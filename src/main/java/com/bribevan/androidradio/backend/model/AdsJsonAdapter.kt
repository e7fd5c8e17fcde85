/*
 * Reads and writes Ads as a JSON object with eight snake_case keys, each mapped to one property.
 * fromJson walks the object once. It matches names through the options table and records in a
 * bitmask which keys it saw. The mask then decides between the plain constructor and Kotlin's
 * default-argument constructor, which is found by reflection and cached. toJson always emits all
 * eight keys in the same fixed order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdsJsonAdapter(moshi: Moshi) : JsonAdapter<Ads>() {

    /**
     * The order of these keys fixes the index that selectName returns, and the when branches and
     * mask bits depend on it: index n uses bit 1 shl n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ads_on_nav",
        "interstitial_seconds",
        "interstitial_id",
        "banner_id",
        "my_music_premium_text",
        "app_open_id",
        "app_open",
        "app_open_seconds",
    )

    /**
     * Each adapter serves every key of its type; this boolean adapter reads and writes both
     * ads_on_nav and app_open.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "adsOnNav")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "interstitialSeconds")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "interstitialId")

    @Volatile
    private var constructorRef: Constructor<Ads>? = null

    override fun fromJson(reader: JsonReader): Ads {
        var adsOnNav: Boolean? = false
        var interstitialSeconds: Int? = null
        var interstitialId: String? = null
        var bannerId: String? = null
        var myMusicPremiumText: String? = null
        var appOpenId: String? = null
        var appOpen: Boolean? = false
        var appOpenSeconds: Int? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for an unknown key. A repeated
            // key overwrites the earlier value and clears the same bit again.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws here instead of falling back to a default, since the
                    // constructor takes a primitive boolean.
                    adsOnNav = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("adsOnNav", "ads_on_nav", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    // An explicit null is stored and clears the bit, so it replaces the declared
                    // default rather than using it.
                    interstitialSeconds = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    interstitialId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    bannerId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    myMusicPremiumText = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    appOpenId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    appOpen = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("appOpen", "app_open", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    appOpenSeconds = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                -1 -> {
                    // Unknown keys are consumed name and value, so extra fields do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xff.inv() means all eight low bits are cleared. Example: if only ads_on_nav and
        // app_open arrive, mask is ~0x41. Bits 1 to 5 and 7 stay set, so the else branch runs and
        // those six properties get their declared defaults.
        return if (mask == 0xff.inv()) {
            // All eight properties were present.
            Ads(
                adsOnNav = adsOnNav!!,
                interstitialSeconds = interstitialSeconds,
                interstitialId = interstitialId,
                bannerId = bannerId,
                myMusicPremiumText = myMusicPremiumText,
                appOpenId = appOpenId,
                appOpen = appOpen!!,
                appOpenSeconds = appOpenSeconds,
            )
        } else {
            // At least one property uses its default value — use the synthetic-mask constructor.
            val constructor = constructorRef ?: Ads::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // The trailing mask tells the constructor which arguments to replace with defaults,
            // and values passed for set bits are ignored. The final null fills the
            // DefaultConstructorMarker slot.
            constructor.newInstance(
                adsOnNav,
                interstitialSeconds,
                interstitialId,
                bannerId,
                myMusicPremiumText,
                appOpenId,
                appOpen,
                appOpenSeconds,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Ads?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in options order. Null fields go through the nullable adapters, and
        // whether their keys appear depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("ads_on_nav")
        booleanAdapter.toJson(writer, value.adsOnNav)
        writer.name("interstitial_seconds")
        nullableIntAdapter.toJson(writer, value.interstitialSeconds)
        writer.name("interstitial_id")
        nullableStringAdapter.toJson(writer, value.interstitialId)
        writer.name("banner_id")
        nullableStringAdapter.toJson(writer, value.bannerId)
        writer.name("my_music_premium_text")
        nullableStringAdapter.toJson(writer, value.myMusicPremiumText)
        writer.name("app_open_id")
        nullableStringAdapter.toJson(writer, value.appOpenId)
        writer.name("app_open")
        booleanAdapter.toJson(writer, value.appOpen)
        writer.name("app_open_seconds")
        nullableIntAdapter.toJson(writer, value.appOpenSeconds)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Ads)"
}

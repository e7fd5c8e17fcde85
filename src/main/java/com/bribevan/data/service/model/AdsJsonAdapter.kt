/*
 * Converts Ads to and from a JSON object with snake_case keys, where ads_on_nav and app_open are
 * non-null booleans and the other five fields may be null. fromJson records which keys it saw in a
 * bit mask, one bit per property in options order, and calls the primary constructor only when
 * every key was present. Otherwise it passes the mask to the Kotlin-generated defaults
 * constructor, found once by reflection and cached in constructorRef, so Ads supplies its own
 * defaults for the missing properties.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [Ads]. Backend keys are snake_case.
 */
@Suppress("DEPRECATION")
class AdsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Ads>() {

    /**
     * Volatile so a constructor cached by one thread is seen by others; threads racing here only
     * repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Ads>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "ads_on_nav",
        "interstitial_seconds",
        "interstitial_id",
        "banner_id",
        "app_open_id",
        "app_open",
        "app_open_seconds",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "adsOnNav")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "interstitialSeconds")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "interstitialId")

    override fun toString(): String = "GeneratedJsonAdapter(Ads)"

    override fun fromJson(reader: JsonReader): Ads {
        // Starts as false rather than null because the defaults constructor takes a primitive
        // boolean, which cannot receive null even when the mask selects the default; appOpen below
        // works the same way.
        var adsOnNav: Boolean? = false
        var interstitialSeconds: Int? = null
        var interstitialId: String? = null
        var bannerId: String? = null
        var appOpenId: String? = null
        var appOpen: Boolean? = false
        var appOpenSeconds: Int? = null
        // All 32 bits set; each key read clears its own bit, from bit 0 for ads_on_nav up to bit 6
        // for app_open_seconds.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    adsOnNav = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("adsOnNav", "ads_on_nav", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    // An explicit JSON null is accepted and still clears the bit, so it replaces
                    // the default with null instead of using it.
                    interstitialSeconds = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    interstitialId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    bannerId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    appOpenId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    appOpen = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("appOpen", "app_open", reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    appOpenSeconds = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFF80 is -1 with the low seven bits cleared, meaning all seven keys appeared; the
        // !! cannot fail then because both booleans were read non-null.
        if (mask == 0xFFFFFF80.toInt()) {
            return Ads(
                adsOnNav = adsOnNav!!,
                interstitialSeconds = interstitialSeconds,
                interstitialId = interstitialId,
                bannerId = bannerId,
                appOpenId = appOpenId,
                appOpen = appOpen!!,
                appOpenSeconds = appOpenSeconds,
            )
        }

        // Some properties were absent: use the synthetic defaults constructor with the mask.
        var localConstructor: Constructor<Ads>? = constructorRef
        if (localConstructor == null) {
            // Parameter types must match the generated constructor exactly: the seven properties,
            // the Int mask and the marker class.
            localConstructor = Ads::class.java.getDeclaredConstructor(
                Boolean::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.java,
                Int::class.javaObjectType,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            constructorRef = localConstructor
        }

        // The trailing null fills the marker parameter. For JSON with only ads_on_nav and
        // banner_id the mask is 0xFFFFFFF6, and its set bits 1, 2, 4, 5 and 6 ask the constructor
        // to default interstitialSeconds, interstitialId, appOpenId, appOpen and appOpenSeconds.
        return localConstructor.newInstance(
            adsOnNav,
            interstitialSeconds,
            interstitialId,
            bannerId,
            appOpenId,
            appOpen,
            appOpenSeconds,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: Ads?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ads_on_nav")
        booleanAdapter.toJson(writer, value.adsOnNav)
        writer.name("interstitial_seconds")
        nullableIntAdapter.toJson(writer, value.interstitialSeconds)
        writer.name("interstitial_id")
        nullableStringAdapter.toJson(writer, value.interstitialId)
        writer.name("banner_id")
        nullableStringAdapter.toJson(writer, value.bannerId)
        writer.name("app_open_id")
        nullableStringAdapter.toJson(writer, value.appOpenId)
        writer.name("app_open")
        booleanAdapter.toJson(writer, value.appOpen)
        writer.name("app_open_seconds")
        nullableIntAdapter.toJson(writer, value.appOpenSeconds)
        writer.endObject()
    }
}

/*
 * Reads and writes Config, whose four properties all have defaults, as a JSON object keyed ads,
 * tv, subscriptions and fbsdk. fromJson hands nested values to the Ads, Tv and list adapters from
 * the same Moshi instance and notes in a bitmask which keys appeared. It uses the plain
 * constructor only when all four keys appeared. Otherwise it calls Kotlin's default-argument
 * constructor through a cached reflective handle. toJson writes all four keys every time.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigJsonAdapter(moshi: Moshi) : JsonAdapter<Config>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "ads",
        "tv",
        "subscriptions",
        "fbsdk",
    )

    private val nullableAdsAdapter: JsonAdapter<Ads?> =
        moshi.adapter(Ads::class.java, emptySet(), "ads")

    private val nullableTvAdapter: JsonAdapter<Tv?> =
        moshi.adapter(Tv::class.java, emptySet(), "tv")

    /**
     * The adapter is built for List<Subscription>, so each element is parsed by the Subscription
     * adapter.
     */
    private val listOfSubscriptionAdapter: JsonAdapter<List<Subscription>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Subscription::class.java),
            emptySet(),
            "subscriptions",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "fbSdk")

    @Volatile
    private var constructorRef: Constructor<Config>? = null

    override fun fromJson(reader: JsonReader): Config {
        var ads: Ads? = null
        var tv: Tv? = null
        var subscriptions: List<Subscription>? = null
        var fbSdk: Boolean? = false
        // Each cleared bit marks a property that was present in the JSON.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null clears the bit and yields null, the same value the default
                    // would give.
                    ads = nullableAdsAdapter.fromJson(reader)
                    mask = mask and 0b1.inv()
                }
                1 -> {
                    tv = nullableTvAdapter.fromJson(reader)
                    mask = mask and 0b10.inv()
                }
                2 -> {
                    // Unlike ads and tv, a null list throws here; only an absent key yields the
                    // empty default.
                    subscriptions = listOfSubscriptionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("subscriptions", "subscriptions", reader)
                    mask = mask and 0b100.inv()
                }
                3 -> {
                    fbSdk = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fbSdk", "fbsdk", reader)
                    mask = mask and 0b1000.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"ads":{...}} alone leaves mask at ~0b1, so tv, subscriptions and fbSdk take
        // null, emptyList() and false from the default-argument constructor.
        return if (mask == 0b1111.inv()) {
            // All four properties were present.
            Config(
                ads = ads,
                tv = tv,
                subscriptions = subscriptions!!,
                fbSdk = fbSdk!!,
            )
        } else {
            // At least one property used its default value — use the synthetic-mask constructor.
            val constructor = constructorRef ?: Config::class.java.getDeclaredConstructor(
                Ads::class.java,
                Tv::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // Set bits in mask make the constructor ignore the passed values, so a null
            // subscriptions or the initial false fbSdk is not used when its key was absent. The
            // last null fills the DefaultConstructorMarker slot.
            constructor.newInstance(ads, tv, subscriptions, fbSdk, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Config?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four keys are written, including an empty list and null sections. Null sections
        // follow the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("ads")
        nullableAdsAdapter.toJson(writer, value.ads)
        writer.name("tv")
        nullableTvAdapter.toJson(writer, value.tv)
        writer.name("subscriptions")
        listOfSubscriptionAdapter.toJson(writer, value.subscriptions)
        writer.name("fbsdk")
        booleanAdapter.toJson(writer, value.fbSdk)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Config)"
}

/*
 * Converts a Config to and from a JSON object with Moshi, handing each of its eleven properties to
 * a nested adapter obtained from the Moshi instance at construction. fromJson walks the object's
 * keys and matches each against options by index. It stores each value in a local and clears one
 * bit of a presence mask for that property. Once the object is closed, the mask decides between
 * the plain Config constructor and a cached reflective constructor that lets Config fill in
 * defaults for absent keys. toJson writes the same eleven keys, so its output reads back through
 * the same index mapping.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Config>() {
    /**
     * Key order here fixes the indices that selectName returns in fromJson, and index i pairs with
     * mask bit 1 shl i. Inserting or reordering a name therefore means renumbering both the when
     * branches and the bit constants.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "ads",
            "my_music_button",
            "home_premium_button",
            "tv",
            "app_review",
            "subscriptions_image",
            "subscriptions",
            "social_links",
            "show_logo20",
            "overlay",
            "ad_break_podcast",
        )

    private val nullableAdsAdapter: JsonAdapter<Ads?> =
        moshi.adapter(Ads::class.java, emptySet(), "ads")

    private val nullableMyMusicButtonAdapter: JsonAdapter<MyMusicButton?> =
        moshi.adapter(MyMusicButton::class.java, emptySet(), "myMusicButton")

    private val nullableHomePremiumButtonAdapter: JsonAdapter<HomePremiumButton?> =
        moshi.adapter(HomePremiumButton::class.java, emptySet(), "homePremiumButton")

    private val nullableTvAdapter: JsonAdapter<Tv?> =
        moshi.adapter(Tv::class.java, emptySet(), "tv")

    /**
     * This adapter is shared by app_review and show_logo20, for both reading and writing.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "showAppReview")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "subscriptionHeaderImage")

    private val listOfSubscriptionAdapter: JsonAdapter<List<Subscription>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Subscription::class.java),
            emptySet(),
            "subscriptions",
        )

    private val listOfSocialLinkAdapter: JsonAdapter<List<SocialLink>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, SocialLink::class.java),
            emptySet(),
            "socialLinks",
        )

    private val nullableCtaOverlayAdapter: JsonAdapter<CtaOverlay?> =
        moshi.adapter(CtaOverlay::class.java, emptySet(), "ctaOverlay")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "adBreakPodcast")

    /**
     * Holds the defaults-aware constructor after its first reflective lookup. Volatile makes a
     * stored reference visible to other threads. Concurrent first calls may each look it up and
     * store an equivalent result.
     */
    @Volatile
    private var constructorRef: Constructor<Config>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Config)"

    override fun fromJson(reader: JsonReader): Config {
        var localAds: Ads? = null
        var localMyMusicButton: MyMusicButton? = null
        var localHomePremiumButton: HomePremiumButton? = null
        var localTv: Tv? = null
        // The false and 0L starting values are only placeholders for the reflective path. A
        // primitive parameter cannot take null, and while its mask bit is still set, Config
        // substitutes its own default instead of this value.
        var localShowAppReview: Boolean? = false
        var localSubscriptionHeaderImage: String? = null
        var localSubscriptions: List<Subscription>? = null
        var localSocialLinks: List<SocialLink>? = null
        var localShowAppLogo20: Boolean? = false
        var localCtaOverlay: CtaOverlay? = null
        var localAdBreakPodcast: Long? = 0L

        reader.beginObject()
        // All 32 bits start set, and reading property i clears bit i, from 0x1 for ads through
        // 0x400 for ad_break_podcast. A set bit among the low eleven therefore means that property
        // was absent. A repeated key overwrites the local and clears the same bit again.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    localAds = nullableAdsAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    localMyMusicButton = nullableMyMusicButtonAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    localHomePremiumButton = nullableHomePremiumButtonAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    localTv = nullableTvAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }

                // An explicit JSON null for a non-null property fails here, reporting both the
                // Kotlin and JSON names, instead of falling back to the default. Nullable
                // properties such as ads accept null and still clear their bit, so an explicit
                // null overrides Config's default.
                4 -> {
                    localShowAppReview = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showAppReview", "app_review", reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    localSubscriptionHeaderImage = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    localSubscriptions = listOfSubscriptionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("subscriptions", "subscriptions", reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    localSocialLinks = listOfSocialLinkAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("socialLinks", "social_links", reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    localShowAppLogo20 = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showAppLogo20", "show_logo20", reader)
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    localCtaOverlay = nullableCtaOverlayAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    localAdBreakPodcast = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("adBreakPodcast", "ad_break_podcast", reader)
                    mask = mask and 0x400.inv()
                }

                -1 -> {
                    // Unknown keys are discarded along with their whole value, so extra fields do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFF800 is -1 with the low eleven bits cleared, meaning every key appeared. In that
        // case the !! operators cannot fail, because each non-null local is assigned only after
        // its null check.
        if (mask == 0xFFFFF800.toInt()) {
            return Config(
                ads = localAds,
                myMusicButton = localMyMusicButton,
                homePremiumButton = localHomePremiumButton,
                tv = localTv,
                showAppReview = localShowAppReview!!,
                subscriptionHeaderImage = localSubscriptionHeaderImage,
                subscriptions = localSubscriptions!!,
                socialLinks = localSocialLinks!!,
                showAppLogo20 = localShowAppLogo20!!,
                ctaOverlay = localCtaOverlay,
                adBreakPodcast = localAdBreakPodcast!!,
            )
        } else {
            // Example: an object holding only ads and tv leaves mask 0xFFFFFFF6, with bits 0 and 3
            // clear. The Kotlin defaults constructor takes the eleven values plus the mask and a
            // marker, and uses Config's defaults for the other nine properties.
            val localConstructor: Constructor<Config> =
                constructorRef
                    ?: Config::class.java.getDeclaredConstructor(
                        Ads::class.java,
                        MyMusicButton::class.java,
                        HomePremiumButton::class.java,
                        Tv::class.java,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        List::class.java,
                        List::class.java,
                        Boolean::class.javaPrimitiveType,
                        CtaOverlay::class.java,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Arguments must follow the parameter order given to getDeclaredConstructor, and the
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(
                localAds,
                localMyMusicButton,
                localHomePremiumButton,
                localTv,
                localShowAppReview,
                localSubscriptionHeaderImage,
                localSubscriptions,
                localSocialLinks,
                localShowAppLogo20,
                localCtaOverlay,
                localAdBreakPodcast,
                mask,
                null,
            )
        }
    }

    /**
     * Every key is written even when its value is null, and Moshi's writer drops such name-null
     * pairs unless serializeNulls is enabled. The key strings must stay in step with options for
     * the output to read back.
     */
    override fun toJson(writer: JsonWriter, value_: Config?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ads")
        nullableAdsAdapter.toJson(writer, value_.ads)
        writer.name("my_music_button")
        nullableMyMusicButtonAdapter.toJson(writer, value_.myMusicButton)
        writer.name("home_premium_button")
        nullableHomePremiumButtonAdapter.toJson(writer, value_.homePremiumButton)
        writer.name("tv")
        nullableTvAdapter.toJson(writer, value_.tv)
        writer.name("app_review")
        booleanAdapter.toJson(writer, value_.showAppReview)
        writer.name("subscriptions_image")
        nullableStringAdapter.toJson(writer, value_.subscriptionHeaderImage)
        writer.name("subscriptions")
        listOfSubscriptionAdapter.toJson(writer, value_.subscriptions)
        writer.name("social_links")
        listOfSocialLinkAdapter.toJson(writer, value_.socialLinks)
        writer.name("show_logo20")
        booleanAdapter.toJson(writer, value_.showAppLogo20)
        writer.name("overlay")
        nullableCtaOverlayAdapter.toJson(writer, value_.ctaOverlay)
        writer.name("ad_break_podcast")
        longAdapter.toJson(writer, value_.adBreakPodcast)
        writer.endObject()
    }
}

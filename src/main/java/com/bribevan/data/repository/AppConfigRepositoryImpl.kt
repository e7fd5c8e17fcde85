package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.ButtonLink
import com.bribevan.domain.model.Ads
import com.bribevan.domain.model.AppConfig
import com.bribevan.domain.model.Config
import com.bribevan.domain.model.CtaActionInfo
import com.bribevan.domain.model.CtaOverlay
import com.bribevan.domain.model.CtaOverlayType
import com.bribevan.domain.model.HomePremiumButtonConfig
import com.bribevan.domain.model.MyMusicPremiumButtonConfig
import com.bribevan.domain.model.SocialLink
import com.bribevan.domain.model.Subscription
import com.bribevan.domain.model.SubscriptionVariant
import com.bribevan.domain.model.Tv
import com.bribevan.domain.repository.AppConfigRepository
import com.bribevan.data.service.model.AppConfig as AppConfigResponse
import com.bribevan.data.service.model.CtaOverlay as CtaOverlayResponse
import com.bribevan.data.service.model.Subscription as SubscriptionResponse

/** The app configuration from get_app_config; a failed request gives null. */
internal class AppConfigRepositoryImpl(
    private val service: BribeVanAPI,
) : AppConfigRepository {

    /**
     * The when needs no else branch because NetworkResult has just these two cases.
     */
    override suspend fun getAppConfig(): AppConfig? = when (val result = service.requestAppConfig()) {
        is NetworkResult.Success -> result.data.toDomain()
        is NetworkResult.Failure -> null
    }
}

private fun AppConfigResponse.toDomain() = AppConfig(
    success = success,
    config = with(config) {
        // Optional blocks such as ads, tv, ctaOverlay and the two buttons stay null when the
        // response lacks them; subscriptions and social links are mapped item by item.
        Config(
            ads = ads?.run { Ads(adsOnNav, interstitialSeconds, interstitialId, bannerId, appOpenId, appOpen, appOpenSeconds) },
            tv = tv?.run { Tv(hls, title) },
            showAppReview = showAppReview,
            subscriptionHeaderImage = subscriptionHeaderImage,
            subscriptions = subscriptions.map { it.toDomain() },
            socialLinks = socialLinks.map { SocialLink(it.title, it.link) },
            adBreakPodcastSecs = adBreakPodcast,
            showAppLogo20 = showAppLogo20,
            ctaOverlay = ctaOverlay?.toDomain(),
            myMusicButton = myMusicButton?.run {
                // The icon is matched against the ButtonIcon entry names, ignoring case; a name
                // that matches no entry gives a null icon.
                MyMusicPremiumButtonConfig(
                    buttonText = title,
                    action = if (link.opensBrowser()) {
                        // opensBrowser has already ruled out a null or empty link, so orEmpty here
                        // only satisfies the nullable type.
                        MyMusicPremiumButtonConfig.Action.LaunchBrowser(link.link.orEmpty())
                    } else {
                        MyMusicPremiumButtonConfig.Action.LaunchPaywall
                    },
                    icon = MyMusicPremiumButtonConfig.ButtonIcon.entries.firstOrNull { it.name.equals(icon, ignoreCase = true) },
                    backgroundColorHex = bgColor,
                    isFarsi = farsi,
                )
            },
            homePremiumButton = homePremiumButton?.run {
                // Uses the same action rule as the My Music button: type "link" with a non-empty
                // link opens it, while type "link" with an empty link falls back to the paywall.
                HomePremiumButtonConfig(
                    action = if (link.opensBrowser()) {
                        HomePremiumButtonConfig.Action.LaunchBrowser(link.link.orEmpty())
                    } else {
                        HomePremiumButtonConfig.Action.LaunchPaywall
                    },
                    buttonText = title,
                    backgroundColorHex = bgColor,
                )
            },
        )
    },
)

/** A button whose link has a web address opens it; the others open the paywall. */
private fun ButtonLink.opensBrowser() = type == "link" && !link.isNullOrEmpty()

/**
 * Splits the flat intro and regular fields into two SubscriptionVariant values of the same shape.
 */
private fun SubscriptionResponse.toDomain() = Subscription(
    id = id,
    show = show,
    accentColorHex = accentColorHex,
    intro = SubscriptionVariant(titleIntro, subtitleIntro, footnoteIntro, highlightInfoIntro, ctaTextIntro),
    regular = SubscriptionVariant(titleRegular, subtitleRegular, footnoteRegular, highlightInfoRegular, ctaTextRegular),
)

/**
 * Copies the overlay fields one to one, except for type, which is resolved below from the raw type
 * string and hq_link.
 */
private fun CtaOverlayResponse.toDomain() = CtaOverlay(
    backgroundColorHex = backgroundColorHex,
    title = title,
    description = description,
    photoUrl = photoUrl,
    photoWidthInDp = photoWidthInDp,
    isPhotoRound = isPhotoRound,
    cancelText = cancelText,
    cancelBackgroundColorHex = cancelBackgroundColorHex,
    cancelTextColorHex = cancelTextColorHex,
    acceptText = acceptText,
    acceptBackgroundColorHex = acceptBackgroundColorHex,
    acceptTextColorHex = acceptTextColorHex,
    actionInfo = actionInfo.run { CtaActionInfo(type = type, id = id, link = link, actionKey = actionKey) },
    isFarsi = isFarsi,
    type = when {
        // A video overlay needs hq_link, so type "video" without it falls through to Unknown.
        // Matching is exact and case-sensitive, so "Video" also gives Unknown.
        type == "video" && hq_link != null -> CtaOverlayType.Video(hq_link)
        type == "image" -> CtaOverlayType.FullScreenImage
        else -> CtaOverlayType.Unknown
    },
    campaignId = campaignId,
)

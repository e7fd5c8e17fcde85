/*
 * Lists the destinations the now-playing screen can navigate to. Settings and PremiumContent use
 * fixed routes, while Event, Web, Paywall and AddToPlaylist declare a placeholder pattern in ROUTE
 * and override buildRoute to put their single argument in that slot.
 */
package com.bribevan.androidradio.feat.nowplaying.navigation

import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.core.navigation.Destination

sealed interface NowPlayingToDestination : Destination {
    data object Settings : NowPlayingToDestination {
        override val route: String = "settings"
    }

    data class Event(val link: String) : NowPlayingToDestination {
        override val route: String = ROUTE

        /**
         * Appends the link as it is, so Event("abc").buildRoute() gives "event/abc", filling the
         * {link} slot of ROUTE.
         */
        override fun buildRoute(): String = "event/$link"

        companion object {
            const val ROUTE: String = "event/{link}"
        }
    }

    data class PremiumContent(
        val title: String,
        val subtitle: String?,
        val artworkUrl: String?,
    ) : NowPlayingToDestination {
        /**
         * The route has no placeholders, so title, subtitle and artworkUrl travel as properties
         * rather than in the path.
         */
        override val route: String = "premium_content"
    }

    data class Web(val url: String) : NowPlayingToDestination {
        override val route: String = ROUTE

        override fun buildRoute(): String = "web/$url"

        companion object {
            const val ROUTE: String = "web/{url}"
        }
    }

    data class Paywall(val source: PaywallSource) : NowPlayingToDestination {
        override val route: String = ROUTE

        /**
         * The segment is the string form of source, as produced by string interpolation.
         */
        override fun buildRoute(): String = "paywall/$source"

        companion object {
            const val ROUTE: String = "paywall/{source}"
        }
    }

    data class AddToPlaylist(val mediaId: String) : NowPlayingToDestination {
        override val route: String = ROUTE

        override fun buildRoute(): String = "add_to_playlist/$mediaId"

        companion object {
            const val ROUTE: String = "add_to_playlist/{mediaId}"
        }
    }
}

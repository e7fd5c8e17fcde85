/*
 * Builds the state for the now-playing info sheet from the current track metadata. The state flow
 * chains NowPlayingWithoutAdsFlow, which drops audio ads, into ViewInfoStateFlow, whose collector
 * calls buildState for each item. stateIn seeds it with a state built at once from the current
 * value. buildState turns title, subtitle, counts and credits into ordered sections, and section
 * marks values that match a credit tag as linkable.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.viewinfo.ViewInfoSection
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.viewinfo.ViewInfoSectionTitle
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.viewinfo.ViewInfoSheetState
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.viewinfo.ViewInfoValue
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.library.metadata.ext.artistTags
import com.bribevan.androidradio.media.library.metadata.ext.creditTags
import com.bribevan.androidradio.media.library.metadata.ext.creditsList
import com.bribevan.androidradio.media.library.metadata.ext.dateAdded
import com.bribevan.androidradio.media.library.metadata.ext.displaySubtitle
import com.bribevan.androidradio.media.library.metadata.ext.likes
import com.bribevan.androidradio.media.library.metadata.ext.mediaId
import com.bribevan.androidradio.media.library.metadata.ext.plays
import com.bribevan.androidradio.media.library.metadata.ext.title
import com.bribevan.androidradio.media.util.isPodcast
import com.bribevan.androidradio.media.util.isVideo
import com.bribevan.domain.model.Credit
import com.bribevan.utils.kotlin.ext.takeUnlessEmpty
import com.bribevan.utils.kotlin.ext.toGroupedNumber
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlin.text.Regex
import kotlin.text.RegexOption

class ViewInfoBottomSheetViewModel(
    musicServiceConnection: MusicServiceConnection,
) : ViewModel() {
    /**
     * Sharing starts eagerly and runs until viewModelScope ends, so states are built even with no
     * subscriber. The initial value comes straight from nowPlaying.value, without passing through
     * the ad filter.
     */
    val state: StateFlow<ViewInfoSheetState> = ViewInfoStateFlow(
        source = NowPlayingWithoutAdsFlow(musicServiceConnection.nowPlaying),
        model = this,
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = buildState(musicServiceConnection.nowPlaying.value),
    )

    /**
     * Sections come out in a fixed order: a podcast section or artist and song sections, then
     * released, plays or views, likes, and one section per run of credits with the same role.
     * Empty dates and counts add no section.
     */
    internal fun buildState(metaData: MediaMetadataCompat): ViewInfoSheetState {
        val mediaId = metaData.mediaId.orEmpty()
        val mainSubtitle = metaData.displaySubtitle?.trim().orEmpty()
        val mainTitle = metaData.title?.trim().orEmpty()
        // A null tag string gives an empty list, so nothing is linked. Tags are split on commas
        // without trimming.
        val creditTagNames = metaData.creditTags?.split(",").orEmpty()

        val sections = buildList<ViewInfoSection> {
            // For a podcast ID, one section is headed by the title text and holds the subtitle as
            // its only value.
            if (mediaId.isPodcast()) {
                add(section(ViewInfoSectionTitle.Text(mainTitle), listOf(mainSubtitle), creditTagNames))
            } else {
                // Example: subtitle "A & B, C" with tags A and B and title "Song (feat. D)" gives
                // A, B, C, D. Names are not deduplicated.
                val artistNames = splitArtists(mainSubtitle, metaData.artistTags.orEmpty()) +
                        featuredArtists(mainTitle)
                add(
                    section(
                        ViewInfoSectionTitle.Resource(if (artistNames.size == 1) R.string.artist else R.string.artists),
                        artistNames,
                        creditTagNames,
                    )
                )
                // The song value drops featuring groups, so "Song (feat. D)" is shown as "Song".
                add(
                    section(
                        ViewInfoSectionTitle.Resource(R.string.song),
                        listOf(removeFeaturing(mainTitle)),
                        creditTagNames,
                    )
                )
            }

            metaData.dateAdded.takeUnlessEmpty()?.let {
                add(section(ViewInfoSectionTitle.Resource(R.string.view_info_released), listOf(it), creditTagNames))
            }
            // Video IDs label the count as views, and any other ID as plays.
            metaData.plays.takeUnlessEmpty()?.let {
                add(
                    section(
                        ViewInfoSectionTitle.Resource(if (mediaId.isVideo()) R.string.view_info_views else R.string.view_info_plays),
                        listOf(it.toGroupedNumber()),
                        creditTagNames,
                    )
                )
            }
            metaData.likes.takeUnlessEmpty()?.let {
                add(
                    section(
                        ViewInfoSectionTitle.Resource(R.string.view_info_likes),
                        listOf(it.toGroupedNumber()),
                        creditTagNames,
                    )
                )
            }

            groupByRole(metaData.creditsList.orEmpty()).forEach { (role, names) ->
                add(section(ViewInfoSectionTitle.Text(role), names, creditTagNames))
            }
        }.toImmutableList()

        return ViewInfoSheetState(
            mainSubtitle,
            mainTitle,
            sections,
        )
    }

    /**
     * The link key is the value's own text, not the tag's, so value "abc" matching tag "ABC" links
     * as "abc".
     */
    private fun section(
        title: ViewInfoSectionTitle,
        values: List<String>,
        creditTagNames: List<String>,
    ): ViewInfoSection {
        // A value is linked only when it matches one of the credit tags, ignoring case
        val vinfoValues = values.map { value ->
            ViewInfoValue(
                value,
                value.takeIf { creditTagNames.any { tag -> tag.equals(value, ignoreCase = true) } },
            )
        }.toImmutableList()
        return ViewInfoSection(title, vinfoValues)
    }

    /**
     * Each comma piece loses a leading "& ". It is then split on " & " and keeps only the parts
     * matching a tag, so "A & X" with tag A gives only A. A piece with no matching part stays
     * whole.
     */
    private fun splitArtists(subtitle: String, tags: List<String>): List<String> = subtitle
        .split(",")
        .map { it.trim().removePrefix("& ").trim() }
        .filter { it.isNotEmpty() }
        .flatMap { token ->
            token.split(" & ")
                .filter { name -> tags.any { tag -> tag.equals(name, ignoreCase = true) } }
                .ifEmpty { listOf(token) }
        }

    private fun featuredArtists(song: String): List<String> {
        // Only the first featuring group in the title is read. With none, no names are added.
        val featured = FEATURED_ARTISTS.find(song)?.groupValues?.get(1) ?: return emptyList()
        // Ampersands are treated as commas, so "(feat. D & E, F)" yields D, E and F.
        return featured.replace("&", ",").split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    private fun removeFeaturing(song: String): String = FEATURING_SUFFIX.replace(song, "").trim()

    // Groups consecutive credits that share the same role
    private fun groupByRole(credits: List<Credit>): List<Pair<String, List<String>>> {
        val groups = mutableListOf<Pair<String, MutableList<String>>>()
        credits.forEach { entry ->
            val last = groups.lastOrNull()
            // Example: roles P, P, W, P give three groups: P with two names, then W, then P again.
            if (last != null && last.first == entry.role) {
                last.second.add(entry.name)
            } else {
                groups.add(entry.role to mutableListOf(entry.name))
            }
        }
        return groups
    }
}

private const val ARTIST_SEPARATOR = ","
private const val COLLABORATOR_SEPARATOR = " & "
private const val CREDIT_TAG_SEPARATOR = ","
private const val LEADING_COLLABORATOR_PREFIX = "& "

// Matches a "(Ft ...)", "(Feat ...)" or "(Featuring ...)" credit with its leading
// whitespace, ignoring case.
internal val FEATURING_SUFFIX =
    Regex("""\s*\((Ft|Feat|Featuring)[^)]*\)""", RegexOption.IGNORE_CASE)

// Captures the artist list inside "(Ft ...)", "(Feat ...)" or "(Featuring ...)",
// with an optional dot after the tag, ignoring case.
internal val FEATURED_ARTISTS =
    Regex("""\((?:Ft|Feat|Featuring)\.?\s+([^)]*)\)""", RegexOption.IGNORE_CASE)

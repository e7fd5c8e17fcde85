/*
 * Turns media-browser items into the section and item models that the browse list binds. Values
 * are read by fixed keys from each description's extras. A section's items arrive as a parcelable
 * array in those extras and are converted one by one. The diff callback identifies a section by
 * its layout id and title, and compares everything except the wrapped media item.
 */
package com.bribevan.androidradio.common

import android.os.Build
import android.support.v4.media.MediaBrowserCompat
import androidx.recyclerview.widget.DiffUtil
import com.bribevan.domain.model.DisplayTitleStyle

/**
 * One section of a browse page (the children of "__BROWSE__" or a special page): its layout type
 * ([mediaId], e.g. SLIDER or HEADER), a header's title and see-all link, and its items.
 */
data class HBSSectionMetadata(
    val mediaItem: MediaBrowserCompat.MediaItem,
    val mediaId: String,
    val sectionTitle: String?,
    val sectionLink: String?,
    val showLink: Boolean?,
    val showCount: Boolean,
    val rowCount: Int,
    val sectionItems: List<HomeBrowseMetadata>,
) {
    companion object {
        class HBSSectionMetadataDiffCallback : DiffUtil.ItemCallback<HBSSectionMetadata>() {
            /**
             * Two sections with the same layout id and title are treated as the same row, and only
             * their contents are compared.
             */
            override fun areItemsTheSame(oldItem: HBSSectionMetadata, newItem: HBSSectionMetadata) =
                oldItem.mediaId == newItem.mediaId && oldItem.sectionTitle == newItem.sectionTitle

            /**
             * `newItem`'s `mediaItem` is copied into the old one before comparing, so the media
             * item never decides whether the row is redrawn.
             */
            override fun areContentsTheSame(oldItem: HBSSectionMetadata, newItem: HBSSectionMetadata) =
                oldItem.copy(mediaItem = newItem.mediaItem) == newItem
        }
    }
}

/** A section container of the library tree (its items in the extras' ATTR_SECTION_ITEMS) as the browse list shows it. */
fun MediaBrowserCompat.MediaItem.toHBSSectionMetadata(): HBSSectionMetadata {
    val extras = description.extras
    @Suppress("DEPRECATION")
    val items = if (Build.VERSION.SDK_INT >= 34) {
        extras?.getParcelableArray("com.bribevan.androidradio.ATTR_SECTION_ITEMS", MediaBrowserCompat.MediaItem::class.java)
    } else {
        extras?.getParcelableArray("com.bribevan.androidradio.ATTR_SECTION_ITEMS")?.filterIsInstance<MediaBrowserCompat.MediaItem>()?.toTypedArray()
    }.orEmpty()
    return HBSSectionMetadata(
        mediaItem = this,
        mediaId = requireNotNull(mediaId),
        sectionTitle = description.title?.toString(),
        sectionLink = extras?.getString("com.bribevan.androidradio.ATTR_SECTION_LINK"),
        showLink = extras?.getBoolean("com.bribevan.androidradio.ATTR_SECTION_SHOW_LINK"),
        showCount = extras?.getBoolean("com.bribevan.androidradio.ATTR_SHOW_ROW_NUMBER") ?: false,
        rowCount = extras?.getInt("com.bribevan.androidradio.ATTR_ROW_COUNT") ?: 0,
        sectionItems = items.filter { it.mediaId != null }.map { it.toHomeBrowseMetadata() },
    )
}

/**
 * An unknown or missing shape falls back to `ROUNDED_CORNERS`. The title style stays null when the
 * key is absent.
 */
private fun MediaBrowserCompat.MediaItem.toHomeBrowseMetadata(): HomeBrowseMetadata {
    val extras = description.extras
    return HomeBrowseMetadata(
        mediaItem = this,
        mediaId = requireNotNull(mediaId),
        title = description.title?.toString(),
        subtitle = description.subtitle?.toString(),
        iconUri = description.iconUri,
        isExplicit = extras?.getBoolean("com.bribevan.androidradio.ATTR_EXPLICIT") ?: false,
        verified = extras?.getBoolean("com.bribevan.androidradio.ATTR_VERIFIED") ?: false,
        displayShape = DisplayShape.fromValueOrDefault(extras?.getString("com.bribevan.androidradio.ATTR_DISPLAY_SHAPE")),
        displayTitleStyle = extras?.getString("com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE")?.let(DisplayTitleStyle::fromString),
    )
}

package com.bribevan.core.ui.modal.sheet

import android.net.Uri

/**
 * Header configuration for a bottom sheet.
 *
 * Defines the header displayed at the top of the bottom sheet,
 * above the options list.
 *
 * **Header Types:**
 * - [Media] - Displays media artwork (album cover, track thumbnail, playlist cover) with title and subtitle
 * - [Profile] - Displays user profile picture with name
 * - [TextHeader] - Simple text-based header with optional title and message
 */
sealed interface RJMenuBottomSheetHeader {

    /**
     * Header with media artwork, title, and optional subtitle.
     *
     * Used for displaying content like albums, tracks, or playlists.
     *
     * @property title Primary title (e.g., song name, album name)
     * @property subtitle Secondary text (e.g., artist name, album type). Optional
     * @property thumbnail Image URI for the media artwork. Nullable
     */
    data class Media(
        val title: String,
        val subtitle: String?,
        val thumbnail: Uri?
    ) : RJMenuBottomSheetHeader

    /**
     * Header with profile picture and name.
     *
     * Used for user profiles.
     *
     * @property name User's display name
     * @property thumbnail Profile picture URI. Nullable
     */
    data class Profile(
        val name: String?,
        val thumbnail: Uri?
    ) : RJMenuBottomSheetHeader

    /**
     * Simple text-only header.
     *
     * Used for confirmation dialogs and informational prompts.
     * At least one of [title] or [message] must be provided.
     *
     * @property title Bold header text (optional if [message] is provided)
     * @property message Additional descriptive text (optional if [title] is provided)
     *
     * @throws IllegalArgumentException If both [title] and [message] are null
     */
    data class TextHeader(
        val title: String? = null,
        val message: String? = null
    ) : RJMenuBottomSheetHeader {
        /**
         * This runs on every construction, including copy(), so a TextHeader with both fields null
         * can never exist. For example, copy(title = null) on a header with no message throws
         * IllegalArgumentException.
         */
        init {
            // Only null counts as absent: empty or blank strings pass this check, so a header with
            // title = "" and no message is accepted.
            require(title != null || message != null) {
                "TextHeader must have at least a title or a message"
            }
        }
    }
}

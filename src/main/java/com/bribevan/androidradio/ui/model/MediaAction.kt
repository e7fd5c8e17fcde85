/*
 * Models the buttons a media screen can show as a closed set of actions, each pairing a click
 * callback with an enabled flag that defaults to true. Follow and Download also carry the toggle
 * state the button reflects.
 */
package com.bribevan.androidradio.ui.model

import androidx.compose.runtime.Immutable

@Immutable
sealed class MediaAction {
    /**
     * Fixed per subtype and declared in the class body, so it is left out of the generated equals,
     * hashCode, copy and toString.
     */
    abstract val id: String
    /**
     * Part of data-class equality, so two otherwise equal actions built with different lambda
     * instances compare unequal.
     */
    abstract val onClick: () -> Unit
    abstract val enabled: Boolean

    @Immutable
    data class Play(
        override val onClick: () -> Unit,
        override val enabled: Boolean = true,
    ) : MediaAction() {
        override val id: String = "PLAY"
    }

    @Immutable
    data class Shuffle(
        override val onClick: () -> Unit,
        override val enabled: Boolean = true,
    ) : MediaAction() {
        override val id: String = "SHUFFLE"
    }

    @Immutable
    data class Follow(
        val isFollowing: Boolean,
        override val onClick: () -> Unit,
        override val enabled: Boolean = true,
    ) : MediaAction() {
        override val id: String = "FOLLOW"
    }

    @Immutable
    data class Download(
        val isDownloaded: Boolean,
        override val onClick: () -> Unit,
        override val enabled: Boolean = true,
    ) : MediaAction() {
        override val id: String = "DOWNLOAD"
    }

    @Immutable
    data class Edit(
        override val onClick: () -> Unit,
        override val enabled: Boolean = true,
    ) : MediaAction() {
        override val id: String = "EDIT"
    }

    @Immutable
    data class AddCollaborator(
        override val onClick: () -> Unit,
        override val enabled: Boolean = true,
    ) : MediaAction() {
        override val id: String = "ADD_COLLABORATOR"
    }

    @Immutable
    data class More(
        override val onClick: () -> Unit,
        override val enabled: Boolean = true,
    ) : MediaAction() {
        override val id: String = "MORE"
    }
}

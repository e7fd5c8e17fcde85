/*
 * Checks two pure mappings, CtaActionInfo.toAction and CtaOverlay.toUiModel. A type that has the
 * field it needs, an id or an email, maps to an action, while a missing field or an unknown type
 * maps to null. Overlay types map to their layout, and unknown types fall back to the image
 * layout.
 */
package com.bribevan.androidradio.cta.ui.utils

import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.cta.ui.model.CtaOverlayContentType
import com.bribevan.domain.model.CtaActionInfo
import com.bribevan.domain.model.CtaOverlay
import com.bribevan.domain.model.CtaOverlayType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server's call-to-action links become the app's actions; links the app cannot follow give none. */
@RunWith(RobolectricTestRunner::class)
class CtaActionRulesTest {
    /**
     * The cast fails the test if toAction returns any action other than opening a media item.
     */
    private fun mediaIdOf(info: CtaActionInfo) =
        (info.toAction() as MediaBrowseViewModel.Action.HandleMediaItem).mediaItem.mediaId

    @Test
    fun linksMapToActionsAndIncompleteOnesToNone() {
        // The given id becomes the suffix after the type's own media id prefix: "77" gives
        // "__MP3_PLAYLIST_ID__/77".
        assertEquals("__MP3_PLAYLIST_ID__/77", mediaIdOf(CtaActionInfo("collab_playlist", id = "77")))
        assertEquals("__ALBUM_ID__/501", mediaIdOf(CtaActionInfo("mp3_album", id = "501")))
        assertEquals(MediaBrowseViewModel.Action.NavigateToConfirmEmail("a@b.c"), CtaActionInfo("confirm_email", email = "a@b.c").toAction())
        // Without an email, confirm_email gives no action.
        assertNull(CtaActionInfo("confirm_email").toAction())
        assertNull(CtaActionInfo("link").toAction())
        // Like link, mp3 without an id gives null.
        assertNull(CtaActionInfo("mp3").toAction())
        assertNull(CtaActionInfo("no_such_type", id = "1").toAction())
    }

    @Test
    fun overlayTypesPickTheirLayoutAndUnknownOnesFallBackToTheImage() {
        // Only the overlay type varies between calls; every other field is fixed, including the
        // "home" action.
        fun overlay(type: CtaOverlayType) = CtaOverlay(
            null, "t", "d", null, null, false, null, null, null, null, null, null, CtaActionInfo("home"), false, type, "c",
        ).toUiModel()
        // The video URL passes through unchanged into the UI model.
        assertEquals(CtaOverlayContentType.Video("https://v/1.mp4"), overlay(CtaOverlayType.Video("https://v/1.mp4")).type)
        assertEquals(CtaOverlayContentType.Image, overlay(CtaOverlayType.Unknown).type)
        assertEquals(CtaOverlayContentType.FullScreenImage, overlay(CtaOverlayType.FullScreenImage).type)
        // The "home" action info becomes NavigateToHome in the UI model.
        assertEquals(MediaBrowseViewModel.Action.NavigateToHome, overlay(CtaOverlayType.Unknown).action)
    }
}

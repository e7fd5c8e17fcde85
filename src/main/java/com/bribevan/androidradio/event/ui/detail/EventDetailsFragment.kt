/*
 * Hosts the event detail Compose screen inside a fragment. newInstance stores the event id in the
 * arguments, and onCreateView reads it back and builds a ComposeView themed with RJAppTheme. The
 * screen's callbacks are wired here to Android actions: a system share chooser, a map link,
 * popping the parent back stack, and opening a ticket URL through ChromeTabsUtil.
 */
package com.bribevan.androidradio.event.ui.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bribevan.androidradio.common.ChromeTabsUtil
import com.bribevan.androidradio.common.openMapLink
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme

class EventDetailsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Missing arguments make requireArguments throw, and a bundle without the id key makes
        // getString return null, which error turns into an IllegalStateException.
        val eventId = requireArguments().getString(ATTR_EVENT_ID)
            ?: error("Please use newInstance to pass eventId to EventDetailsFragment")
        return ComposeView(inflater.context).apply {
            // viewLifecycleOwner is passed rather than the fragment itself because the view can be
            // destroyed and recreated while the fragment instance lives on.
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground
                    ) {
                        // The share intent sends plain text with the event title as both the
                        // subject and the chooser title and the share link as the body.
                        EventDetailScreen(
                            eventId = eventId,
                            onShareEvent = { share ->
                                // The share sheet (common/view/ShareLinkDialogFragment) is not in
                                // the build yet: the link goes to the system chooser.
                                val send = Intent(Intent.ACTION_SEND)
                                    .setType("text/plain")
                                    .putExtra(Intent.EXTRA_SUBJECT, share.title)
                                    .putExtra(Intent.EXTRA_TEXT, share.shareLink)
                                startActivity(Intent.createChooser(send, share.title))
                            },
                            onLocationSelected = { location ->
                                requireContext().openMapLink(location.mapQuery, location.mapUrl)
                            },
                            onBackPressed = {
                                parentFragmentManager.popBackStack()
                            },
                            onPurchaseTicket = { url ->
                                ChromeTabsUtil.launchUri(requireContext(), Uri.parse(url))
                            },
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The same key is written by newInstance and read by onCreateView, so changing it in one
         * place only would break every lookup.
         */
        private const val ATTR_EVENT_ID = "com.bribevan.androidradio.event_id"
        /**
         * The only shown way to create this fragment with the id that onCreateView requires.
         */
        fun newInstance(eventId: String) = EventDetailsFragment()
            .also { it.arguments = bundleOf(ATTR_EVENT_ID to eventId) }
    }
}

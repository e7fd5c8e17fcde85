package com.bribevan.androidradio

import android.content.Context
import android.content.Intent
import com.bribevan.androidradio.mymusic.view.AddToMyPlaylistFragment
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.bribevan.androidradio.databinding.ActivityAddToPlaylistBinding

/**
 * Hosts the add-to-playlist page (mymusic.view.AddToMyPlaylistFragment) for one item: the user's
 * playlists to pick from, and a new playlist to create with the item. The item's media id goes to
 * the page's arguments, which its view model reads.
 */
class AddToMyPlaylistActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAddToPlaylistBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On recreation the fragment manager restores the page with its arguments.
        if (savedInstanceState == null) {
            val mediaId = requireNotNull(intent?.getStringExtra(EXTRA_MEDIA_ID)) { "missing key $EXTRA_MEDIA_ID" }
            val page = AddToMyPlaylistFragment().apply {
                arguments = bundleOf(EXTRA_MEDIA_ID to mediaId)
            }
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, page)
                .commit()
        }
    }

    companion object {
        const val EXTRA_MEDIA_ID = "com.bribevan.androidradio.ATTR_MEDIA_ID"

        fun getIntent(context: Context, mediaId: String): Intent =
            Intent(context, AddToMyPlaylistActivity::class.java).putExtra(EXTRA_MEDIA_ID, mediaId)

        fun launchAddToMyPlaylistActivity(context: Context, mediaId: String) {
            context.startActivity(getIntent(context, mediaId))
        }
    }
}

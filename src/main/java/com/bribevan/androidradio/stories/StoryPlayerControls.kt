package com.bribevan.androidradio.stories

import android.view.View
import android.widget.ImageView
import com.bribevan.androidradio.R
import com.bribevan.androidradio.stories.data.MetaDataButton
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.button.MaterialButton

/**
 * Joins the story controls to [player] and, for as long as the caller collects (the player screen
 * while started), shows the about item's button that the view model works out for the current
 * story: follow (with its state) for an artist, play or add for media, nothing otherwise.
 */
internal suspend fun PlayerControlView.setupWithViewModel(viewModel: StoryPlayerViewModel, player: Player) {
    this.player = player
    showTimeoutMs = 0
    show()
    val screen = rootView
    val followButton = screen.findViewById<MaterialButton>(R.id.follow_button)
    val playButton = screen.findViewById<ImageView>(R.id.play_button)
    viewModel.refreshMetaDataButtonState()
    viewModel.metaDataButton.collect { button ->
        followButton?.visibility = if (button is MetaDataButton.Follow) View.VISIBLE else View.GONE
        if (button is MetaDataButton.Follow) {
            followButton?.setText(if (button.following) R.string.following else R.string.follow)
        }
        playButton?.visibility = if (button == MetaDataButton.Play || button == MetaDataButton.Add) View.VISIBLE else View.GONE
        when (button) {
            MetaDataButton.Play -> playButton?.setImageResource(R.drawable.ic_play)
            MetaDataButton.Add -> playButton?.setImageResource(R.drawable.ic_add)
            else -> Unit
        }
    }
}

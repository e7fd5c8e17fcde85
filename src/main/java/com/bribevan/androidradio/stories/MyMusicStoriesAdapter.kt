/*
 * Shows Dubsmash stories in a RecyclerView, diffing list updates with the story's DIFF_CALLBACK.
 * Each row loads its thumbnail through Glide and shows artist and song. Taps go to onClickAction:
 * the menu button or a long press sends ShowMenuAction with the story, and any other tap sends
 * PlayStoryAction with the row's position.
 */
package com.bribevan.androidradio.stories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.ViewHolderCallbacks
import com.bribevan.androidradio.databinding.MyMusicStoryItemBinding

class MyMusicStoriesAdapter(
    private val glideRequestManager: RequestManager,
    private val onClickAction: (MyMusicStoryItemAction) -> Unit,
) : ListAdapter<Story.Dubsmash, MyMusicStoriesAdapter.ViewHolder>(
    Story.Dubsmash.DIFF_CALLBACK,
) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder = ViewHolder(
        MyMusicStoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
    )

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) = holder.bind(getItem(position))

    inner class ViewHolder(
        private val binding: MyMusicStoryItemBinding,
    ) : RecyclerView.ViewHolder(binding.root),
        View.OnClickListener,
        View.OnLongClickListener,
        ViewHolderCallbacks {
        // Set in bind before any listener is attached, so the click handlers always see the story
        // currently bound to this row.
        lateinit var story: Story.Dubsmash

        fun bind(story: Story.Dubsmash) {
            this.story = story
            binding.root.setOnLongClickListener(this)
            binding.root.setOnClickListener(this)
            binding.storyItemMenu.setOnClickListener(this)

            glideRequestManager.load(story.thumbnailUri).into(binding.storyThumbnail)
            binding.storyItemTitle.text = story.artist
            binding.storyItemSubtitle.text = story.song
        }

        override fun onClick(v: View) {
            if (v.id == R.id.story_item_menu) {
                onClickAction(ShowMenuAction(story))
                return
            }
            // Uses the adapter position at tap time, not the bound story, so the play action
            // matches the row's current place in the list.
            onClickAction(PlayStoryAction(bindingAdapterPosition))
        }

        override fun onLongClick(v: View): Boolean {
            onClickAction(ShowMenuAction(story))
            // Returning true consumes the long press, so no click follows it.
            return true
        }

        override val backgroundView: View
            get() = binding.backgroundContainer

        override val foregroundView: View
            get() = binding.foregroundContainer
    }
}

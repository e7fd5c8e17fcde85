/*
 * Holds one row of the media list, loading its icon through Glide and filling the title and
 * subtitle from the bound metadata. Taps on the more-actions button, taps on the row and long
 * presses on the row each turn into a MediaListItemAction carrying that metadata.
 */
package com.bribevan.androidradio.common

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.google.android.material.imageview.ShapeableImageView
import com.bribevan.androidradio.R
import kotlinx.android.extensions.LayoutContainer

class MediaItemViewHolder(
    override val containerView: View,
    private val glideRequestManager: RequestManager,
    mediaType: MediaType,
    private val onMediaListItemAction: (MediaListItemAction) -> Unit
) : RecyclerView.ViewHolder(containerView), LayoutContainer, View.OnClickListener, View.OnLongClickListener {

    /**
     * The click listeners are attached only in bind, after this is assigned, so no click can reach
     * the handlers before it is set.
     */
    private lateinit var metadata: RJMediaItemMetadata
    init {
        // The icon is widened only once, when the holder is created, because the adapter gives all
        // its holders the same mediaType.
        if (mediaType == MediaType.VIDEO) {
            containerView.findViewById<ShapeableImageView>(R.id.media_item_icon).let { icon ->
                icon.layoutParams = icon.layoutParams.apply {
                    width = containerView.context.resources.getDimensionPixelSize(R.dimen.list_item_icon_size_video)
                }
            }
        }
    }

    fun bind(metadata: RJMediaItemMetadata) {
        containerView.let { root ->
            root.setOnLongClickListener(this)
            root.setOnClickListener(this)
            root.findViewById<ImageButton>(R.id.media_item_more_actions_btn).setOnClickListener(this)
            this.metadata = metadata
            glideRequestManager.load(metadata.iconUri).into(root.findViewById<ShapeableImageView>(R.id.media_item_icon))
            root.findViewById<TextView>(R.id.media_item_title).text = metadata.title
            root.findViewById<TextView>(R.id.media_item_subtitle).text = metadata.subtitle
        }

    }

    /**
     * Only the more-actions button has its own branch, and it also passes the button view along;
     * any other view (the row root) counts as an item click.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.media_item_more_actions_btn -> onMediaListItemAction(OnMenuClicked(metadata, v))
            else -> onMediaListItemAction(OnItemClicked(metadata))
        }
    }

    override fun onLongClick(v: View): Boolean {
        onMediaListItemAction(OnItemLongPressed(metadata))
        // Returning true consumes the long press, so a normal click does not follow it.
        return true
    }
}

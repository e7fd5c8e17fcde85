/*
 * Shows a podcast show's detail screen in a RecyclerView. The first media item fills a header row
 * with artwork, title, follower and play counts, a follow star, a download-all button and a
 * shuffle button. Every later item is an episode drawn by a Compose-based
 * GlobalMediaItemViewHolder. setData and updateSyncStatusList both redraw every row, so the
 * header's download state is recomputed from syncCallbacks on each rebind. Header clicks go out
 * through Callback, syncCallbacks, or the context cast to Activity or FragmentDataHelper, so the
 * context must be both.
 */
package com.bribevan.androidradio.adapters

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.MyMusicCallbacks
import com.bribevan.androidradio.common.SyncCallbacks
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager

class PodcastShowDetailsAdapter(
    private val mContext: Context,
    private val mCallback: Callback,
    private val syncCallbacks: SyncCallbacks,
    private val myMusicCallbacks: MyMusicCallbacks,
    private val preferenceSettingsManager: PreferenceSettingsManager,
    private val glide: RequestManager,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index 0 is the show itself and indices 1 and up are episodes; getItemViewType,
     * onBindViewHolder, syncStatus and the shuffle button all depend on this layout.
     */
    private var mMediaItems: List<MediaBrowserCompat.MediaItem> = ArrayList()

    /**
     * Receives the header star's follow and unfollow requests; the id comes from the
     * ATTR_PODCAST_ID extra, or is an empty string when that extra is absent.
     */
    interface Callback {
        fun followPodcastShow(podcastShowId: String)
        fun unfollowPodcastShow(podcastShowId: String)
    }

    fun setData(mediaItems: List<MediaBrowserCompat.MediaItem>) {
        // toMutableList makes a new list, so later edits to the caller's list do not reach the
        // adapter; every row, header included, is then rebound.
        mMediaItems = mediaItems.toMutableList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType 0 is returned by getItemViewType for position 0 only, so exactly one header is
        // created per list.
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.podcast_show_details_header, parent, false) as LinearLayout
            return PodcastShowInfoViewHolder(view)
        }
        // Episode rows host their Compose content in a bare ComposeView, whose composition is
        // released in onViewRecycled.
        return GlobalMediaItemViewHolder(
            composeView = ComposeView(parent.context),
            syncCallbacks = syncCallbacks,
            myMusicCallbacks = myMusicCallbacks,
        )
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is GlobalMediaItemViewHolder) {
            // Only episode rows own a composition; the header is a plain inflated layout with
            // nothing to dispose.
            holder.composeView.disposeComposition()
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        val mediaItems = mMediaItems


        if (viewType == 0) {
            // The header always reads item 0, so setData must not be given an empty list while the
            // header is shown.
            val mediaItem = mediaItems[0]
            val headerHolder = holder as PodcastShowInfoViewHolder
            glide.load(mediaItem.description.iconUri).into(headerHolder.mImageView)

            val extras = mediaItem.description.extras
            // The meta line is only written when the show-meta flag is set; otherwise the text
            // view keeps its previous text. For example, followers "12" and plays "40" give "12
            // Followers | 40 Plays", plays alone gives "40 Plays", and neither gives an empty
            // string.
            if (extras?.getBoolean("com.bribevan.androidradio.ATTR_PODCAST_SHOW_META") == true) {
                val followers = extras.getString("com.bribevan.androidradio.ATTR_PODCAST_FOLLOWERS")
                val playCount = extras.getString("com.bribevan.androidradio.ATTR_PODCAST_PLAY_COUNT")

                val builder = StringBuilder()
                if (followers != null) {
                    builder.append("$followers Followers")
                    if (playCount != null) {
                        builder.append(" | ")
                    }
                }
                if (playCount != null) {
                    builder.append("$playCount Plays")
                }

                headerHolder.mMetaTextView.text = builder.toString()
            }

            headerHolder.mTextView.text = mediaItem.description.title

            // getBoolean returns false for a missing key, and a null extras bundle also falls back
            // to false, so the star starts unselected.
            headerHolder.mStarImage.isSelected =
                extras?.getBoolean("com.bribevan.androidradio.ATTR_PODCAST_FOLLOWING") ?: false
            // Stores the item so the click listeners set up in init can read its extras.
            headerHolder.bind(mediaItem)
            // The download icon is selected only when every episode reports as synced; this walks
            // all episodes on each header bind.
            headerHolder.mDownloadImage.isSelected = syncStatus == 2
        } else {
            // The click handler re-reads bindingAdapterPosition at click time rather than using
            // this position, and it ignores clicks once the row is no longer bound (NO_POSITION).
            val mediaItem = mediaItems[position]

            (holder as GlobalMediaItemViewHolder).bind(
                mediaItem = mediaItem,
                type = GlobalMediaItemViewHolder.Companion.MediaItemType.Podcast,
                shape = GlobalMediaItemViewHolder.Companion.ThumbnailShape.RoundedCorners,
                onClick = {
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        (mContext as FragmentDataHelper).onMediaItemSelected(
                            mMediaItems[position],
                        )
                    }
                },
            )
        }
    }

    /**
     * The count includes the header, so a show with 3 episodes gives 4 rows.
     */
    override fun getItemCount() = mMediaItems.size

    // 2 when every episode is synced, otherwise 0
    private val syncStatus: Int
        get() {
            // Starts at 1 to skip the header. With no episodes the loop does nothing and returns
            // 2. Episode statuses [2, 2] give 2, while [2, 1] give 0. An episode without a mediaId
            // gives 0, and any status other than 0 or 1 counts as synced.
            for (i in 1 until mMediaItems.size) {
                val mediaItemId = mMediaItems[i].mediaId
                    ?: return 0
                val songSyncStatus = syncCallbacks.getSyncStatus(mediaItemId)
                if (songSyncStatus == 0 ||
                    songSyncStatus == 1
                ) {
                    return 0
                }
            }
            return 2
        }

    /**
     * Redraws every row; rebinding the header recomputes syncStatus, which is the only
     * sync-dependent state in this adapter.
     */
    fun updateSyncStatusList() {
        notifyDataSetChanged()
    }

    // position 0 is the show header, the rest are episodes
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return 0
        }
        return 1
    }

    /**
     * An inner class, so its listeners can reach the adapter's current list, context, callbacks
     * and syncStatus.
     */
    inner class PodcastShowInfoViewHolder(v: LinearLayout) : RecyclerView.ViewHolder(v) {
        val mImageView: ImageView
        val mStarImage: ImageView
        val mDownloadImage: ImageView
        val mTextView: TextView
        val mMetaTextView: TextView
        /**
         * Set in bind, which must run before any header click, or reading this property throws.
         */
        private lateinit var mMediaItem: MediaBrowserCompat.MediaItem

        init {
            mImageView = v.findViewById(R.id.playlist_photo)
            mDownloadImage = v.findViewById(R.id.download_button)
            mStarImage = v.findViewById(R.id.star_button)
            mTextView = v.findViewById(R.id.playlist_title)
            mMetaTextView = v.findViewById(R.id.meta_text)
            val mRandomImage = v.findViewById<ImageView>(R.id.random_button)
            mStarImage.setOnClickListener {
                val extras: Bundle? = mMediaItem.description.extras
                // Flips the following flag inside the item's own extras bundle, so a later rebind
                // shows the new star state without reloading data. When extras is null the follow
                // branch runs and passes an empty id.
                if (extras?.getBoolean("com.bribevan.androidradio.ATTR_PODCAST_FOLLOWING") == true) {  // unfollow
                    extras.putBoolean("com.bribevan.androidradio.ATTR_PODCAST_FOLLOWING", false)
                    mCallback.unfollowPodcastShow(
                        extras.getString("com.bribevan.androidradio.ATTR_PODCAST_ID") ?: "",
                    )
                    mStarImage.isSelected = false
                } else {  // follow
                    extras?.putBoolean("com.bribevan.androidradio.ATTR_PODCAST_FOLLOWING", true)
                    mCallback.followPodcastShow(
                        extras?.getString("com.bribevan.androidradio.ATTR_PODCAST_ID") ?: "",
                    )
                    mStarImage.isSelected = true
                }
            }

            // Downloading needs both preference checks; otherwise it opens the subscription screen
            // as a browsable item with media id __SUBSCRIPTION__, tagged with the
            // download-all-podcasts paywall source.
            mDownloadImage.setOnClickListener { view: View? ->

                if (preferenceSettingsManager.canDownloadNewMusic &&
                    preferenceSettingsManager.canAccessDownloads
                ) {
                    // Starts a sync only when there is at least one episode and not every episode
                    // is already synced.
                    if (mMediaItems.size > 1 && syncStatus ==
                        0
                    ) {
                        val podcastShowId: String = mMediaItem.description.extras
                            ?.getString("com.bribevan.androidradio.ATTR_PODCAST_ID") ?: ""
                        // The whole show is requested at once: a null first argument and the show
                        // id prefixed with "__PODCAST_SHOW_ID__/".
                        syncCallbacks.addToSyncedMusic(
                            null, "__PODCAST_SHOW_ID__/" + podcastShowId,
                        )
                    }
                } else {
                    (mContext as FragmentDataHelper).onMediaItemSelected(
                        MediaBrowserCompat.MediaItem(
                            MediaDescriptionCompat.Builder().setMediaId(
                                "__SUBSCRIPTION__",
                            ).setExtras(
                                bundleOf(
                                    "com.bribevan.androidradio.ATTR_PAYWALL_SOURCE" to
                                        PaywallSource.DownloadAllPodcasts.id,
                                ),
                            ).build(),
                            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE,
                        ),
                    )
                }
            }

            // Plays from the first episode with the ATTR_SHUFFLE extra through the hosting
            // Activity's MediaControllerCompat, and does nothing when the show has no episodes.
            mRandomImage.setOnClickListener { view: View? ->
                if (mMediaItems.size > 1) {
                    val extras = Bundle()
                    extras.putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true)
                    val mediaController = MediaControllerCompat.getMediaController(
                        mContext as Activity,
                    )
                    mediaController.transportControls
                        .playFromMediaId(mMediaItems[1].mediaId, extras)
                }
            }
        }

        /**
         * Called on every header bind, so the listeners always act on the item currently shown.
         */
        fun bind(mediaItem: MediaBrowserCompat.MediaItem) {
            mMediaItem = mediaItem
        }
    }

}

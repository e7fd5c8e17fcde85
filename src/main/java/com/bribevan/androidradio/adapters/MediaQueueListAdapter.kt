/*
 * Feeds a list of media tree nodes to a RecyclerView, with one Compose-backed holder per row.
 * setData replaces the whole list and rebinds every row. Each bind wraps the click callback so
 * that it receives that row's node.
 */
package com.bribevan.androidradio.adapters

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.bribevan.androidradio.media.library.common.RJMediaTreeNode

class MediaQueueListAdapter(
    private val getSyncStatus: (mediaId: String) -> Int,
    private val onClick: (RJMediaTreeNode) -> Unit,
) : RecyclerView.Adapter<GlobalQueueItemViewHolder>() {

    private var queueItems: List<RJMediaTreeNode> = listOf()
    private var syncStatusList: ArrayList<Int> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GlobalQueueItemViewHolder {
        val view = ComposeView(parent.context)
        return GlobalQueueItemViewHolder(view, getSyncStatus)
    }

    override fun getItemCount(): Int {
        return queueItems.size
    }

    override fun onBindViewHolder(
        holder: GlobalQueueItemViewHolder, position: Int
    ) {
        val item = queueItems[position]
        holder.bind(
            item,
            onClick = {
                this@MediaQueueListAdapter.onClick(item)
            }
        )
    }

    override fun onViewRecycled(holder: GlobalQueueItemViewHolder) {
        // Drops the row's composition when the holder is recycled; the next bind's setContent
        // composes it again.
        holder.composeView.disposeComposition()
    }

    fun setData(queueItems: List<RJMediaTreeNode>) {
        this.queueItems = queueItems

        syncStatusList.clear()
        for (item in queueItems) {
            syncStatusList.add(item.metadata.downloadStatus.status)
        }
        // A full-set change rebinds every visible row, since no per-item diff is computed.
        notifyDataSetChanged()
    }

}

/*
 * Renders the category listing as two kinds of rows: section title rows, and rows that each hold a
 * nested grid of category tiles. getItemViewType maps each CategoriesListItem subtype to a
 * view-type constant. onCreateViewHolder inflates the binding for that constant, and
 * onBindViewHolder casts the item back to the subtype the holder expects. Each grid row passes its
 * item list to its own CategoriesGridAdapter. That adapter shares this adapter's Glide request
 * manager and click callback, so tile taps reach the same onItemClick given here.
 */
package com.bribevan.androidradio.search.ui.view

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bribevan.androidradio.R
import com.bribevan.androidradio.databinding.CategoryGridRecyclerViewBinding
import com.bribevan.androidradio.databinding.CategoryTitleListItemBinding
import com.bribevan.androidradio.search.ui.model.CategoryItem

/**
 * These view-type codes are returned by getItemViewType; 0 has no branch in onCreateViewHolder, so
 * a position mapped to it would throw there.
 */
private const val VIEW_TYPE_UNSUPPORTED = 0
private const val VIEW_TYPE_SECTION = 1
private const val VIEW_TYPE_GRID = 2

internal class CategoriesAdapter(
    private val glideRequestManager: RequestManager,
    private val onItemClick: (CategoryItem) -> Unit,
) : ListAdapter<CategoriesListItem, RecyclerView.ViewHolder>(CategoriesListItem.DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_TYPE_SECTION -> {
                val binding = CategoryTitleListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SectionTitleViewHolder(binding)
            }

            VIEW_TYPE_GRID -> {
                val binding = CategoryGridRecyclerViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                GridViewHolder(binding)
            }

            else -> throw IllegalStateException("Unsupported viewType [$viewType]")
        }

    /**
     * The cast holds because the holder was created for this position's view type, and
     * getItemViewType derives that type from the same item subtype.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SectionTitleViewHolder -> holder.bind(getItem(position) as CategoriesListItem.Section)
            is GridViewHolder -> holder.bind(getItem(position) as CategoriesListItem.Grid)

            else -> throw IllegalStateException("ViewHolder type [${holder::class.java.name}] is unsupported")
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is CategoriesListItem.Grid -> VIEW_TYPE_GRID
            is CategoriesListItem.Section -> VIEW_TYPE_SECTION
            else -> VIEW_TYPE_UNSUPPORTED
        }
    }

    internal inner class SectionTitleViewHolder(val binding: CategoryTitleListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(section: CategoriesListItem.Section) {
            binding.title.text = section.title
        }
    }

    internal inner class GridViewHolder(binding: CategoryGridRecyclerViewBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The nested adapter is created once per holder, on first use, and kept across rebinds.
         * Each grid row therefore owns one adapter, and submitList diffs against the list that row
         * showed before.
         */
        private val adapter: CategoriesGridAdapter by lazy {
            CategoriesGridAdapter(
                glideRequestManager = glideRequestManager,
                onItemClick = onItemClick
            )
        }

        /**
         * The decoration and adapter are attached once in init rather than in bind; otherwise a
         * recycled holder would stack another decoration on every rebind.
         */
        init {
            binding.listingCategoriesRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                val spacing =
                    binding.root.context.resources.getDimensionPixelSize(R.dimen.spacing_l)

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Consecutive positions are treated as pairs that form a row. With spacing 16,
                    // position 0 gets top 16, right 8 and bottom 8, and position 3 gets top 8,
                    // left 8 and bottom 8. Gaps between rows and between the two columns then add
                    // up to 16, and the first row also gets 16 above it.
                    val childAdapterPosition = parent.getChildAdapterPosition(view)
                    if (childAdapterPosition < 2) {
                        outRect.top = spacing
                    } else {
                        outRect.top = spacing / 2
                    }

                    if (childAdapterPosition % 2 == 0) {
                        outRect.right = spacing / 2
                    } else {
                        outRect.left = spacing / 2
                    }

                    outRect.bottom = spacing / 2
                }
            })
            binding.listingCategoriesRecyclerView.adapter = adapter
        }

        /**
         * Only the item list is forwarded; the nested ListAdapter works out the changes itself.
         */
        fun bind(grid: CategoriesListItem.Grid) {
            adapter.submitList(grid.items)
        }
    }
}

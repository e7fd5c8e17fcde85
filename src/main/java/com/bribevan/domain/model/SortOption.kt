package com.bribevan.domain.model

/**
 * An enum class that represents the available sorting options.
 */
enum class SortOption {
    /**
     * Sort by title.
     */
    Title,
    /**
     * Sort by recently added.
     */
    RecentlyAdded
}

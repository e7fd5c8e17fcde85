/*
 * Describes a section header's title, see-all flag, link and link arguments.
 */
package com.bribevan.androidradio.common.models

interface SectionHeaderItemDelegate {
    val title: Int
    val showSeeAll: Boolean
    val link: String
    val args: List<String>
}

/*
 * Groups a section title with its ordered, immutable list of value rows.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.viewinfo

import kotlinx.collections.immutable.ImmutableList

data class ViewInfoSection(val title: ViewInfoSectionTitle, val values: ImmutableList<ViewInfoValue>)

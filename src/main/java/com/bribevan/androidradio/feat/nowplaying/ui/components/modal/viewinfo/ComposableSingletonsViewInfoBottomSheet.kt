/*
 * Holds two fixed composable lambdas that each render ViewInfoBottomSheet with hard-coded
 * ViewInfoSheetState data: one with seven sections and one with four. Every section pairs a
 * ViewInfoSectionTitle, either a string resource or literal text, with a persistent list of
 * ViewInfoValue rows. All values are already formatted as display strings, so the sheet receives
 * text rather than numbers or dates. Neither lambda keeps state between invocations, and each
 * passes a no-op lambda as the sheet's second argument.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.viewinfo

import androidx.compose.runtime.Composable

import com.bribevan.androidradio.R

import kotlinx.collections.immutable.persistentListOf

object ComposableSingletonsViewInfoBottomSheet {
    /**
     * The larger sample: five resource-titled sections come first, then two literal-text titles.
     * This mixes both ViewInfoSectionTitle variants in one sheet. Only the artists section and the
     * "Music" section carry a second ViewInfoValue argument, and it always equals the first; every
     * other row passes null. This gives the sheet both row shapes side by side, and one section
     * with three rows.
     */
    internal val fullViewInfoSheet =
        @Composable {
            // The state argument is named and the trailing lambda is positional. Kotlin allows
            // that mix only when the named argument is also in its own position, so state must
            // remain the first parameter of ViewInfoBottomSheet for this call to compile. The
            // empty lambda means anything the sheet invokes through that parameter has no effect.
            ViewInfoBottomSheet(
                state =
                    ViewInfoSheetState(
                        artistLabel = "Sasy & Donya",
                        title = "Gentleman (Ft Masoud Jahani)",
                        sections =
                            persistentListOf(
                                ViewInfoSection(
                                    title =
                                        ViewInfoSectionTitle.Resource(R.string.artists),
                                    rows =
                                        persistentListOf(
                                            ViewInfoValue("Sasy", "Sasy"),
                                            ViewInfoValue("Donya", "Donya"),
                                            ViewInfoValue(
                                                "Masoud Jahani",
                                                "Masoud Jahani",
                                            ),
                                        ),
                                ),
                                ViewInfoSection(
                                    title =
                                        ViewInfoSectionTitle.Resource(R.string.song),
                                    rows = persistentListOf(ViewInfoValue("Gentleman", null)),
                                ),
                                ViewInfoSection(
                                    title =
                                        ViewInfoSectionTitle.Resource(R.string.view_info_released),
                                    rows =
                                        persistentListOf(
                                            ViewInfoValue("Oct 4, 2026", null),
                                        ),
                                ),
                                ViewInfoSection(
                                    title =
                                        ViewInfoSectionTitle.Resource(R.string.view_info_plays),
                                    rows =
                                        persistentListOf(
                                            ViewInfoValue("7,707,472", null),
                                        ),
                                ),
                                ViewInfoSection(
                                    title =
                                        ViewInfoSectionTitle.Resource(R.string.view_info_likes),
                                    rows =
                                        persistentListOf(ViewInfoValue("13,591", null)),
                                ),
                                ViewInfoSection(
                                    title = ViewInfoSectionTitle.Text("Music"),
                                    rows =
                                        persistentListOf(
                                            ViewInfoValue(
                                                "Masoud Jahani",
                                                "Masoud Jahani",
                                            ),
                                        ),
                                ),
                                ViewInfoSection(
                                    title = ViewInfoSectionTitle.Text("Lyrics"),
                                    rows = persistentListOf(ViewInfoValue("Ali Bahreini", null)),
                                ),
                            ),
                    ),
                { },
            )
        }

    /**
     * The smaller sample has four sections, each holding a single row. Its first section uses a
     * literal-text title that repeats the sheet's own title string. Every row passes null as the
     * second ViewInfoValue argument, so this sample covers a sheet with no rows of the two-value
     * shape. The count strings are shorter than in the full sample.
     */
    internal val shortViewInfoSheet =
        @Composable {
            // This call uses the same shape as the full sample: named state first, then a no-op
            // lambda in the second position. A change to the ViewInfoBottomSheet parameter order
            // therefore affects both calls alike.
            ViewInfoBottomSheet(
                state =
                    ViewInfoSheetState(
                        artistLabel = "DJ Taba",
                        title = "Abo Atash 128",
                        sections =
                            persistentListOf(
                                ViewInfoSection(
                                    title = ViewInfoSectionTitle.Text("Abo Atash 128"),
                                    rows = persistentListOf(ViewInfoValue("DJ Taba", null)),
                                ),
                                ViewInfoSection(
                                    title =
                                        ViewInfoSectionTitle.Resource(R.string.view_info_released),
                                    rows =
                                        persistentListOf(
                                            ViewInfoValue("Oct 4, 2026", null),
                                        ),
                                ),
                                ViewInfoSection(
                                    title =
                                        ViewInfoSectionTitle.Resource(R.string.view_info_plays),
                                    rows = persistentListOf(ViewInfoValue("120,300", null)),
                                ),
                                ViewInfoSection(
                                    title =
                                        ViewInfoSectionTitle.Resource(R.string.view_info_likes),
                                    rows = persistentListOf(ViewInfoValue("2,410", null)),
                                ),
                            ),
                    ),
                { },
            )
        }
}

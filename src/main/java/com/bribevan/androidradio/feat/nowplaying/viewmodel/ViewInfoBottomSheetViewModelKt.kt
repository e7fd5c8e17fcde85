package com.bribevan.androidradio.feat.nowplaying.viewmodel

import kotlin.text.Regex
import kotlin.text.RegexOption

private const val ARTIST_SEPARATOR = ","
/**
 * The spaces are part of this separator, so "A&B" contains no match for it.
 */
private const val COLLABORATOR_SEPARATOR = " & "
private const val CREDIT_TAG_SEPARATOR = ","
private const val LEADING_COLLABORATOR_PREFIX = "& "

// Matches a "(Ft ...)", "(Feat ...)" or "(Featuring ...)" credit with its leading
// whitespace, ignoring case.
internal val FEATURING_SUFFIX =
    Regex("""\s*\((Ft|Feat|Featuring)[^)]*\)""", RegexOption.IGNORE_CASE)

// Captures the artist list inside "(Ft ...)", "(Feat ...)" or "(Featuring ...)",
// with an optional dot after the tag, ignoring case.
internal val FEATURED_ARTISTS =
    Regex("""\((?:Ft|Feat|Featuring)\.?\s+([^)]*)\)""", RegexOption.IGNORE_CASE)

/*
 * Adds the sid query parameter to a URL and keeps any fragment after the new parameter.
 */
package com.bribevan.domain.share

internal const val SHARE_ID_QUERY_PARAM = "sid"

fun appendShareId(url: String, sid: String): String {
    val hashIndex = url.indexOf('#')
    val withoutFragment = if (hashIndex == -1) url else url.substring(0, hashIndex)
    val fragment = if (hashIndex == -1) "" else url.substring(hashIndex)
    val separator = when {
        withoutFragment.indexOf('?') == -1 -> "?"
        // A trailing "?" already acts as the separator, so none is added: "a?#f" becomes
        // "a?sid=x#f".
        withoutFragment.indexOf('?') == withoutFragment.lastIndex -> ""
        else -> "&"
    }

    return "$withoutFragment$separator$SHARE_ID_QUERY_PARAM=$sid$fragment"
}

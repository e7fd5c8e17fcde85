/*
 * Normalizes typed input into a redeem code: keeps letters and digits, uppercases with the root
 * locale, caps it at twelve characters and groups them by four.
 */
package com.bribevan.androidradio.billing.ui.redeem

import java.util.Locale
import kotlin.text.chunked
import kotlin.text.take

private const val REDEEM_CODE_LENGTH = 12

private const val REDEEM_CODE_GROUP_LENGTH = 4

/**
 * Example: "ab c1-23d4ef5g6h7" becomes "ABC1-23D4-EF5G". Shorter input gives a short last group,
 * and empty input gives empty.
 */
fun formatSubscriptionRedeemCode(value: String): String =
    value
        .filter { it.isLetterOrDigit() }
        .uppercase(Locale.ROOT)
        .take(REDEEM_CODE_LENGTH)
        .chunked(REDEEM_CODE_GROUP_LENGTH)
        .joinToString("-")

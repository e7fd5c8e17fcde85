/*
 * String helpers that accept null, plus thousands grouping of integer strings.
 */
package com.bribevan.utils.kotlin.ext

import java.text.DecimalFormat

private const val GROUPED_NUMBER_PATTERN = "#,###"

public fun String?.toIntOrZero(): Int = this?.toIntOrNull() ?: 0

public fun String?.isNotEmptyOrNull(): Boolean = !isNullOrEmpty()

public fun String.ensureTrailingSlash(): String = when {
    endsWith("/") -> this
    else -> "$this/"
}

public fun String?.takeUnlessEmpty(): String? = this?.takeUnless { it.isEmpty() }

/**
 * Text that is not an Int, including values beyond Int range, comes back unchanged; "1234567"
 * becomes "1,234,567" when the default locale groups with commas.
 */
public fun String.toGroupedNumber(): String = toIntOrNull()
    ?.let { num -> DecimalFormat(GROUPED_NUMBER_PATTERN).format(num) }
    ?: this

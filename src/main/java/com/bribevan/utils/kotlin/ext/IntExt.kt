/*
 * Int parity tests and seconds-to-milliseconds conversion.
 */
package com.bribevan.utils.kotlin.ext

private const val ONE_SEC_MS = 1000

public fun Int.isOdd(): Boolean = this % 2 != 0

public fun Int.isEven(): Boolean = this % 2 == 0

/**
 * The Long multiply keeps values above about 2.1 million seconds from overflowing.
 */
public fun Int.secondsToMillis(): Long = this * ONE_SEC_MS.toLong()

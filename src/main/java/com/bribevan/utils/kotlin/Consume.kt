/*
 * Runs block, then always returns true; exceptions from block propagate.
 */
package com.bribevan.utils.kotlin

public inline fun consume(block: () -> Unit): Boolean = true.also { block() }

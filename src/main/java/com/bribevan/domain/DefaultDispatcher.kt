/*
 * Distinct type wrapping a CoroutineDispatcher, usually unboxed at runtime.
 */
package com.bribevan.domain

import kotlinx.coroutines.CoroutineDispatcher

@JvmInline
value class DefaultDispatcher(val value: CoroutineDispatcher)

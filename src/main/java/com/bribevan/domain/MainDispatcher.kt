/*
 * Wrapper that only accepts a MainCoroutineDispatcher, not any plain dispatcher.
 */
package com.bribevan.domain

import kotlinx.coroutines.MainCoroutineDispatcher

@JvmInline
value class MainDispatcher(val value: MainCoroutineDispatcher)

/*
 * Separate inline wrapper type, so it can't be mixed up with other dispatchers.
 */
package com.bribevan.domain

import kotlinx.coroutines.CoroutineDispatcher

@JvmInline
value class IODispatcher(val value: CoroutineDispatcher)

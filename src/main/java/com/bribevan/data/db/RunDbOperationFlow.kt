package com.bribevan.data.db

import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/**
 * Runs a DAO's observing query: an error from the query is logged under [tag] with [operation],
 * like the DAOs' one-shot operations, and then passed on to the collector.
 */
fun <T> runDbOperationFlow(tag: String, operation: String, block: () -> Flow<T>): Flow<T> =
    block().catch { e ->
        log(LogDestination.LocalAndRemote, LogPriority.Error, tag, e) { "Error: $operation" }
        throw e
    }

@JvmName("runDbOperationFlowWithTag")
fun <T> String.runDbOperationFlow(operation: String, block: () -> Flow<T>): Flow<T> =
    runDbOperationFlow(this, operation, block)

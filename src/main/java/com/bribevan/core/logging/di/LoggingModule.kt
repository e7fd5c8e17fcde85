/*
 * Builds a Koin module that exposes the passed-in DebugLogging instance as a singleton.
 */
package com.bribevan.core.logging.di

import com.bribevan.core.logging.DebugLogging
import org.koin.dsl.module

fun loggingModule(debugLogging: DebugLogging) = module {
    single<DebugLogging> { debugLogging }
}

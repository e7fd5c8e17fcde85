/*
 * Singleton NetworkState for the connected case, matched with == or is.
 */
package com.bribevan.androidradio.common

object NetworkConnected: NetworkState()

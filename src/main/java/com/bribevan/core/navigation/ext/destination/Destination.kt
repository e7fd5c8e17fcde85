/*
 * Extension builders that wrap a Destination in the matching NavCommand kind.
 */
package com.bribevan.core.navigation.ext.destination

import com.bribevan.core.navigation.Destination
import com.bribevan.core.navigation.NavCommand

/**
 * Options default to a fresh NavCommand.Options() when omitted.
 */
fun Destination.to(options: NavCommand.Options = NavCommand.Options()) = NavCommand.To(this, options)

fun Destination.replace(options: NavCommand.Options = NavCommand.Options()) = NavCommand.Replace(this, options)

fun Destination.dialog() = NavCommand.Dialog(this)

fun Destination.sheet() = NavCommand.BottomSheet(this)

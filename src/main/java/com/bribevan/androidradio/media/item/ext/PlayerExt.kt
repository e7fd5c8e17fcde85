/*
 * Null-safe player checks: a null player never has a command enabled, otherwise isCommandAvailable
 * decides, as for stop.
 */
package com.bribevan.androidradio.media.item.ext

import com.google.android.exoplayer2.Player

fun Player?.commandEnabled(@Player.Command command: Int): Boolean =
    this != null && isCommandAvailable(command)

fun Player?.isStopEnabled(): Boolean =
    commandEnabled(Player.COMMAND_STOP)

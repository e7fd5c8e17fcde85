/*
 * Models navigation requests as a sealed set of commands, so when-expressions over a command must
 * cover every kind; To and Replace also carry Options flags.
 */
package com.bribevan.core.navigation

sealed interface NavCommand<out D : Destination> {
    data class To<Dst : Destination>(
        val destination: Dst,
        val options: Options = Options()
    ) : NavCommand<Dst>

    data class Replace<Dst : Destination>(
        val destination: Dst,
        val options: Options = Options()
    ) : NavCommand<Dst>

    data class Pop(val inclusiveToRoute: String? = null) : NavCommand<Destination>

    data class Dialog<Dst : Destination>(val destination: Dst) : NavCommand<Dst>
    data class BottomSheet<Dst : Destination>(val destination: Dst) : NavCommand<Dst>

    /**
     * All three flags default to true, so a To or Replace built without explicit options has every
     * flag enabled.
     */
    data class Options(
        val singleTop: Boolean = true,
        val restoreState: Boolean = true,
        val saveStateOnPop: Boolean = true
    )
}

package com.bribevan.core.ui.modal.sheet

/**
 * Marker interface for typed bottom sheet actions.
 *
 * Implement this interface on sealed action classes or enums to enable
 * type-safe handling of bottom sheet option selections.
 *
 * Example:
 * ```kotlin
 * sealed interface PlaylistActions : RJMenuBottomSheetAction {
 *     data object Edit : PlaylistActions
 *     data object Delete : PlaylistActions
 * }
 * ```
 *
 */
interface RJMenuBottomSheetAction

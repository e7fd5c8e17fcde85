package com.bribevan.core.imagecropper

/**
 * Which part of the crop UI a drag started on.
 *
 * Move and resize are tracked as one sealed type, so a drag can only ever
 * target one of them at a time.
 */
sealed interface DragTarget {

    /** A corner handle, being dragged to resize the crop window. */
    data class Handle(val corner: Corner) : DragTarget

    /** The crop window's interior, being moved as a whole. */
    data object Window : DragTarget

    /** The image itself, outside the crop window. */
    data object Image : DragTarget
}

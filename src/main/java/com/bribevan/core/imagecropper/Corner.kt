package com.bribevan.core.imagecropper

/** The four corner handles of the resizable crop window. */
enum class Corner { TopLeft, TopRight, BottomLeft, BottomRight }

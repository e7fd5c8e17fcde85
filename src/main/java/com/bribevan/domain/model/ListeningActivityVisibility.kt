/*
 * Each visibility level carries a fixed integer code, from NOBODY at 0 up to EVERYONE at 2.
 */
package com.bribevan.domain.model

enum class ListeningActivityVisibility(val value: Int) {
    NOBODY(0), FOLLOWING(1), EVERYONE(2)
}

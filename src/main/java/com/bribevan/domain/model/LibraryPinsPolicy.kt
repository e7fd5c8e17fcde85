/*
 * Caps library pins at six: canAddPin(5) is true, canAddPin(6) false.
 */
package com.bribevan.domain.model

object LibraryPinsPolicy {
    const val MAX_PINS = 6

    fun canAddPin(currentPinCount: Int): Boolean = currentPinCount < MAX_PINS
}

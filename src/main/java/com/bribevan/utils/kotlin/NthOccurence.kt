/*
 * Index of the 1-based n-th occurrence of c, or -1.
 */
package com.bribevan.utils.kotlin

public fun String.nthOccurrence(n: Int, c: Char): Int {
    if (n <= 0) return -1

    var count = 0

    for ((i, char) in withIndex()) {
        // For "banana", n=2 and 'a', this returns 3.
        if (char == c && ++count == n) {
            return i
        }
    }

    return -1
}

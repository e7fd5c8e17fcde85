package com.bribevan.androidradio.media.library.audio

// Tracks the minimum over the most recent `windowSize` pushes -- the value just pushed
// and the last `windowSize - 1` before it -- in O(1) amortized time.
//
// Expired entries leave by position, and entries stored after them are never smaller
// than they are, so popping expired positions from the front and discarding dominated
// values from the back keeps the minimum at the front.
class SlidingWindowMinimum(
    private val windowSize: Int,
    private val fillValue: Double,
) {
    // One more slot than the window holds: a new value is stored before expired entries
    // are popped, so the ring briefly holds one extra entry.
    private val capacity = windowSize + 1

    init {
        require(windowSize > 0) { "windowSize must be positive, but was $windowSize" }
    }

    /**
     * This is a deque in a ring, with values non-decreasing from head to back.
     */
    private val values = DoubleArray(capacity)
    private val positions = LongArray(capacity)
    private var head = 0
    private var count = 0
    private var nextPosition = 0L

    init {
        reset()
    }

    // The current minimum. The buffer is never empty: reset() and every push leave at
    // least one entry.
    val minimum: Double get() = values[head]

    fun push(value: Double) {
        // Discard entries from the back that are not smaller than the new value.
        while (count > 0 && values[(head + count - 1) % capacity] >= value) {
            count -= 1
        }

        val slot = (head + count) % capacity
        values[slot] = value
        positions[slot] = nextPosition
        count += 1

        // The window holds the newest position plus the `windowSize - 1` before it.
        val oldestAllowed = nextPosition - windowSize + 1
        // The newest entry is always inside the window, so this loop stops with count of at least
        // 1.
        while (positions[head] < oldestAllowed) {
            head = (head + 1) % capacity
            count -= 1
        }

        nextPosition += 1
    }

    fun reset() {
        head = 0
        count = 1
        values[0] = fillValue
        // The fill value stands in for the pushes before the first one.
        positions[0] = -1
        nextPosition = 0
    }
}

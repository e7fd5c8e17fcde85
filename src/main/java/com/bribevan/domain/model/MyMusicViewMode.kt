/*
 * Maps integer ids to list or grid mode; fromIdOrDefault returns default, List unless given, for
 * unknown ids.
 */
package com.bribevan.domain.model

enum class MyMusicViewMode(val id: Int) {
    List(0),
    Grid(1);

    companion object {
        fun fromIdOrDefault(id: Int, default: MyMusicViewMode = List): MyMusicViewMode =
            entries.firstOrNull { it.id == id } ?: default
    }
}

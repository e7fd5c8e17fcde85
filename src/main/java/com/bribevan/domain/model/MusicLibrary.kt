package com.bribevan.domain.model

/** A library page (home, specials, ...) as its list of sections. */
data class MusicLibrary(
    val sections: List<LibrarySection>,
)

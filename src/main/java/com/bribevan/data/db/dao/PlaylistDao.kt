package com.bribevan.data.db.dao

/**
 * Top-level private, so it cannot clash with TAG constants in other files of this package.
 */
private const val TAG = "PlaylistDao"

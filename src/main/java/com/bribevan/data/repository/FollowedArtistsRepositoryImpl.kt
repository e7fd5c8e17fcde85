package com.bribevan.data.repository

/**
 * File-private, so it cannot clash with a TAG in other files of this package.
 */
private const val TAG = "FollowedArtistsRepositoryImpl"

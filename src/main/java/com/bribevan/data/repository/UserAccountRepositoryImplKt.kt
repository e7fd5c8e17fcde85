package com.bribevan.data.repository

/**
 * Private to this file, so it does not clash with same-named TAG constants elsewhere in the
 * package.
 */
private const val TAG: String = "UserAccountRepositoryImpl"

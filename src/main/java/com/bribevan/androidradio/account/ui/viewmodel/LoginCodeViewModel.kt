package com.bribevan.androidradio.account.ui.viewmodel

/**
 * Expected login code length, a compile-time constant shared across the package.
 */
const val CODE_LENGTH = 6

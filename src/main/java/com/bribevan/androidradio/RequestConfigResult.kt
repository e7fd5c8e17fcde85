/*
 * Carries two Boolean flags, fromResume and showVpnDialog, as one immutable value with data-class
 * equality.
 */
package com.bribevan.androidradio

data class RequestConfigResult(val fromResume: Boolean, val showVpnDialog: Boolean)

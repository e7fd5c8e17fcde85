package com.bribevan.androidradio.account.ui.viewmodel

private const val MIN_PASSWORD_LENGTH = 6

private const val MIN_AGE = 13L

// Deliberately not a full RFC 5322 check -- just a non-empty local
// part and a domain containing a dot that is neither its first nor
// its last character, to catch obvious typos such as "name@".
private fun isSignupEmailValid(email: String): Boolean {
    val at = email.indexOf('@')
    if (at <= 0 || at >= email.lastIndex) return false
    val domain = email.substring(at + 1)
    val dot = domain.indexOf('.')
    if (dot <= 0 || dot >= domain.lastIndex) return false
    return true
}

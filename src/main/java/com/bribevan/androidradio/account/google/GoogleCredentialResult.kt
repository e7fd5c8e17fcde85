package com.bribevan.androidradio.account.google

/** Outcome of the Google credential sheet. */
sealed interface GoogleCredentialResult {
  /** User successfully picked an account; [idToken] is the Google ID token. */
  data class Success(val idToken: String) : GoogleCredentialResult

  /** User dismissed the credential sheet — not an error. */
  data object Cancelled : GoogleCredentialResult

  /** Credential Manager or token parsing failed. */
  data class Failed(val cause: Throwable?) : GoogleCredentialResult
}

/*
 * Asks Credential Manager for a Sign in with Google credential and reduces the outcome to a
 * GoogleCredentialResult. The web client ID is read from the app's manifest meta-data once, when
 * the provider is constructed, and is passed as the server client ID of the request.
 * requestIdToken returns Success only for a Google ID token credential; cancellation becomes
 * Cancelled, and every other handled exception or credential type becomes Failed after being
 * logged.
 */
package com.bribevan.androidradio.account.google

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.bribevan.core.logging.Log

/**
 * Obtains a Google ID token via Android Credential Manager. When the user cancels the
 * native account sheet this resolves to [GoogleCredentialResult.Cancelled], not a failure.
 */
class GoogleCredentialProvider(private val context: Context) {

  private val credentialManager = CredentialManager.create(context)
  /**
   * Evaluated during construction, so a missing meta-data entry makes the constructor itself throw
   * rather than requestIdToken.
   */
  private val webClientId = context.webClientId()

  @Suppress("ReturnCount")
  suspend fun requestIdToken(): GoogleCredentialResult {
    val googleIdOption = GetSignInWithGoogleOption.Builder(serverClientId = webClientId).build()
    val request = GetCredentialRequest.Builder().addCredentialOption(googleIdOption).build()

    return try {
      // Suspends while the system account sheet is shown; each call builds a fresh request and may
      // show the sheet again.
      val response = credentialManager.getCredential(context = context, request = request)
      val credential = response.credential
      // Any other credential type, such as a password, is logged and turned into Failed with a
      // null cause.
      if (
        credential is CustomCredential &&
          credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
      ) {
        // createFrom can throw GoogleIdTokenParsingException, which the last catch handles.
        val idToken = GoogleIdTokenCredential.createFrom(credential.data).idToken
        GoogleCredentialResult.Success(idToken = idToken)
      } else {
        Log.e(
          tag = TAG,
          message = "Credential Manager returned an unexpected credential type: ${credential.type}",
        )
        GoogleCredentialResult.Failed(cause = null)
      }
    } catch (e: GetCredentialCancellationException) {
      GoogleCredentialResult.Cancelled
    } catch (e: NoCredentialException) {
      // No Google account is signed in on the device / none available for sign-in.
      Log.w(
        tag = TAG,
        message = "No Google account is available for sign-in on this device",
        throwable = e,
      )
      GoogleCredentialResult.Failed(cause = e)
    } catch (e: GetCredentialException) {
      Log.e(
        tag = TAG,
        message = "Google credential request failed: ${e.type}",
        throwable = e,
      )
      GoogleCredentialResult.Failed(cause = e)
    } catch (e: GoogleIdTokenParsingException) {
      Log.e(
        tag = TAG,
        message = "Google ID token could not be parsed",
        throwable = e,
      )
      GoogleCredentialResult.Failed(cause = e)
    }
  }
}

private const val TAG = "GoogleCredentialProvider"

const val WEB_CLIENT_ID_KEY = "com.bribevan.androidradio.GOOGLE_WEB_CLIENT_ID"

@Suppress("MagicNumber") // API 33+ branch needs the PackageManager.ApplicationInfoFlags.of(128) bitmask.
private fun Context.webClientId(): String {
  val appInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      packageManager.getApplicationInfo(
        packageName,
        PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()),
      )
    } else {
      @Suppress("DEPRECATION")
      packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
    }
  // Throws IllegalArgumentException when the metaData bundle is null or lacks the key.
  return requireNotNull(appInfo.metaData?.getString(WEB_CLIENT_ID_KEY)) {
    "Manifest meta-data $WEB_CLIENT_ID_KEY is missing"
  }
}

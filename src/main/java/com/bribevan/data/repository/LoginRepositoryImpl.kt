/*
 * Turns each login-related call on BribeVanAPI into the domain result types that LoginRepository
 * declares. Every method builds a request body, awaits the API's NetworkResult, and branches first
 * on the transport outcome (Success or Failure). It then branches on the server's success flag and
 * on whether required fields are present. Failures and malformed replies are logged, either
 * through the LogSinks chain with a fresh iterator per message or through Log.recordNonFatal, and
 * are returned as error values. The class keeps no state beyond the injected api, so nothing is
 * cached between calls.
 */
package com.bribevan.data.repository

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.network.NetworkResult
import com.bribevan.core.network.describe
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.LoginCodeRequestBody
import com.bribevan.data.service.model.LoginCodeVerifyRequestBody
import com.bribevan.data.service.model.LoginRequestBody
import com.bribevan.data.service.model.LogoutRequestBody
import com.bribevan.data.service.model.SessionResumeRequestBody
import com.bribevan.data.service.model.SignupEmailCheckRequestBody
import com.bribevan.domain.model.LoginResponse
import com.bribevan.domain.model.SessionResumeResult
import com.bribevan.domain.model.SignupEmailCheckResult
import com.bribevan.domain.repository.LoginRepository
import com.bribevan.domain.repository.SuccessOrErrorResult

/**
 * Implements LoginRepository by delegating each operation to api and mapping the reply; api is the
 * only dependency.
 */
class LoginRepositoryImpl(
    private val api: BribeVanAPI
) : LoginRepository {

    /**
     * deviceId is sent to the server as device_id. LoginResponse.Success takes userId first and
     * the device token second.
     */
    override suspend fun login(email: String, password: String, deviceId: String): LoginResponse {
        // The request body is built inline and the NetworkResult is matched in the same
        // expression, so the value of the when is the method's return value.
        return when (val result = api.login(
            LoginRequestBody(
                email = email,
                password = password,
                deviceId = deviceId
            )
        )) {
            is NetworkResult.Success -> {
                val response = result.data
                // response.success decides between a logged-in result and InvalidCredentials; a
                // false flag is treated as the server rejecting the email/password pair, and its
                // msg is passed through.
                if (response.success) {
                    val cookie = response.userId
                    val deviceToken = response.deviceToken
                    // Both fields must be non-null for Success; a reply with success=true but
                    // either field null goes to the else branch instead of producing a partial
                    // result.
                    if (cookie != null && deviceToken != null) {
                        // The message goes to the first accepting sink and the sinks after it.
                        val iterator = LogSinks.sinks.iterator()
                        // firstAcceptingSink advances the iterator until a sink accepts this
                        // destination, priority and tag, and sendToSinks continues from that same
                        // position, so every log call needs its own fresh iterator.
                        val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Info, "LoginRepositoryImpl")
                        // A null sink means no sink accepted an Info message for this tag, and the
                        // message is dropped without error.
                        if (sink != null) {
                            Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Info, "LoginRepositoryImpl", "Login succeeded via password", null)
                        }
                        LoginResponse.Success(cookie, deviceToken)
                    } else {
                        // The message records only whether each field was present (true or false),
                        // not the id or token values themselves.
                        val err = IllegalStateException("Login succeeded but fields missing: userId=${cookie != null}, deviceToken=${deviceToken != null}")
                        Log.recordNonFatal("LoginRepositoryImpl", err)
                        // Here the server's msg is kept in the Error, unlike the transport-failure
                        // branch below, which has no server reply to read.
                        LoginResponse.Error(response.msg)
                    }
                } else {
                    LoginResponse.InvalidCredentials(response.msg)
                }
            }
            is NetworkResult.Failure -> {
                // Every Failure subtype lands here; result.describe() supplies the log text, while
                // the caller only sees Error(null).
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, "LoginRepositoryImpl")
                if (sink != null) {
                    Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, "LoginRepositoryImpl", "Failed to login: ${result.describe()}", null)
                }
                LoginResponse.Error(null)
            }
        }
    }

    override suspend fun checkSignupEmail(email: String): SignupEmailCheckResult {
        return when (val result = api.checkSignupEmail(SignupEmailCheckRequestBody(email = email))) {
            is NetworkResult.Success -> {
                // success=true maps to Available; false maps to Unavailable with the server's msg
                // as the reason.
                if (result.data.success) {
                    SignupEmailCheckResult.Available
                } else {
                    SignupEmailCheckResult.Unavailable(result.data.msg)
                }
            }
            is NetworkResult.Failure -> {
                // A transport failure gives the parameterless Error, so the caller can tell it
                // apart from a server-side Unavailable answer.
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, "LoginRepositoryImpl")
                if (sink != null) {
                    Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, "LoginRepositoryImpl", "Failed to check signup email: ${result.describe()}", null)
                }
                SignupEmailCheckResult.Error
            }
        }
    }

    override suspend fun requestLoginCode(email: String): SuccessOrErrorResult {
        return when (val result = api.requestLoginCode(LoginCodeRequestBody(email = email))) {
            is NetworkResult.Success -> {
                // Both a server refusal and a transport failure map to SuccessOrErrorResult.Error;
                // only the refusal carries the server's msg, and the failure branch always passes
                // null.
                if (result.data.success) {
                    SuccessOrErrorResult.Success
                } else {
                    SuccessOrErrorResult.Error(result.data.msg)
                }
            }
            is NetworkResult.Failure -> {
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, "LoginRepositoryImpl")
                if (sink != null) {
                    Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, "LoginRepositoryImpl", "Failed to request login code: ${result.describe()}", null)
                }
                SuccessOrErrorResult.Error(null)
            }
        }
    }

    /**
     * Follows the same branches and log priorities as login, but sends the code in place of the
     * password.
     */
    override suspend fun verifyLoginCode(email: String, code: String, deviceId: String): LoginResponse {
        return when (val result = api.verifyLoginCode(
            LoginCodeVerifyRequestBody(email = email, code = code, deviceId = deviceId)
        )) {
            is NetworkResult.Success -> {
                val response = result.data
                if (response.success) {
                    val cookie = response.userId
                    val deviceToken = response.deviceToken
                    if (cookie != null && deviceToken != null) {
                        val iterator = LogSinks.sinks.iterator()
                        val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Info, "LoginRepositoryImpl")
                        if (sink != null) {
                            Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Info, "LoginRepositoryImpl", "Login succeeded via code", null)
                        }
                        LoginResponse.Success(cookie, deviceToken)
                    } else {
                        val err = IllegalStateException("Login code verify succeeded but fields missing: userId=${cookie != null}, deviceToken=${deviceToken != null}")
                        Log.recordNonFatal("LoginRepositoryImpl", err)
                        // Unlike login, the missing-field case here returns Error(null) rather
                        // than passing response.msg along.
                        LoginResponse.Error(null)
                    }
                } else {
                    LoginResponse.InvalidCredentials(response.msg)
                }
            }
            is NetworkResult.Failure -> {
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, "LoginRepositoryImpl")
                if (sink != null) {
                    Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, "LoginRepositoryImpl", "Failed to verify login code: ${result.describe()}", null)
                }
                LoginResponse.Error(null)
            }
        }
    }

    /**
     * Unlike the other methods, Failure is split by subtype so that an explicit rejection
     * (success=false, HTTP 401 or 403) yields Unauthenticated, while anything else yields
     * NetworkError. For example, an HttpError with code 401 returns Unauthenticated and one with
     * code 500 returns NetworkError. The when is an expression without else, so it must cover
     * every Failure subtype, and a new subtype needs its own branch here.
     */
    override suspend fun resumeSession(
        deviceId: String,
        deviceToken: String
    ): SessionResumeResult {
        return when (val result = api.resumeSession(
            SessionResumeRequestBody(deviceId = deviceId, deviceToken = deviceToken)
        )) {
            is NetworkResult.Success -> {
                val response = result.data
                if (response.success) {
                    val cookie = response.userId
                    val newToken = response.deviceToken
                    if (cookie != null && newToken != null) {
                        // This path has no log call; the token from the reply, not the deviceToken
                        // argument, is what the result carries.
                        SessionResumeResult.Success(cookie, newToken)
                    } else {
                        // Success without the required fields is reported as a network error.
                        val err = IllegalStateException("Session resume succeeded but fields missing: userId=${cookie != null}, deviceToken=${newToken != null}")
                        Log.recordNonFatal("LoginRepositoryImpl", err)
                        SessionResumeResult.NetworkError
                    }
                } else {
                    // Server rejected the session.
                    val iterator = LogSinks.sinks.iterator()
                    val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Info, "LoginRepositoryImpl")
                    if (sink != null) {
                        Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Info, "LoginRepositoryImpl", "Session resume rejected (success=false); treating as unauthenticated", null)
                    }
                    SessionResumeResult.Unauthenticated
                }
            }
            is NetworkResult.Failure.HttpError -> {
                // Only 401 and 403 count as a rejection and are logged at Info; every other HTTP
                // code is logged at Error and returned as NetworkError.
                if (result.cause.code == 401 || result.cause.code == 403) {
                    val iterator = LogSinks.sinks.iterator()
                    val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Info, "LoginRepositoryImpl")
                    if (sink != null) {
                        Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Info, "LoginRepositoryImpl", "Session resume rejected (http=${result.cause.code}); treating as unauthenticated", null)
                    }
                    SessionResumeResult.Unauthenticated
                } else {
                    val iterator = LogSinks.sinks.iterator()
                    val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, "LoginRepositoryImpl")
                    if (sink != null) {
                        Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, "LoginRepositoryImpl", "Failed to resume session: ${result.describe()}", null)
                    }
                    SessionResumeResult.NetworkError
                }
            }
            is NetworkResult.Failure.NetworkConnectionError,
            is NetworkResult.Failure.Timeout,
            is NetworkResult.Failure.ParsingError,
            is NetworkResult.Failure.UnexpectedCancellation -> {
                val iterator = LogSinks.sinks.iterator()
                // These transport-level failures are logged at Warn, below the Error priority used
                // above for unexpected HTTP codes.
                val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Warn, "LoginRepositoryImpl")
                if (sink != null) {
                    Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Warn, "LoginRepositoryImpl", "Failed to resume session: ${result.describe()}", null)
                }
                SessionResumeResult.NetworkError
            }
        }
    }

    /**
     * Returns Unit whatever the outcome: a false success flag or a transport failure is only
     * logged at Warn, so callers get no signal that the server-side logout did not take place.
     */
    override suspend fun logoutWithDevice(deviceId: String) {
        when (val result = api.logoutWithDevice(
            body = LogoutRequestBody(deviceId = deviceId)
        )) {
            is NetworkResult.Success -> {
                // A reply with success=true is not logged.
                if (!result.data.success) {
                    val iterator = LogSinks.sinks.iterator()
                    val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Warn, "LoginRepositoryImpl")
                    if (sink != null) {
                        Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Warn, "LoginRepositoryImpl", "Logout with device returned success=false", null)
                    }
                }
            }
            is NetworkResult.Failure -> {
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Warn, "LoginRepositoryImpl")
                if (sink != null) {
                    Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Warn, "LoginRepositoryImpl", "Failed to logout with device: ${result.describe()}", null)
                }
            }
        }
    }
}

/*
 * Runs the account use cases against reflective fakes that record each call and its arguments. A
 * fake preferences store answers the device id, token and email. One shared
 * PersistAuthenticatedSession uses it, and its refresh jobs run on an Unconfined scope. Each test
 * calls one use case and checks both its result and the calls made on the fakes, or the calls that
 * are missing.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.fake
import com.bribevan.domain.model.LoginResponse
import com.bribevan.domain.model.PasswordUpdateResult
import com.bribevan.domain.repository.AnalyticsRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LoginRepository
import com.bribevan.domain.repository.SubscriptionsRepository
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.domain.repository.UserAccountRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Logging in (code or password) and setting or changing the password. */
class AccountUseCasesTest {

    /**
     * Only these three getters are answered. Every other preference call is recorded and returns
     * null, false or 0, depending on its return type.
     */
    private val pref = fake<GlobalPreferencesRepository>(
        "getDeviceId" to { _ -> "device-1" },
        "getDeviceToken" to { _ -> "token-1" },
        "getUserEmail" to { _ -> "sara@example.com" },
    )
    /**
     * Unconfined runs launched refreshes right away on the calling thread, so they finish before
     * the test asserts.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * The subscription and user refreshes get fakes with no answers, so their calls return null.
     */
    private val persistSession = PersistAuthenticatedSession(
        fake<AnalyticsRepository>().instance,
        pref.instance,
        RefreshSubscriptionDetails(scope, pref.instance, fake<SubscriptionsRepository>().instance),
        RefreshUser(scope, fake<UserAccountRepository>().instance, pref.instance),
    )

    @Test
    fun aValidLoginCodeStoresTheSession() = runBlocking {
        val login = fake<LoginRepository>("verifyLoginCode" to { _ -> LoginResponse.Success("42", "token-2") })

        // The use case is called through its invoke operator with an email and a code.
        val result = VerifyLoginCode(login.instance, persistSession, pref.instance)("sara@example.com", "123456")

        assertEquals(VerifyCodeResult.Success, result)
        // Only the first three arguments are checked, and the device id must be the one the
        // preferences returned.
        assertEquals(listOf("sara@example.com", "123456", "device-1"), login.args["verifyLoginCode"]?.take(3))
        // The stored account info is the email plus the user id and token from the login answer.
        assertEquals(listOf("sara@example.com", "42", "token-2"), pref.args["updateAccountInfo"])
    }

    @Test
    fun wrongPasswordIsReportedAndNothingIsStored() = runBlocking {
        val login = fake<LoginRepository>("login" to { _ -> LoginResponse.InvalidCredentials("Wrong password") })

        val result = AuthenticateAccount(login.instance, persistSession, pref.instance)("sara@example.com", "x")

        assertEquals(AuthenticateResult.InvalidCredentials("Wrong password"), result)
        // A refused login must not reach updateAccountInfo.
        assertFalse("updateAccountInfo" in pref.calls)
    }

    /**
     * Each call builds new accounts but shares pref, so within one test pref.args keeps the last
     * arguments of each method.
     */
    private fun updatePassword(
        mode: PasswordUpdateMode,
        newPassword: String = "new-pass",
        answer: PasswordUpdateResult = PasswordUpdateResult.Success("token-3"),
    ): Pair<UpdatePasswordResult, List<String>> {
        val accounts = fake<UserAccountRepository>("updatePassword" to { _ -> answer })
        val result = runBlocking { UpdatePassword(accounts.instance, pref.instance)(mode, newPassword, newPassword) }
        return result to accounts.calls
    }

    @Test
    fun passwordUpdateChecksItsFieldsAndStoresTheNewToken() {
        // An empty current password in Change mode gives MissingFields before the repository is
        // called, so the call list is empty.
        assertEquals(UpdatePasswordResult.MissingFields to emptyList<String>(), updatePassword(PasswordUpdateMode.Change("")))
        assertEquals(UpdatePasswordResult.MissingFields, updatePassword(PasswordUpdateMode.Set, newPassword = "").first)

        assertEquals(UpdatePasswordResult.Success, updatePassword(PasswordUpdateMode.Set).first)
        // The token from the Success answer is stored, and the old stored password is cleared.
        assertEquals(listOf("token-3"), pref.args["updateDeviceToken"])
        assertTrue("clearLegacyPassword" in pref.calls)

        // A malformed server answer becomes UnexpectedResponse.
        val malformed = updatePassword(PasswordUpdateMode.Change("old"), answer = PasswordUpdateResult.MalformedResponse)
        assertEquals(UpdatePasswordResult.UnexpectedResponse, malformed.first)
    }

    @Test
    fun passwordUpdateNeedsAStoredDeviceToken() {
        // With no answers, getDeviceToken returns null, which is the missing-token case.
        val noToken = fake<GlobalPreferencesRepository>()
        val accounts = fake<UserAccountRepository>()

        val result = runBlocking { UpdatePassword(accounts.instance, noToken.instance)(PasswordUpdateMode.Set, "a", "a") }

        assertEquals(UpdatePasswordResult.NoDeviceTokenFound, result)
        // The use case stops before calling the account repository.
        assertTrue(accounts.calls.isEmpty())
    }

    @Test
    fun changedPasswordWhoseReloginFailsAsksToLogInAgain() = runBlocking {
        val accounts = fake<UserAccountRepository>("changePassword" to { _ -> SuccessOrErrorResult.Success })
        val login = fake<LoginRepository>("login" to { _ -> LoginResponse.Error(null) })

        // The change succeeds, but the re-login that follows returns Error.
        val result = ChangePassword(accounts.instance, login.instance, pref.instance)("old", "new-pass", "new-pass")

        // A failed re-login still reports the change as done, but asks the user to log in again,
        // and the stored account info is cleared.
        assertEquals(ChangePasswordResult.SuccessReloginRequired, result)
        // The re-login uses the stored email, the new password and the stored device id.
        assertEquals(listOf("sara@example.com", "new-pass", "device-1"), login.args["login"]?.take(3))
        assertTrue("clearAccountInfo" in pref.calls)
    }
}

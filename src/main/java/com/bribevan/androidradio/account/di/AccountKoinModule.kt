/*
 * Declares the Koin bindings for the account, onboarding and profile screens. Factory entries
 * build a new object on each request, and viewModel entries let Koin tie each view model to the
 * screen that owns it. The factoryOf and viewModelOf forms take every constructor argument from
 * the graph. The lambda forms pass some values in by hand: the Android context or application,
 * Dispatchers.Main, or parameters the caller supplies when it asks for the view model.
 */
package com.bribevan.androidradio.account.di

import com.bribevan.androidradio.account.ui.viewmodel.AppleAuthViewModel
import com.bribevan.androidradio.account.ui.viewmodel.ChangePasswordViewModel
import com.bribevan.androidradio.account.ui.viewmodel.ForgotPasswordViewModel
import com.bribevan.androidradio.account.ui.viewmodel.GoogleAuthViewModel
import com.bribevan.androidradio.account.ui.viewmodel.LinkAccountViewModel
import com.bribevan.androidradio.account.ui.viewmodel.LoginCodeViewModel
import com.bribevan.androidradio.account.ui.viewmodel.SignUpViewModel
import com.bribevan.androidradio.onboarding.OnBoardingActivityViewModel
import com.bribevan.androidradio.onboarding.PermissionsStorage
import com.bribevan.androidradio.profile.GetProfilePlaylists
import com.bribevan.androidradio.profile.ui.viewmodel.EditProfileViewModel
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileViewModel
import com.bribevan.androidradio.profile.usersmediaitems.UsersMediaItemsViewModel
import com.bribevan.domain.IODispatcher
import com.bribevan.androidradio.sync.SyncUserContent
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** Log in, sign up, passwords, onboarding and the profile pages: their view models and what only they use. */
val accountKoinModule = module {
    // The content sync that every way of signing in runs once the session exists.
    factoryOf(::SyncUserContent)
    // A factory, so Koin calls getInstance again on every injection rather than keeping its own
    // single object.
    factory { PermissionsStorage.getInstance(androidContext()) }

    viewModelOf(::LoginCodeViewModel)
    viewModelOf(::SignUpViewModel)
    viewModelOf(::GoogleAuthViewModel)
    viewModelOf(::AppleAuthViewModel)
    // The context and Dispatchers.Main are passed directly; only the remaining argument comes from
    // the graph.
    viewModel { ForgotPasswordViewModel(androidContext(), get()) }
    viewModel { ChangePasswordViewModel(get(), Dispatchers.Main, get()) }
    // Email and provider are injection parameters the caller must pass in this order; Koin hands
    // them over by position, so a missing or reordered parameter fails when the view model is
    // resolved.
    viewModel { (email: String, provider: com.bribevan.domain.model.AuthProvider) ->
        LinkAccountViewModel(email, provider, get(), get(), get())
    }
    // The flow type is a required injection parameter; the application and the other two arguments
    // come from Koin.
    viewModel { (type: com.bribevan.androidradio.onboarding.OnboardingFlowType) ->
        OnBoardingActivityViewModel(androidApplication(), get(), get(), type)
    }

    // The third argument is the dispatcher held in the IODispatcher binding's value, not the
    // binding itself.
    factory { GetProfilePlaylists(get(), get(), get<IODispatcher>().value) }
    // userName is nullable, but the caller still passes it as an injection parameter, null
    // included.
    viewModel { (userName: String?) -> UserProfileViewModel(userName, get(), get(), get(), get()) }
    viewModelOf(::UsersMediaItemsViewModel)
    viewModel { EditProfileViewModel(androidApplication(), get(), get(), get(), get(), get(), Dispatchers.Main) }
}

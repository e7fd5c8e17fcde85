/*
 * Builds the authentication navigation graph in Compose. It holds a method picker that starts
 * Google and Apple sign-in in place, an email login with a forgot-password screen, and a provider
 * account-linking screen. It also holds a nested signup graph with four email steps plus a
 * provider profile-completion step. Each destination turns its view model's one-shot UI events
 * into NavController moves or into a call to onAuthenticated, whose flag is true only when the
 * birthday/gender step reports SignedUp. The Google and link view models are scoped to their own
 * back-stack entries, the Apple view model comes from the caller, and every signup-graph
 * destination shares one view model held by the graph's entry.
 */
package com.bribevan.androidradio.account.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.bribevan.androidradio.account.apple.AppleSignInTabLauncher
import com.bribevan.androidradio.account.google.GoogleCredentialProvider
import com.bribevan.androidradio.account.ui.view.AuthMethodPickerScreen
import com.bribevan.androidradio.account.ui.view.ForgotPasswordScreenRoot
import com.bribevan.androidradio.account.ui.view.LinkAccountScreen
import com.bribevan.androidradio.account.ui.view.LoginCodeRoot
import com.bribevan.androidradio.account.ui.view.SignUpBirthdayGenderScreen
import com.bribevan.androidradio.account.ui.view.SignUpEmailScreen
import com.bribevan.androidradio.account.ui.view.SignUpPasswordScreen
import com.bribevan.androidradio.account.ui.view.SignUpProfileScreen
import com.bribevan.androidradio.account.ui.viewmodel.AppleAuthAction
import com.bribevan.androidradio.account.ui.viewmodel.AppleAuthEvent
import com.bribevan.androidradio.account.ui.viewmodel.AppleAuthViewModel
import com.bribevan.androidradio.account.ui.viewmodel.GoogleAuthAction
import com.bribevan.androidradio.account.ui.viewmodel.GoogleAuthEvent
import com.bribevan.androidradio.account.ui.viewmodel.GoogleAuthViewModel
import com.bribevan.androidradio.account.ui.viewmodel.LinkAccountEvent
import com.bribevan.androidradio.account.ui.viewmodel.LinkAccountViewModel
import com.bribevan.androidradio.account.ui.viewmodel.SignUpAction
import com.bribevan.androidradio.account.ui.viewmodel.SignUpEvent
import com.bribevan.androidradio.account.ui.viewmodel.SignUpViewModel
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.domain.model.AuthProvider
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/** Slide-transition duration for the auth flow. */
private const val SLIDE_DURATION_MS = 300

/**
 * Type-safe auth navigation host.
 *
 * Starts at [AuthDestination.AuthMethodPicker] for [startMode]; from there the user continues
 * with email login, the signup graph, or Google / Apple sign-in.
 */
@Composable
public fun AuthNavHost(
    startMode: AuthMode,
    appleAuthViewModel: AppleAuthViewModel,
    onAuthenticated: (isSignUp: Boolean) -> Unit,
    onExit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The controller is remembered across recompositions; every callback below navigates through
    // this one instance, so the back stack survives state changes of the host.
    val navController = rememberNavController()
    // The picker is the root of the stack, so popping any first step of a flow (email login, link
    // verify, or the first signup step) lands back on the picker for the same mode.
    val startDestination: AuthDestination =
        AuthDestination.AuthMethodPicker(mode = startMode)

    // Forward navigations slide both screens toward Start, and pops slide toward End, so going
    // back visually reverses going forward; all four transitions last SLIDE_DURATION_MS (300 ms).
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
        enterTransition = { slideIn(AnimatedContentTransitionScope.SlideDirection.Start) },
        exitTransition = { slideOut(AnimatedContentTransitionScope.SlideDirection.Start) },
        popEnterTransition = { slideIn(AnimatedContentTransitionScope.SlideDirection.End) },
        popExitTransition = { slideOut(AnimatedContentTransitionScope.SlideDirection.End) },
    ) {
        // Hosts both social sign-in flows. Google results arrive as events from a view model
        // scoped to this entry; Apple results arrive through a caller-supplied view model that
        // outlives this entry.
        composable<AuthDestination.AuthMethodPicker> { backStackEntry ->
            val route: AuthDestination.AuthMethodPicker = backStackEntry.toRoute()

            // Google and Apple sign-in start directly from the picker.
            val googleViewModel: GoogleAuthViewModel = koinViewModel()
            // Read together with the Apple state further down to derive one loading flag and one
            // error for the picker screen.
            val googleUiState by googleViewModel.state.collectAsStateWithLifecycle()
            val context = LocalContext.current
            // Keyed on context, so a new provider is built only when the composition's context
            // changes, not on every recomposition.
            val credentialProvider = remember(context) {
                GoogleCredentialProvider(context)
            }
            // Coroutines launched here are cancelled when the picker leaves composition, so an
            // in-flight credential request does not outlive the screen that asked for it.
            val scope = rememberCoroutineScope()
            // Keyed on the view model instance: if a different Google view model is supplied, the
            // old effect is disposed through GoogleAuthDisposable before a new one starts.
            DisposableEffect(googleViewModel) {
                GoogleAuthDisposable(googleViewModel)
            }

            // Collected with RESUMED as the lifecycle state, so navigation or credential requests
            // are driven from this picker only while it is the resumed screen.
            ConsumeSideEffects(
                flow = googleViewModel.uiEvents,
                lifecycleState = Lifecycle.State.RESUMED,
                consumeEvent = { event ->
                    when (event) {
                        is GoogleAuthEvent.RequestCredential ->
                            if (googleViewModel.isCurrentAttempt(event.attempt)) {
                                // Only the attempt the view model still considers current is
                                // served; a RequestCredential from an older click is dropped, so
                                // two overlapping requests cannot both reach
                                // requestGoogleCredential.
                                scope.launch {
                                    requestGoogleCredential(
                                        provider = credentialProvider,
                                        event = event,
                                        viewModel = googleViewModel,
                                    )
                                }
                            }

                        // false marks a login, not a sign-up; only the birthday/gender step passes
                        // true.
                        GoogleAuthEvent.LoggedIn ->
                            onAuthenticated(false)

                        is GoogleAuthEvent.SignupRequired ->
                            navController.navigate(
                                AuthDestination.ProviderProfileCompletion(
                                    provider = AuthProvider.Google,
                                    email = event.email,
                                    name = event.name,
                                    username = event.username,
                                ),
                            ) {
                                // Guards against a repeated SignupRequired event stacking a second
                                // profile-completion screen; the same reason applies to every
                                // launchSingleTop below. This destination sits inside SignUpGraph,
                                // so navigating to it also puts the graph entry on the stack,
                                // which signUpViewModel relies on.
                                launchSingleTop = true
                            }

                        is GoogleAuthEvent.LinkRequired ->
                            navController.navigate(
                                AuthDestination.ProviderLinkVerify(
                                    provider = AuthProvider.Google,
                                    email = event.email,
                                ),
                            ) {
                                launchSingleTop = true
                            }
                    }
                },
            )

            // Unlike Google, this view model is not created per entry, so its state survives a
            // Login/SignUp mode switch that replaces the picker entry.
            val appleViewModel = appleAuthViewModel
            val appleUiState by appleViewModel.state.collectAsStateWithLifecycle()
            // Runs on every resume, including the first one and the return from the browser tab,
            // so the view model can tell whether authorization came back without a callback.
            LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
                appleViewModel.onAction(AppleAuthAction.ReturnedWithoutCallback)
            }
            ConsumeSideEffects(
                flow = appleViewModel.uiEvents,
                lifecycleState = Lifecycle.State.RESUMED,
                consumeEvent = { event ->
                    when (event) {
                        is AppleAuthEvent.OpenAuthorizationUrl -> {
                            // The launcher's boolean is reported back, so the view model learns
                            // whether the URL actually opened and can leave its loading state when
                            // it did not.
                            val launched = AppleSignInTabLauncher.launch(context, event.url)
                            appleViewModel.onAction(
                                if (launched) {
                                    AppleAuthAction.AuthorizationUrlOpened
                                } else {
                                    AppleAuthAction.AuthorizationUrlLaunchFailed
                                },
                            )
                        }
                        AppleAuthEvent.LoggedIn ->
                            onAuthenticated(false)
                        is AppleAuthEvent.SignupRequired ->
                            navController.navigate(
                                AuthDestination.ProviderProfileCompletion(
                                    provider = AuthProvider.Apple,
                                    email = event.email,
                                    name = event.name,
                                    username = event.username,
                                ),
                            ) {
                                launchSingleTop = true
                            }
                        is AppleAuthEvent.LinkRequired ->
                            navController.navigate(
                                AuthDestination.ProviderLinkVerify(
                                    provider = AuthProvider.Apple,
                                    email = event.email,
                                ),
                            ) {
                                launchSingleTop = true
                            }
                    }
                },
            )

            // Two flows feed one screen: loading is shown while either provider is busy, and the
            // Apple error wins over the Google error when both are set. Each Continue button
            // therefore clears the other provider's error first, so a stale message from one
            // provider does not mask the other.
            AuthMethodPickerScreen(
                mode = route.mode,
                onContinueWithEmail = {
                    // Email option: Login opens email login, SignUp starts the signup graph.
                    when (route.mode) {
                        // The current route's mode decides the email path: Login goes to the
                        // standalone email login, SignUp enters the nested signup graph at
                        // SignUpEmail.
                        AuthMode.Login -> navController.navigate(AuthDestination.EmailLogin) {
                            launchSingleTop = true
                        }
                        AuthMode.SignUp -> navController.navigate(AuthDestination.SignUpGraph) {
                            launchSingleTop = true
                        }
                    }
                },
                onContinueWithApple = {
                    googleViewModel.onAction(GoogleAuthAction.ErrorDismissed)
                    appleViewModel.onAction(AppleAuthAction.AppleClicked)
                },
                onContinueWithGoogle = {
                    appleViewModel.onAction(AppleAuthAction.ErrorDismissed)
                    googleViewModel.onAction(GoogleAuthAction.GoogleClicked)
                },
                isLoading = googleUiState.isLoading || appleUiState.isLoading,
                error = appleUiState.error ?: googleUiState.error,
                onSwitchMode = { nextMode ->
                    navController.switchPickerMode(nextMode)
                },
                onBackPressed = {
                    googleViewModel.onAction(GoogleAuthAction.ErrorDismissed)
                    appleViewModel.onAction(AppleAuthAction.ErrorDismissed)
                    onExit()
                },
            )
        }

        // Email login needs no route arguments; success is reported as a login (false), and the
        // entered email is forwarded to the forgot-password screen.
        composable<AuthDestination.EmailLogin> {
            LoginCodeRoot(
                onSuccess = {
                    onAuthenticated(false)
                },
                onForgotPassword = { email ->
                    navController.navigate(AuthDestination.ForgotPassword(email = email)) {
                        // Passing the email in the route lets the forgot-password screen start
                        // prefilled; the value may be whatever the login screen held, including
                        // empty.
                        launchSingleTop = true
                    }
                },
                onBackPressed = { navController.popBackStack() },
            )
        }

        // The email is read back from the route rather than shared state, so it is restored with
        // the back-stack entry.
        composable<AuthDestination.ForgotPassword> { backStackEntry ->
            val route: AuthDestination.ForgotPassword = backStackEntry.toRoute()
            ForgotPasswordScreenRoot(
                initialEmail = route.email,
                onBackPressed = { navController.popBackStack() },
            )
        }

        // Reached from either provider's LinkRequired event; the route carries which provider and
        // which email are to be linked.
        composable<AuthDestination.ProviderLinkVerify> { backStackEntry ->
            val route: AuthDestination.ProviderLinkVerify = backStackEntry.toRoute()
            // The route's email and provider are handed to the view model as creation parameters;
            // because the view model is scoped to this entry, a new entry with other arguments
            // gets its own instance.
            val linkViewModel: LinkAccountViewModel = koinViewModel {
                parametersOf(route.email, route.provider)
            }
            val uiState by linkViewModel.state.collectAsStateWithLifecycle()
            ConsumeSideEffects(
                flow = linkViewModel.uiEvents,
                lifecycleState = Lifecycle.State.RESUMED,
                consumeEvent = { event ->
                    when (event) {
                        // Linking ends the auth flow as a login, not a sign-up.
                        LinkAccountEvent.Linked -> onAuthenticated(false)
                    }
                },
            )
            LinkAccountScreen(
                state = uiState,
                onAction = linkViewModel::onAction,
                onBackPressed = { navController.popBackStack() },
            )
        }

        // ---- Signup sub-graph: email -> password -> profile -> birthday/gender ----
        navigation<AuthDestination.SignUpGraph>(
            startDestination = AuthDestination.SignUpEmail,
        ) {
            // Every signup step obtains the same view model from the graph entry, so values
            // entered here are still there on later steps and after a back press.
            composable<AuthDestination.SignUpEmail> { backStackEntry ->
                val viewModel = signUpViewModel(navController, backStackEntry)
                val uiState by viewModel.state.collectAsStateWithLifecycle()
                ConsumeSideEffects(
                    flow = viewModel.uiEvents,
                    lifecycleState = Lifecycle.State.RESUMED,
                    consumeEvent = { event ->
                        when (event) {
                            // Only EmailAccepted moves forward from here; the other events belong
                            // to later steps, which collect from the same shared view model.
                            SignUpEvent.EmailAccepted ->
                                navController.navigate(AuthDestination.SignUpPassword) {
                                    launchSingleTop = true
                                }

                            // Ignoring the other steps' events keeps this step from reacting to
                            // them, since every step listens to one shared event stream.
                            SignUpEvent.PasswordAccepted,
                            SignUpEvent.ProfileAccepted,
                            SignUpEvent.SignedUp,
                            -> Unit
                        }
                    },
                )
                SignUpEmailScreen(
                    state = uiState,
                    onAction = viewModel::onAction,
                    onBackPressed = {
                        // Tell the VM about the back press, then pop this step.
                        viewModel.onAction(SignUpAction.BackPressed)
                        navController.popBackStack()
                    },
                )
            }

            // Second signup step: it advances to the profile step on PasswordAccepted and ignores
            // events meant for the other steps.
            composable<AuthDestination.SignUpPassword> { backStackEntry ->
                val viewModel = signUpViewModel(navController, backStackEntry)
                val uiState by viewModel.state.collectAsStateWithLifecycle()
                ConsumeSideEffects(
                    flow = viewModel.uiEvents,
                    lifecycleState = Lifecycle.State.RESUMED,
                    consumeEvent = { event ->
                        when (event) {
                            SignUpEvent.PasswordAccepted ->
                                navController.navigate(AuthDestination.SignUpProfile) {
                                    launchSingleTop = true
                                }

                            SignUpEvent.EmailAccepted,
                            SignUpEvent.ProfileAccepted,
                            SignUpEvent.SignedUp,
                            -> Unit
                        }
                    },
                )
                SignUpPasswordScreen(
                    state = uiState,
                    onAction = viewModel::onAction,
                    onBackPressed = {
                        // Tell the VM about the back press, then pop this step.
                        viewModel.onAction(SignUpAction.BackPressed)
                        navController.popBackStack()
                    },
                )
            }

            // Third step of the email signup path; ProfileAccepted leads to birthday/gender, the
            // same target as provider profile completion.
            composable<AuthDestination.SignUpProfile> { backStackEntry ->
                val viewModel = signUpViewModel(navController, backStackEntry)
                val uiState by viewModel.state.collectAsStateWithLifecycle()
                ConsumeSideEffects(
                    flow = viewModel.uiEvents,
                    lifecycleState = Lifecycle.State.RESUMED,
                    consumeEvent = { event ->
                        when (event) {
                            SignUpEvent.ProfileAccepted ->
                                navController.navigate(AuthDestination.SignUpBirthdayGender) {
                                    launchSingleTop = true
                                }

                            SignUpEvent.EmailAccepted,
                            SignUpEvent.PasswordAccepted,
                            SignUpEvent.SignedUp,
                            -> Unit
                        }
                    },
                )
                SignUpProfileScreen(
                    state = uiState,
                    onAction = viewModel::onAction,
                    onBackPressed = {
                        // Tell the VM about the back press, then pop this step.
                        viewModel.onAction(SignUpAction.BackPressed)
                        navController.popBackStack()
                    },
                )
            }

            // Entry point for Google or Apple users with no account yet. It skips the email and
            // password steps and reuses the profile screen with the shared signup view model.
            composable<AuthDestination.ProviderProfileCompletion> { backStackEntry ->
                val route: AuthDestination.ProviderProfileCompletion = backStackEntry.toRoute()
                // The graph entry exists here even though this step was navigated to directly from
                // the picker, because entering a nested graph destination also pushes the graph.
                val viewModel = signUpViewModel(navController, backStackEntry)
                val uiState by viewModel.state.collectAsStateWithLifecycle()
                // A second collection keeps the State object itself, not a snapshot value, so
                // dispatchProviderCompletion can read the state as it changes while its coroutine
                // runs.
                val uiStateHolder = viewModel.state.collectAsStateWithLifecycle()
                // Keyed on the back-stack entry, so the provider's email, name and username are
                // dispatched once per entry and not again on recomposition.
                LaunchedEffect(backStackEntry) {
                    dispatchProviderCompletion(route, viewModel, uiStateHolder)
                }
                ConsumeSideEffects(
                    flow = viewModel.uiEvents,
                    lifecycleState = Lifecycle.State.RESUMED,
                    consumeEvent = { event ->
                        when (event) {
                            // Same target as the email path's profile step, so both signup paths
                            // converge on birthday/gender.
                            SignUpEvent.ProfileAccepted ->
                                navController.navigate(AuthDestination.SignUpBirthdayGender) {
                                    launchSingleTop = true
                                }

                            SignUpEvent.EmailAccepted,
                            SignUpEvent.PasswordAccepted,
                            SignUpEvent.SignedUp,
                            -> Unit
                        }
                    },
                )
                // Back here sends BackPressed and pops straight back to the picker, since no email
                // or password step lies beneath this one.
                SignUpProfileScreen(
                    state = uiState,
                    onAction = viewModel::onAction,
                    onBackPressed = {
                        viewModel.onAction(SignUpAction.BackPressed)
                        navController.popBackStack()
                    },
                )
            }

            // Final step shared by both signup paths; it is the only destination that reports a
            // sign-up.
            composable<AuthDestination.SignUpBirthdayGender> { backStackEntry ->
                val viewModel = signUpViewModel(navController, backStackEntry)
                val uiState by viewModel.state.collectAsStateWithLifecycle()
                // Signup completes on the VM's SignedUp event.
                ConsumeSideEffects(
                    flow = viewModel.uiEvents,
                    lifecycleState = Lifecycle.State.RESUMED,
                    consumeEvent = { event ->
                        when (event) {
                            // true tells the caller the user just created an account rather than
                            // logging in.
                            SignUpEvent.SignedUp -> onAuthenticated(true)
                            SignUpEvent.EmailAccepted,
                            SignUpEvent.PasswordAccepted,
                            SignUpEvent.ProfileAccepted,
                            -> Unit
                        }
                    },
                )
                SignUpBirthdayGenderScreen(
                    state = uiState,
                    onAction = viewModel::onAction,
                    onBackPressed = {
                        // Tell the VM about the back press, then pop this step.
                        viewModel.onAction(SignUpAction.BackPressed)
                        navController.popBackStack()
                    },
                )
            }
        }
    }
}

/**
 * Enter transition for every destination, parameterised by direction so the same helper serves
 * forward (Start) and pop (End) moves.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.slideIn(
    towards: AnimatedContentTransitionScope.SlideDirection,
): EnterTransition {
    return slideIntoContainer(
        towards = towards,
        animationSpec = tween(SLIDE_DURATION_MS),
    )
}

/**
 * Exit counterpart of slideIn with the same duration, so entering and leaving screens move
 * together.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.slideOut(
    towards: AnimatedContentTransitionScope.SlideDirection,
): ExitTransition {
    return slideOutOfContainer(
        towards = towards,
        animationSpec = tween(SLIDE_DURATION_MS),
    )
}

/**
 * Returns a [SignUpViewModel] scoped to the [AuthDestination.SignUpGraph] back-stack entry,
 * so the signup steps (email → password → profile → birthday/gender) share one ViewModel.
 */
@Composable
private fun signUpViewModel(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
): SignUpViewModel {
    // The lookup runs once per step entry. getBackStackEntry throws if SignUpGraph is not on the
    // stack, which cannot happen for callers declared inside the navigation block.
    val signupGraphEntry = remember(backStackEntry) {
        navController.getBackStackEntry<AuthDestination.SignUpGraph>()
    }
    // Using the graph entry as the ViewModelStoreOwner yields one instance for all signup steps;
    // it is cleared when the graph entry leaves the back stack.
    return koinViewModel(viewModelStoreOwner = signupGraphEntry)
}

private fun NavController.switchPickerMode(nextMode: AuthMode) {
    // Example: stack [Picker(Login)] becomes [Picker(SignUp)]. The inclusive popUpTo removes the
    // old picker first, then the new one is pushed, so repeated toggling never grows the stack.
    // The old entry's Google view model goes with it, while the Apple view model, owned by the
    // caller, is kept.
    navigate(AuthDestination.AuthMethodPicker(mode = nextMode)) {
        // Replace the picker so Login/SignUp switches don't stack.
        popUpTo<AuthDestination.AuthMethodPicker> { inclusive = true }
        // Prevents a duplicate picker if the same switch is triggered twice before the first
        // navigation settles.
        launchSingleTop = true
    }
}

/*
 * Hosts the settings screens in a Compose nav host that opens at a destination read from the
 * launching intent. Callers start it through launchSettingsActivity, which stores the
 * destination's enum name as an extra. From an Activity it starts for a result, so the profile
 * callback can return NAVIGATE_TO_PROFILE_KEY; from other contexts it starts plainly. Logging out
 * stops playback through the media library view model and relaunches the launcher intent.
 */
package com.bribevan.androidradio.settings.ui.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import com.bribevan.androidradio.main.MediaLibraryViewModel
import com.bribevan.androidradio.settings.ui.navigation.SettingsNavHost
import com.bribevan.androidradio.settings.ui.viewmodel.SettingsViewModel
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.ext.activity.enableEdgeToEdgeWithLightIcons
import com.bribevan.core.utils.android.context.getLauncherIntent
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class SettingsActivity : ComponentActivity() {
    private val viewModel by viewModel<SettingsViewModel>()
    private val mediaLibraryViewModel by viewModel<MediaLibraryViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdgeWithLightIcons()
        super.onCreate(savedInstanceState)
        // The destination is read once, at creation; an extra of "Playback" opens on Playback.
        val destination = intent.settingsDestination()
        setContent {
            RJAppTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = RJAppTheme.colorScheme.background,
                    contentColor = RJAppTheme.colorScheme.onBackground,
                ) {
                    SettingsNavHost(
                        settingsViewModel = viewModel,
                        initialDestination = destination,
                        onExit = { finish() },
                        onOpenProfile = {
                            setResult(
                                RESULT_OK,
                                Intent().apply {
                                    // Only a caller that started this activity with
                                    // startActivityForResult receives this extra.
                                    putExtra(NAVIGATE_TO_PROFILE_KEY, true)
                                },
                            )
                            finish()
                        },
                        onLoggedOut = {
                            // Stop playback and restart the app from its launcher entry.
                            mediaLibraryViewModel.stopPlayback()
                            startActivity(getLauncherIntent())
                            finish()
                        },
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .navigationBarsPadding(),
                    )
                }
            }
        }
    }

    companion object {
        const val DESTINATION_KEY = "DESTINATION_KEY"
        const val NAVIGATE_TO_PROFILE_KEY = "NAVIGATE_TO_PROFILE_KEY"
        /**
         * Callers compare this against the request code in their onActivityResult to spot the
         * return from settings.
         */
        const val REQUEST_CODE: Int = 987

        fun launchSettingsActivity(
            context: Context,
            destination: SettingsDestination = SettingsDestination.Root,
        ) {
            val intent = Intent(context, SettingsActivity::class.java)
            // The name is stored rather than the ordinal, because settingsDestination matches
            // extras by name.
            intent.putExtras(bundleOf(DESTINATION_KEY to destination.name))
            // startActivityForResult exists only on Activity, so other contexts start settings
            // with no result returned.
            if (context is Activity) {
                context.startActivityForResult(intent, REQUEST_CODE)
            } else {
                context.startActivity(intent)
            }
        }
    }
}

internal fun Intent.settingsDestination(): SettingsDestination {
    val name = getStringExtra(SettingsActivity.DESTINATION_KEY)
    // A missing extra gives a null name that matches no entry, so the screen falls back to Root,
    // as it does for any unknown name.
    return SettingsDestination.entries.find { it.name == name } ?: SettingsDestination.Root
}

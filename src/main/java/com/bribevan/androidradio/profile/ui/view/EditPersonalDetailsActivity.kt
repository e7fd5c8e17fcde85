/*
 * Hosts the personal-details screen in a Compose activity wrapped in the app theme, with
 * edge-to-edge set up before the activity's own creation.
 */
package com.bribevan.androidradio.profile.ui.view

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.bribevan.core.ui.ext.activity.enableEdgeToEdgeWithLightIcons
import com.bribevan.core.designsystem.theme.RJAppTheme

/** Birthday and gender of the account (edit profile's personal details). */
class EditPersonalDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdgeWithLightIcons()
        super.onCreate(savedInstanceState)
        setContent {
            RJAppTheme {
                // Back from the screen only finishes this activity, returning to whatever started
                // it.
                EditPersonalDetailsRoot(onBackPressed = ::finish)
            }
        }
    }
}

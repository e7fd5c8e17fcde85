package com.bribevan.androidradio.dagger

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.BottomSheetItem
import com.bribevan.androidradio.common.SortOptionDialog
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.resumeComposeDispatcher
import com.bribevan.domain.model.SortOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** RJApplication's Dagger graph injects the screens that call inject(this). */
@RunWith(RobolectricTestRunner::class)
class ApplicationComponentTest {

    @Test
    fun sortDialogInjectedByTheAppGraphSavesTheChosenSort() {
        // No app server here, so the main choreographer's stale "scheduled" flag, which startAppServer clears, is cleared
        // here: else the activity's first traversal could hold the dialog's transaction behind its barrier.
        resumeComposeDispatcher()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(R.style.AppTheme)
        }.setup().get()
        var selected = false
        val dialog = SortOptionDialog.newInstance(object : SortOptionDialog.SortDialogCallback {
            override fun sortSelected() { selected = true }
        })
        dialog.show(activity.supportFragmentManager, "sort")
        shadowOf(Looper.getMainLooper()).idle()

        dialog.requireView().findViewById<BottomSheetItem>(R.id.sort_title).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(selected)
        assertEquals(SortOption.Title, GlobalContext.get().get<PreferenceSettingsManager>().sortOption)
    }
}

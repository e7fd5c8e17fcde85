/*
 * Hosts the story player in its own activity. Callers get the launch intent from getIntent, which
 * packs the stories and a start index as extras. onCreate reads both and adds a
 * StoryPlayerFragment on first creation only. finish plays a slide-down exit animation.
 */
package com.bribevan.androidradio.stories

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import com.bribevan.androidradio.R
import com.bribevan.core.ui.ext.activity.enableEdgeToEdgeWithLightIcons
import com.bribevan.core.utils.android.activity.requireIntentInt

class StoryPlayerActivity : AppCompatActivity() {
    companion object {
        private const val STORIES_PARAM = "STORIES_PARAM"
        private const val START_INDEX_PARAM = "START_INDEX_PARAM"

        fun getIntent(context: Context, stories: List<Story>, startIndex: Int) =
            Intent(context, StoryPlayerActivity::class.java)
                .putParcelableArrayListExtra(STORIES_PARAM, ArrayList(stories))
                .putExtra(START_INDEX_PARAM, startIndex)
    }

    /**
     * Read lazily, on first use in onCreate. From API 33 the typed getParcelableArrayListExtra is
     * used, and the untyped one below that. A missing extra fails with error.
     */
    private val stories: List<Story> by lazy {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent?.getParcelableArrayListExtra(
                STORIES_PARAM,
                Story::class.java
            )

            else -> intent?.getParcelableArrayListExtra(STORIES_PARAM)
        } ?: error("Intent extra missing for key: $STORIES_PARAM.")
    }

    private val startIndex by requireIntentInt(START_INDEX_PARAM)

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdgeWithLightIcons()

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_story_player)

        // After recreation the fragment manager restores the existing fragment, so adding here
        // again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(R.id.fragment_container, StoryPlayerFragment.newInstance(stories, startIndex.toInt()))
            }
        }
    }

    override fun finish() {
        super.finish()

        // Called after super.finish so the transition applies to this close. The previous screen
        // stays still while this one slides out at the bottom.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_bottom)
    }
}

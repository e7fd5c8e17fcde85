package com.bribevan.androidradio.testing

import androidx.fragment.app.Fragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.MainLauncherActivity

/** The page the main screen shows in its fragment container. */
val MainLauncherActivity.shownPage: Fragment? get() = supportFragmentManager.findFragmentById(R.id.fragment_container)

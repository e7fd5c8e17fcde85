/*
 * Lists three tab choices, whose ordinals follow declaration order: Songs, Podcasts, Videos.
 */
package com.bribevan.androidradio.mymusic.viewmodel

enum class Tabs {
    Songs,
    Podcasts,
    Videos,
}

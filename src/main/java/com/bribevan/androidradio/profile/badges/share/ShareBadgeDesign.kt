package com.bribevan.androidradio.profile.badges.share

/** The three visual styles available for the shared badge image. */
enum class ShareBadgeDesign { GLOW, PHOTO, COLOR }

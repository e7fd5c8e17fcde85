package com.bribevan.androidradio.account.ui.view

/** How [AuthStepScaffold] places its content. */
enum class StepLayout {
    Anchored,

    /**
     * SignUpProfileScreen selects this value for its name and username fields.
     */
    Top,
}

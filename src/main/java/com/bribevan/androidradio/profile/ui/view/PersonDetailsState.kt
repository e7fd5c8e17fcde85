/*
 * Names the three modes of the person details screen: viewing, editing gender and editing
 * birthday.
 */
package com.bribevan.androidradio.profile.ui.view

internal interface PersonDetailsState {
    data object Details : PersonDetailsState

    data object EditGender : PersonDetailsState

    data object EditBirthday : PersonDetailsState
}

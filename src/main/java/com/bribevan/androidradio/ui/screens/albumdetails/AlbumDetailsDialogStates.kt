/*
 * Dialog states for album details; LoginDialog is the only one defined.
 */
package com.bribevan.androidradio.ui.screens.albumdetails

interface AlbumDetailsDialogStates {
    data object LoginDialog : AlbumDetailsDialogStates
}

package com.bribevan.androidradio.dubsmash

import android.Manifest

/** Code used for the permission request [Intent] */
const val PERMISSIONS_REQUEST_CODE = 10

/** List of permissions required by the app */
private val PERMISSIONS_REQUIRED = arrayOf(Manifest.permission.CAMERA)

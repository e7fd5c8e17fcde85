/*
 * Enumerates three picker states, None, Birthday and Gender, as one value.
 */
package com.bribevan.androidradio.account.ui.view

internal enum class OpenPicker { None, Birthday, Gender }

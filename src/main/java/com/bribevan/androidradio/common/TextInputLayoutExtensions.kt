/*
 * Returns the layout's EditText content with leading and trailing whitespace removed.
 */
package com.bribevan.androidradio.common

import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.getTrimmedText() = editText?.text.toString().trim()

/*
 * Lists the separator styles InfoRow can draw between entries; Dot is the sole value.
 */
package com.bribevan.androidradio.ui.screens

public enum class Separator { Dot }

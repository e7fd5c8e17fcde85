/*
 * Tracks which request the link screen has in flight; sendCode and verify only start from Idle.
 */
package com.bribevan.androidradio.account.ui.viewmodel

enum class LinkPhase { Idle, Sending, Verifying }

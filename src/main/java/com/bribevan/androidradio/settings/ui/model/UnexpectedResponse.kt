/*
 * Stateless singleton subclass of ChangePwEvent, usable wherever a ChangePwEvent value is
 * expected.
 */
package com.bribevan.androidradio.settings.ui.model

object UnexpectedResponse : ChangePwEvent()

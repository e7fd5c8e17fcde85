/*
 * Wraps a ProfileItem as a MediaListItemAction, exposed as profile rather than item.
 */
package com.bribevan.androidradio.profile

data class OnClickProfile(val profile: ProfileItem) : MediaListItemAction()

/*
 * Sealed root of list-item actions, so a when over its subclasses can be exhaustive.
 */
package com.bribevan.androidradio.profile

sealed class MediaListItemAction

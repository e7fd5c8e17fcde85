/*
 * Single stateless instance extending MediaListAction that carries no data.
 */
package com.bribevan.androidradio.common

object SyncList : MediaListAction()

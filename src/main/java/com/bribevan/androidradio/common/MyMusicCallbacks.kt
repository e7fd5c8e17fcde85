/*
 * Callbacks to add, remove (singly or as a list) and query My Music membership by media id.
 */
package com.bribevan.androidradio.common

interface MyMusicCallbacks {
    fun addToMyMusic(mediaId:String)
    fun removeFromMyMusic(mediaId:String)
    fun removeFromMyMusic(mediaIds:List<String>)
    fun isAddedToMyMusic(mediaId:String):Boolean
}

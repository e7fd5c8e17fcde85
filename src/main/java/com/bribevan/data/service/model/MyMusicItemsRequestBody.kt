package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

/**
 * Request body listing My Music items by id and type.
 */
@Serializable
data class MyMusicItemsRequestBody(
    val items: List<ItemIdAndType>
)

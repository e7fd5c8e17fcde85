@file:JvmName("SubscriptionManageResponseKt")

package com.bribevan.data.service.model

import com.bribevan.domain.model.ManageSubscriptionDetails

/**
 * bottomText stays null when the response omits bottom_text.
 */
internal fun SubscriptionManageResponse.toDomain(): ManageSubscriptionDetails =
    ManageSubscriptionDetails(
        text = this.text,
        image = this.image,
        buttonText = this.buttonText,
        link = this.link,
        bottomText = this.bottomText
    )

@file:JvmName("SubscriptionManageResponseKt")

package com.bribevan.data.service.model

import com.bribevan.domain.model.ManageSubscriptionDetails

/**
 * bottomText stays null when the response omits bottom_text.
 */
internal fun SubscriptionManageResponse.toDomain(): ManageSubscriptionDetails =
    ManageSubscriptionDetails(
        subscriptionDetails = this.text,
        image = this.image,
        manageCtaText = this.buttonText,
        link = this.link,
        footerText = this.bottomText
    )

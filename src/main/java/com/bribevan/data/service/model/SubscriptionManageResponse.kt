/*
 * Decodes a subscription-management payload with kotlinx.serialization and maps it to the domain
 * ManageSubscriptionDetails, with the JSON keys button1_text, text1 and bottom_text read into
 * renamed properties.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.bribevan.domain.model.ManageSubscriptionDetails

@Serializable
data class SubscriptionManageResponse(
    val subscription: String = "",
    @SerialName("button1_text") val buttonText: String,
    val link: String,
    @SerialName("text1") val text: String,
    val image: String,
    @SerialName("bottom_text") val bottomText: String? = null
)

/**
 * The text goes to subscriptionDetails and buttonText goes to manageCtaText, and footerText stays
 * null when bottom_text was absent.
 */
internal fun SubscriptionManageResponse.toDomain(): ManageSubscriptionDetails =
    ManageSubscriptionDetails(
        subscriptionDetails = this.text,
        image = this.image,
        manageCtaText = this.buttonText,
        link = this.link,
        footerText = this.bottomText
    )

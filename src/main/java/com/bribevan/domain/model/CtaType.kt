/*
 * Three kinds of call-to-action target: web link, subscription or event.
 */
package com.bribevan.domain.model

enum class CtaType {
    WebLink,
    Subscription,
    Event
}

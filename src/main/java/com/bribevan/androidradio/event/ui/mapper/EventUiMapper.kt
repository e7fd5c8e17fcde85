/*
 * Converts a domain Event into UI models for the detail screen, the share sheet and list rows.
 * toUiDetailModel builds the image with extractEventImage, and the result mappers call
 * extractShareInfo and toUiModel separately.
 */
package com.bribevan.androidradio.event.ui.mapper

import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.event.data.model.EventDetail
import com.bribevan.androidradio.event.data.model.EventImage
import com.bribevan.androidradio.event.data.model.EventListItem
import com.bribevan.androidradio.event.data.model.EventLocation
import com.bribevan.androidradio.event.data.model.ShareEventInfo
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.Event
import com.bribevan.domain.model.EventCalendar
import com.bribevan.domain.model.GeoLocation

fun Event.toUiDetailModel(): EventDetail {
  return EventDetail(
    title = title,
    image = extractEventImage(),
    date = "$friendlyDate, $time",
    placeName = location,
    location = address?.let {
      EventLocation(
        place = city,
        address = address,
        mapUrl = mapLink,
        mapQuery = mapQuery,
        geoLocation = geoLocation?.toUi(),
      )
    },
    phoneNumber = phone,
    description = description,
    trackingName = "$title - $friendlyDate",
    shareLink = shareLink,
    ticketLink = ticketLink,
  )
}

private fun Event.extractEventImage(): EventImage {
  // The ratio is width over height, so 1200 by 800 gives 1.5, and a zero or negative side falls
  // back to 1.
  val ratio =
    if (imageWidth > 0 && imageHeight > 0)
      imageWidth.toFloat() / imageHeight
    else 1f
  val images = slides
  // A non-empty slides list takes priority over the single photo, while null or empty slides fall
  // back to the photo.
  return if (!images.isNullOrEmpty()) {
    EventImage.Slider(urls = images, aspectRatio = ratio)
  } else {
    EventImage.Single(url = photo, aspectRatio = ratio)
  }
}

fun Event.extractShareInfo(): ShareEventInfo? {
  val posterUri = photo.toUriOrNull()
  // Share info needs a non-empty share link and a photo that parses as a URI; otherwise the result
  // is null.
  return if (shareLink.isNotEmpty() && posterUri != null) {
    ShareEventInfo(
      thumbnail = posterUri,
      title = title,
      subtitleRes = R.string.event_detail_share_poster_subtitle,
      shareLink = shareLink,
      colors = BgColors.fromArray(bgColors),
    )
  } else null
}

private fun GeoLocation.toUi() = com.bribevan.androidradio.event.data.model.GeoLocation(lat, long)

fun Event.toUiModel(): EventListItem = EventListItem(
  thumbnailUrl = listThumbnail ?: thumbnail,
  id = "EVENTS/$id",
  title = shortTitle,
  description = city,
  calendar = calendar?.toUi(),
)

private fun EventCalendar.toUi() = com.bribevan.androidradio.event.data.model.EventCalendar(month, date)

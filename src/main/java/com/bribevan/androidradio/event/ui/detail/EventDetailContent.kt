/*
 * Renders the detail screen for one event as a Compose tree, switching on the loading, error or
 * content state it is given. In the content case, one scrolling column stacks these parts in
 * order: the image (a single picture or a swipeable pager with page dots), the title, place and
 * date, an optional ticket button, and a collapsible description. When a location exists, it adds
 * the venue text with a copy button and a fixed, non-interactive map. The body never acts on
 * clicks itself: it receives parameterless callbacks, which EventDetailContent binds to the
 * event's location or ticket link before passing on. The only local state is the saved read-more
 * flag plus the pager and camera states.
 */
package com.bribevan.androidradio.event.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberUpdatedMarkerState
import com.bribevan.androidradio.R
import com.bribevan.androidradio.event.data.model.EventDetail
import com.bribevan.androidradio.event.data.model.EventDetailState
import com.bribevan.androidradio.event.data.model.EventImage
import com.bribevan.androidradio.event.data.model.EventLocation
import com.bribevan.androidradio.ui.composables.screenstates.GeneralError
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.core.utils.android.context.copyToClipboard
import com.bribevan.utils.kotlin.ext.isNotEmptyOrNull

/**
 * Width over height for the map: 16 / 9 ≈ 1.78, so a 360 dp wide map is about 202 dp tall.
 */
private const val GOLDEN_RATIO = 16f / 9f

@Composable
fun EventDetailContent(
    state: EventDetailState,
    onLocationClick: (location: EventLocation) -> Unit,
    onPurchaseTicket: (ticketUrl: String) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The modifier goes to whichever branch is drawn, so the caller's size and padding apply to
    // the spinner and the error view as well as the content.
    when (state) {
        /** Base States **/
        is EventDetailState.Loading -> RJCircularIndicator(modifier)
        is EventDetailState.Error -> GeneralError(
            modifier = modifier,
            retry = onRetry,
        )

        is EventDetailState.Content -> {
            // requireNotNull throws IllegalArgumentException with the given message if the value
            // is null when the click fires. The body only reaches these lambdas where the value
            // was present: the map, the sole user of onLocationClick, sits inside
            // event.location?.let, and the ticket button is drawn only when ticketLink passes
            // isNotEmptyOrNull.
            EventDetailContentBody(
                event = state.event,
                onLocationClick = {
                    onLocationClick(
                        requireNotNull(
                            state.event.location,
                        ) { "Cannot handle location click: event location is null" },
                    )
                },
                onPurchaseTicket = {
                    onPurchaseTicket(
                        requireNotNull(
                            state.event.ticketLink,
                        ) { "Cannot handle ticket purchase: ticket link is null" },
                    )
                },
                modifier = modifier,
            )
        }
    }
}

@Composable
private fun EventDetailContentBody(
    event: EventDetail,
    onLocationClick: () -> Unit,
    onPurchaseTicket: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Scrolling is applied before padding, so the horizontal gutter lies inside the scrollable
    // area. spacedBy adds half a grid unit between every child, on top of the explicit Spacers
    // below.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = RJAppTheme.dimensions.gridunit_2),
        verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_5),
    ) {
        /** Event Image **/
        EventImage(
            image = event.image,
            modifier = Modifier.fillMaxWidth(),
        )

        // Widens the gap between image and title beyond the column's standard spacing.
        Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_2))

        /** Event Title **/
        EventTitle(
            text = event.title,
            modifier = Modifier.fillMaxWidth(),
        )

        /** Date, Place and Location **/
        EventDetailText(
            text = stringResource(
                R.string.event_detail_place_name,
                event.placeName,
                event.location?.place ?: "",
            ),
            modifier = Modifier.fillMaxWidth(),
        )
        // The place line above fills its template with placeName and location.place, using an
        // empty string when location is null. The date is shown exactly as stored, with no
        // formatting here.
        EventDetailText(
            text = event.date,
            modifier = Modifier.fillMaxWidth(),
        )

        /** Purchase Ticket **/
        if (event.ticketLink.isNotEmptyOrNull()) {
            // The minimum width comes from a dimension resource, so the button can grow for a
            // longer label but never shrinks below it.
            PurchaseTicket(
                onClick = onPurchaseTicket,
                modifier = Modifier
                    .widthIn(min = dimensionResource(R.dimen.button_large_width))
                    .padding(vertical = RJAppTheme.dimensions.gridunit_2),
            )
        }

        /** About **/
        val isReadMoreClicked = rememberSaveable { mutableStateOf(false) }
        // The collapsed description shows at most two lines, and Int.MAX_VALUE lifts the limit
        // once expanded. rememberSaveable keeps the flag across configuration changes.
        val maxLines = if (isReadMoreClicked.value) Int.MAX_VALUE else 2
        EventDetailHeader(
            text = stringResource(R.string.event_detail_overview_header),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = RJAppTheme.dimensions.gridunit_1),
        )
        EventDetailText(
            text = event.description,
            modifier = Modifier.fillMaxWidth(),
            maxLines = maxLines,
        )
        // The button disappears as soon as the flag turns true, so its toggle only ever runs from
        // false to true and the description cannot be collapsed again here.
        if (!isReadMoreClicked.value) {
            // clickable comes before padding, so the top padding is part of the touch area.
            ReadMoreButton(
                modifier = Modifier
                    .clickable(onClick = { isReadMoreClicked.value = !isReadMoreClicked.value })
                    .padding(top = RJAppTheme.dimensions.gridunit_1),
            )
        }

        Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_2))

        /** Venue **/
        event.location?.let { location ->
            EventDetailHeader(
                text = stringResource(R.string.event_detail_venue_header),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = RJAppTheme.dimensions.gridunit_1),
            )
            // A missing address or map query becomes an empty string, so the row is still drawn,
            // with a blank line or an empty copy, rather than skipped.
            EventVenueInfo(
                name = event.placeName,
                address = location.address.orEmpty(),
                query = location.mapQuery.orEmpty(),
            )
            // The map appears only when the location has coordinates; a location without them
            // still shows the venue header and text.
            location.geoLocation?.let { geo ->
                EventMap(
                    latLng = LatLng(geo.lat, geo.long),
                    name = event.placeName,
                    onClick = onLocationClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RJAppTheme.dimensions.gridunit_1_5)
                        .aspectRatio(GOLDEN_RATIO)
                        .clip(RJAppTheme.shapes.thumbnail),
                )
            }
        }

        // Leaves room below the last item when scrolled to the end.
        Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_3))
    }
}

@Composable
private fun EventImage(
    image: EventImage,
    modifier: Modifier = Modifier,
) {
    // Chooses a static image or a pager by the image's subtype, and both receive the caller's
    // modifier.
    when (image) {
        is EventImage.Single -> SingleEventImage(image, modifier = modifier)
        is EventImage.Slider -> SliderEventImage(image, modifier = modifier)
    }
}

@Composable
private fun SingleEventImage(
    image: EventImage.Single,
    modifier: Modifier = Modifier,
) {
    EventImageContent(
        image = image.url,
        aspectRatio = image.aspectRatio,
        modifier = modifier,
    )
}

@Composable
private fun SliderEventImage(
    image: EventImage.Slider,
    modifier: Modifier = Modifier,
) {
    // pageCount is a lambda, so the pager reads the list size when needed. An empty list gives no
    // pages and no dots.
    val pagerState = rememberPagerState(pageCount = image.urls::size)

    Column(modifier = modifier) {
        // PageSize.Fill makes each page as wide as the pager, so one image shows at a time, and
        // all pages share the slider's single aspectRatio.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
            pageSize = PageSize.Fill,
        ) { index -> EventImageContent(image = image.urls[index], aspectRatio = image.aspectRatio, modifier = Modifier.fillMaxWidth()) }

        Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_1_25))

        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(
                space = RJAppTheme.dimensions.gridunit_0_75,
                alignment = Alignment.CenterHorizontally,
            ),
            verticalAlignment = Alignment.Top,
        ) {
            // Draws one dot per page, using textPrimary for the current page and textSecondary for
            // the rest. With three urls on the second page, index 1 is primary and indices 0 and 2
            // are secondary.
            repeat(pagerState.pageCount) { index ->
                val indicatorColor = if (pagerState.currentPage == index) {
                    RJAppTheme.colorScheme.textPrimary
                } else {
                    RJAppTheme.colorScheme.textSecondary
                }
                // clip runs before background, so the colour fills a circle whose diameter is
                // gridunit_0_75.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(indicatorColor)
                        .size(RJAppTheme.dimensions.gridunit_0_75),
                )
            }
        }
    }
}

@Composable
private fun EventImageContent(
    image: String,
    aspectRatio: Float,
    modifier: Modifier = Modifier,
) {
    // aspectRatio derives the height from the given width, and ContentScale.FillBounds stretches
    // the picture to that box. An image whose own ratio differs is therefore distorted, not
    // cropped.
    LazyImage(
        url = image,
        contentDescription = stringResource(id = R.string.content_description_event_detail),
        modifier = modifier
            .aspectRatio(aspectRatio)
            .clip(RJAppTheme.shapes.thumbnail),
        contentScale = ContentScale.FillBounds,
    )
}

@Composable
private fun EventTitle(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        style = RJAppTheme.typography.headlineSmall,
    )
}

@Composable
private fun EventDetailHeader(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        style = RJAppTheme.typography.titleSmall,
    )
}

/**
 * Shows a label plus a chevron and has no click handling of its own; the caller supplies it
 * through the modifier.
 */
@Composable
private fun ReadMoreButton(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.button_read_more),
            style = RJAppTheme.typography.titleSmall,
        )
        Spacer(
            modifier = Modifier.width(RJAppTheme.dimensions.gridunit_0_5),
        )
        RJIcon(
            RJDrawable.DrawableRes(R.drawable.ic_chevron_right),
        )
    }
}

/**
 * maxLines defaults to no limit, and only the description passes a smaller value. Text past the
 * limit is cut off with Text's default overflow.
 */
@Composable
private fun EventDetailText(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
) {
    Text(
        text = text,
        style = RJAppTheme.typography.bodyMedium,
        modifier = modifier,
        maxLines = maxLines,
    )
}

@Composable
private fun EventVenueInfo(
    name: String,
    address: String,
    query: String,
    modifier: Modifier = Modifier,
) {
    // The context is read during composition so the click lambda can reach the clipboard helper
    // later.
    val context = LocalContext.current
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Bottom,
    ) {
        // weight(1f) gives the text column all the width left after the icon button, keeping the
        // button at the end edge. Bottom alignment lines the button up with the address line.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_5),
        ) {
            EventDetailText(text = name)
            EventDetailText(text = address)
        }
        // Copies the map query, under the label "Event Address", rather than the address text
        // shown beside it.
        RJIconButton(onClick = { context.copyToClipboard("Event Address", query) }) {
            RJIcon(
                RJDrawable.DrawableRes(R.drawable.ic_copy),
            )
        }
    }
}

/**
 * Unlike the other pieces it is public, yet it only draws a standard button with the purchase
 * label and runs whatever click the caller passes.
 */
@Composable
fun PurchaseTicket(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    RJButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        Text(
            text = stringResource(R.string.event_detail_purchase_ticket),
        )
    }
}

@Composable
private fun EventMap(
    latLng: LatLng,
    name: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    zoom: Float = 14f,
) {
    // The initializer runs only on first composition. A later change of latLng moves the marker,
    // through rememberUpdatedMarkerState, but not the camera.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(latLng, zoom)
    }

    // With every gesture and control off, the map is a static preview whose only interaction is a
    // click.
    val mapUiSettings = MapUiSettings(
        myLocationButtonEnabled = false,
        zoomControlsEnabled = false,
        zoomGesturesEnabled = false,
        scrollGesturesEnabledDuringRotateOrZoom = false,
        scrollGesturesEnabled = false,
        rotationGesturesEnabled = false,
        tiltGesturesEnabled = false,
        compassEnabled = false,
        mapToolbarEnabled = false,
    )

    // Equal minimum and maximum zoom lock the camera at zoom, which is 14 by default.
    val mapProperties = MapProperties(
        mapType = MapType.NORMAL,
        maxZoomPreference = zoom,
        minZoomPreference = zoom,
    )

    // fillMaxSize fills the bounds the caller already fixed with aspectRatio.
    GoogleMap(
        modifier = modifier.fillMaxSize(),
        uiSettings = mapUiSettings,
        properties = mapProperties,
        cameraPositionState = cameraPositionState,
        onMapClick = { onClick() },
    ) {
        val markerState = rememberUpdatedMarkerState(position = latLng)
        // Returning true consumes the marker click, so the map skips its default marker behaviour
        // of centering and opening the info window. Map clicks and marker clicks both reach the
        // same callback.
        Marker(
            state = markerState,
            title = name,
            onClick = { onClick(); true },
        )
    }
}

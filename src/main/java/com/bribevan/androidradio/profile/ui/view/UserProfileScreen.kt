/*
 * Renders a user profile page in Jetpack Compose from a UserProfileUiState and turns user actions
 * into UserProfileIntent values or navigation callbacks. UserProfileRoute collects the view
 * model's state and its one-off side effects, maps each effect to a navigation lambda, and hands
 * the state and the view model's onIntent to UserProfileScreen. That screen stacks a top bar over
 * a loading indicator, an error view or ProfilePage, and draws a dialog only when a Success state
 * carries one. The only shared UI state is titleVisible: ProfilePage compares the name's window
 * position with its own viewport top, reports whether the name has scrolled away, and the top bar
 * receives that flag. The remaining composables are stateless pieces of the header, sections and
 * grid, plus previews that drive the screen with sample content and no-op callbacks.
 */
package com.bribevan.androidradio.profile.ui.view

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.profile.ArtistTileItem
import com.bribevan.androidradio.profile.PlaylistTileItem
import com.bribevan.androidradio.profile.ui.viewmodel.ProfileListeningActivity
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileContent
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileDialog
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileIntent
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileSideEffect
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileUiState
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileViewModel
import com.bribevan.androidradio.profile.usersmediaitems.UsersMediaItemsViewModel
import com.bribevan.androidradio.ui.composables.screenstates.GeneralError
import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.RJFilledTonalButton
import com.bribevan.core.designsystem.dialog.DialogButtonConfig
import com.bribevan.core.designsystem.dialog.RJAlertDialog
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.indicator.RJPlayingIndicator
import com.bribevan.core.designsystem.text.RJAutoSizeText
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.card.MediaItemCard
import com.bribevan.core.ui.card.MediaItemCardStyle
import com.bribevan.core.ui.card.ProfileInfoCard
import com.bribevan.core.ui.card.defaultMediaItemCardStyle
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.icon.PremiumBadge
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.utils.composeui.pxToDpCompose
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Binds UserProfileViewModel to the stateless screen. State flows down and intents go straight to
 * viewModel.onIntent. Navigation that needs data from the view model arrives as side effects, and
 * the other navigation callbacks are passed through unchanged.
 */
@Suppress("LongParameterList")
@Composable
fun UserProfileRoute(
    viewModel: UserProfileViewModel,
    onUpClicked: () -> Unit,
    onEditProfileClicked: () -> Unit,
    onPhotoClicked: (String) -> Unit,
    onSeeAllClicked: (UsersMediaItemsViewModel.Type, String) -> Unit,
    onArtistClicked: (String) -> Unit,
    onNavigateToPlaylist: (String) -> Unit,
    onBrowseMediaItem: (String, Boolean, Bundle) -> Unit,
    onShareProfile: (shareLink: String, username: String?, photoUrl: String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collection is lifecycle-aware, so updates are not collected while the lifecycle is below
    // STARTED. Each new value recomposes the screen below with the latest state.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Playlist navigation, media browsing and the share sheet reach the host only through these
    // effects. Each effect type calls exactly one callback, and the extras Bundle and share fields
    // are forwarded unchanged.
    com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { effect ->
        when (effect) {
            is UserProfileSideEffect.NavigateToPlaylist -> onNavigateToPlaylist(effect.mediaId)
            is UserProfileSideEffect.BrowseMediaItem ->
                onBrowseMediaItem(effect.mediaId, effect.browsable, effect.extras)
            is UserProfileSideEffect.ShowShareSheet ->
                onShareProfile(effect.shareLink, effect.username, effect.photoUrl)
        }
    })
    // onPhotoClicked, onSeeAllClicked and onArtistClicked bypass the view model and go straight to
    // the host's navigation. The other callbacks become intents through onIntent.
    UserProfileScreen(
        uiState = state,
        onIntent = viewModel::onIntent,
        onUpClicked = onUpClicked,
        onEditProfileClicked = onEditProfileClicked,
        onPhotoClicked = onPhotoClicked,
        onSeeAllClicked = onSeeAllClicked,
        onArtistClicked = onArtistClicked,
        modifier = modifier,
    )
}

/** Large profile photo size. */
private val PHOTO_SIZE_LARGE = 100.dp

/** Profile photo size on narrow screens. */
private val PHOTO_SIZE_MEDIUM = 80.dp

/** Profile photo size on very narrow screens. */
private val PHOTO_SIZE_SMALL = 60.dp

/**
 * Cells per row for both artist grids. With 4 columns, seven artists give one full row, then a row
 * of three cards and one empty spacer.
 */
private const val ARTISTS_COLUMNS = 4

/**
 * Size of the top-listener badge and how far it overhangs the photo's bottom-trailing
 * corner, both as fractions of the header stats photo diameter.
 */
private const val TOP_LISTENER_BADGE_SIZE_FRACTION = 0.45f
private const val TOP_LISTENER_BADGE_OVERHANG_FRACTION = 0.125f

// Below 390dp, shrink the stats photo so all three photo–label pairs fit on one row;
// on very narrow screens (< 320dp) shrink further.
private val MEDIUM_PHOTO_MAX_SCREEN_WIDTH = 390.dp
private val SMALL_PHOTO_MAX_SCREEN_WIDTH = 320.dp

/**
 * Lays out the top bar, the loading and error states and the profile page, and shows the
 * profile dialog when the loaded state carries one.
 */
@Composable
private fun UserProfileScreen(
    uiState: UserProfileUiState,
    onIntent: (UserProfileIntent) -> Unit,
    onUpClicked: () -> Unit,
    onEditProfileClicked: () -> Unit,
    onPhotoClicked: (photoId: String) -> Unit,
    onSeeAllClicked: (type: UsersMediaItemsViewModel.Type, username: String) -> Unit,
    onArtistClicked: (username: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Kept here rather than in ProfilePage because the scrolling page writes the flag and its
    // sibling, the top bar, reads it. It starts false until the page first reports the name's
    // position.
    var titleVisible by remember { mutableStateOf(false) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Null for Loading and Error, which leaves the top bar with an empty title, no verified
        // badge and no actions.
        val content = (uiState as? UserProfileUiState.Success)?.content
        UserProfileTopBar(
            content = content,
            titleVisible = titleVisible,
            onUpClicked = onUpClicked,
            onMoreClicked = { onIntent(UserProfileIntent.MoreClicked) },
        )
        // In the Success branch, See all is bound to the loaded username, and a null username is
        // passed on as an empty string. The name-scroll callback from ProfilePage writes
        // titleVisible.
        when (uiState) {
            // weight(1f) lets each state fill all the height left under the top bar inside the
            // Column.
            UserProfileUiState.Loading -> RJCircularIndicator(modifier = Modifier
                .weight(1f)
                .fillMaxWidth())

            // Retry only sends an intent; this screen has no reload logic of its own.
            UserProfileUiState.Error -> GeneralError(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                retry = { onIntent(UserProfileIntent.Retry) },
            )

            is UserProfileUiState.Success -> ProfilePage(
                content = uiState.content,
                onIntent = onIntent,
                onEditProfileClicked = onEditProfileClicked,
                onPhotoClicked = onPhotoClicked,
                onSeeAllClicked = { type -> onSeeAllClicked(type, uiState.content.username.orEmpty()) },
                onArtistClicked = onArtistClicked,
                onNameScrolledAwayChanged = { titleVisible = it },
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
            )
        }
    }
    // The dialog is composed after the Column, outside the page layout. It appears only for a
    // Success state whose dialogState is non-null, so Loading and Error never show one.
    val dialogState = (uiState as? UserProfileUiState.Success)?.dialogState
    if (dialogState != null) {
        // Confirming an unfollow becomes an intent, while the username dialog's edit button
        // navigates directly through onEditProfileClicked.
        ProfileDialog(
            state = dialogState,
            onUnfollowConfirmed = { onIntent(UserProfileIntent.UnfollowConfirmed) },
            onEditProfileClicked = onEditProfileClicked,
        )
    }
}

@Composable
private fun UserProfileTopBar(
    content: UserProfileContent?,
    titleVisible: Boolean,
    onUpClicked: () -> Unit,
    onMoreClicked: () -> Unit,
) {
    // The title is empty whenever content is null, that is, in any state other than Success.
    val title = content?.name.orEmpty()
    // The more action is only offered when the profile can be shared
    val topActions =
        if (content?.shareLink != null) {
            // A single overflow icon whose click sends MoreClicked as an intent instead of opening
            // a menu here.
            persistentListOf(
                AppBarAction.IconAction(
                    iconRes = com.bribevan.core.designsystem.R.drawable.ic_more_vertical,
                    contentDescriptionRes = com.bribevan.androidradio.R.string.action_more,
                    onClick = onMoreClicked,
                ),
            )
        } else {
            persistentListOf()
        }
    // The badge slot is a composable lambda built only when content exists and is verified.
    // Otherwise null is passed, so no badge slot is given.
    RJTopAppBar(
        title = title,
        onUpClicked = onUpClicked,
        actions = topActions,
        titleBadge =
            content
                ?.takeIf(UserProfileContent::verified)
                ?.let {
                    {
                        // A 16dp verified drawable with a content description read from
                        // status_verified.
                        androidx.compose.foundation.Image(
                            painter = androidx.compose.ui.res.painterResource(com.bribevan.core.designsystem.R.drawable.ic_verified),
                            contentDescription = androidx.compose.ui.res.stringResource(com.bribevan.androidradio.R.string.status_verified),
                            modifier = Modifier.size(16.dp),
                        )
                    }
                },
        titleVisible = titleVisible,
    )
}

// Lays out the profile header and the playlist, top listener and artist sections.
@Composable
private fun ProfilePage(
    content: UserProfileContent,
    onIntent: (UserProfileIntent) -> Unit,
    onEditProfileClicked: () -> Unit,
    onPhotoClicked: (String) -> Unit,
    onSeeAllClicked: (UsersMediaItemsViewModel.Type) -> Unit,
    onArtistClicked: (String) -> Unit,
    onNameScrolledAwayChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // rememberScrollState survives recomposition. If the page leaves composition, as when the
    // state leaves Success, the scroll position starts again at the top.
    val scrollState = rememberScrollState()
    // Top of the page in window coordinates; the user name counts as scrolled away once it ends above it.
    var scrollY by remember { mutableFloatStateOf(0f) }

    // onGloballyPositioned comes before verticalScroll, so it reports the fixed viewport's top
    // rather than the scrolled content. The name's own callback sits inside the scrolled content
    // and moves as the user scrolls.
    Column(
        modifier = modifier
            .onGloballyPositioned { coordinates ->
                scrollY = coordinates.positionInWindow().y
            }
            .verticalScroll(scrollState)
            .padding(bottom = RJAppTheme.dimensions.gridunit_2_5),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // onNamePositioned compares the name's bottom edge with the viewport top recorded above.
        // With the viewport at y=200px, a 40px-tall name at y=150 ends at 190, so it reports true.
        // At y=170 the name ends at 210, so it reports false.
        ProfileHeader(
            content = content,
            onFollowClicked = { onIntent(UserProfileIntent.FollowClicked) },
            onEditProfileClicked = onEditProfileClicked,
            onPhotoClicked = onPhotoClicked,
            onSeeAllClicked = onSeeAllClicked,
            onListeningActivityClicked = { onIntent(UserProfileIntent.ListeningActivityClicked) },
            onNamePositioned = { coordinates: LayoutCoordinates ->
                val nameFullyAboveViewport =
                    coordinates.positionInWindow().y + coordinates.size.height <= scrollY
                onNameScrolledAwayChanged(nameFullyAboveViewport)
            },
        )

        // Each section, header included, is left out when its list is empty, so a profile with no
        // lists shows only the header.
        if (content.playlists.isNotEmpty()) {
            ProfileSectionHeader(
                title = stringResource(R.string.playlists),
                onSeeAllClicked = { onSeeAllClicked(UsersMediaItemsViewModel.Type.PLAYLISTS) },
            )
            // Every playlist row is composed at once inside the page's single vertical scroll.
            // Each click sends the playlist id as a PlaylistClicked intent.
            content.playlists.forEach { item ->
                ProfilePlaylistRow(
                    item = item,
                    onClick = { onIntent(UserProfileIntent.PlaylistClicked(item.id)) },
                )
            }
        }

        // Both the See all header and every top-listener card open the BADGES list. A card click
        // carries no artist id.
        if (content.topListenerArtists.isNotEmpty()) {
            ProfileSectionHeader(
                title = stringResource(R.string.profile_top_listener),
                onSeeAllClicked = { onSeeAllClicked(UsersMediaItemsViewModel.Type.BADGES) },
            )
            ProfileGrid(
                list = content.topListenerArtists,
                columns = ARTISTS_COLUMNS,
            ) { _, item ->
                ProfileArtistCard(
                    item = item,
                    onClick = { onSeeAllClicked(UsersMediaItemsViewModel.Type.BADGES) },
                )
            }
        }

        // Unlike top-listener cards, a followed-artist card opens that artist by id, while See all
        // opens the FOLLOWED_ARTISTS list.
        if (content.artists.isNotEmpty()) {
            ProfileSectionHeader(
                title = stringResource(R.string.artists),
                onSeeAllClicked = {
                    onSeeAllClicked(UsersMediaItemsViewModel.Type.FOLLOWED_ARTISTS)
                },
            )
            ProfileGrid(
                list = content.artists,
                columns = ARTISTS_COLUMNS,
            ) { _, item ->
                ProfileArtistCard(
                    item = item,
                    onClick = { onArtistClicked(item.id) },
                )
            }
        }
    }
}

@Composable
private fun ProfileHeader(
    content: UserProfileContent,
    onFollowClicked: () -> Unit,
    onEditProfileClicked: () -> Unit,
    onPhotoClicked: (String) -> Unit,
    onSeeAllClicked: (UsersMediaItemsViewModel.Type) -> Unit,
    onListeningActivityClicked: () -> Unit,
    onNamePositioned: (LayoutCoordinates) -> Unit,
) {
    // Start and end use screenHorizontalPadding, the same inset the grids and playlist rows use,
    // so the header lines up with the sections below.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = RJAppTheme.dimensions.screenHorizontalPadding,
                top = RJAppTheme.dimensions.gridunit_0_5,
                end = RJAppTheme.dimensions.screenHorizontalPadding,
            ),
        horizontalAlignment = Alignment.Start,
    ) {
        // The identity column takes all the width left after the fixed-size photo, keeping
        // gridunit_2_5 between them. The photo size comes from profilePhotoSize.
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ProfileIdentity(
                content = content,
                onSeeAllClicked = onSeeAllClicked,
                onNamePositioned = onNamePositioned,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = RJAppTheme.dimensions.gridunit_2_5),
            )
            // A photo click passes the photo URL, not an id, to onPhotoClicked and does nothing
            // when the URL is null. The lambda is remembered against content and the callback.
            ProfilePhoto(
                url = content.photoUrl,
                premium = content.premium,
                size = profilePhotoSize(),
                onClick = remember(content, onPhotoClicked) { { content.photoUrl?.let(onPhotoClicked) } },
            )
        }

        // The bio is cut to one line with an ellipsis. A null bio drops this text and also changes
        // the top gap of the listening row below.
        if (content.bio != null) {
            RJText(
                text = content.bio,
                style = RJAppTheme.typography.bodyLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = RJAppTheme.dimensions.gridunit_2),
            )
        }

        // The top gap is gridunit_0 after a bio and gridunit_0_5 without one. The row's own
        // vertical padding supplies the rest of the spacing.
        if (content.listeningActivity != null) {
            ListeningActivityRow(
                activity = content.listeningActivity,
                onClick = onListeningActivityClicked,
                modifier = Modifier.padding(
                    top = if (content.bio != null)
                        RJAppTheme.dimensions.gridunit_0
                    else
                        RJAppTheme.dimensions.gridunit_0_5,
                ),
            )
        }

        // The actions sit gridunit_2 below a listening row, or gridunit_4 below the stats or bio
        // when there is no activity.
        ProfileActions(
            content = content,
            onFollowClicked = onFollowClicked,
            onEditProfileClicked = onEditProfileClicked,
            modifier = Modifier.padding(
                top = if (content.listeningActivity != null)
                    RJAppTheme.dimensions.gridunit_2
                else
                    RJAppTheme.dimensions.gridunit_4,
            ),
        )
    }
}

/**
 * Circular artist thumbnail with an optional badge image drawn on top of it.
 */
@Composable
private fun ProfileArtistCard(
    item: ArtistTileItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Scale the overlapping badge from the card's width instead of using a fixed size.
    BoxWithConstraints(modifier = modifier) {
        // clip comes before clickable, so the press indication is clipped to the circle. The
        // artist name becomes the thumbnail's accessibility description.
        ProfileInfoCard(
            thumbnailUrl = item.thumbnailUrl,
            modifier = Modifier
                .clip(CircleShape)
                .clickable(role = Role.Button, onClick = onClick)
                .semantics(mergeDescendants = false) {
                    contentDescription = item.name
                },
        )

        // The badge scales with the card. For a card 80dp wide, maxWidth * 0.45 gives a 36dp
        // badge, and the offset moves it -10dp on x from the box's top-start corner.
        if (item.badgeUrl != null) {
            LazyImage(
                url = item.badgeUrl,
                contentDescription = stringResource(R.string.profile_top_listener),
                modifier = Modifier
                    .offset(x = -maxWidth * 0.125f)
                    .size(maxWidth * 0.45f),
            )
        }
    }
}

@Composable
private fun ProfilePhoto(
    url: String?,
    premium: Boolean,
    size: Dp,
    onClick: () -> Unit,
) {
    // The Box fixes a square of the chosen size. The image fills it through matchParentSize, and
    // the premium badge aligns to its bottom-end corner over the image.
    Box(modifier = Modifier.size(size)) {
        // A null contentDescription keeps the photo out of accessibility announcements. The same
        // gray default-user drawable is passed as placeholder, error and fallback image.
        LazyImage(
            url = url,
            contentDescription = null,
            modifier = Modifier
                .matchParentSize()
                .clip(CircleShape)
                .background(RJAppTheme.colorScheme.surface)
                // Clickable only when there is an image URL.
                .clickable(enabled = url != null, onClick = onClick),
            contentScale = ContentScale.Crop,
            placeholderResId = R.drawable.ic_default_user_gray_24dp,
            errorResId = R.drawable.ic_default_user_gray_24dp,
            fallbackResId = R.drawable.ic_default_user_gray_24dp,
        )
        // Drawn after the image, so the badge sits on top; it is sized by badgeLarge.
        if (premium) {
            PremiumBadge(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(RJAppTheme.dimensions.badgeLarge),
            )
        }
    }
}

/**
 * Three stats share the row equally through weight(1f). Followers and following arrive as strings,
 * while playlistsCount is converted here. Each stat is clickable only when its has-flag is true.
 */
@Composable
private fun ProfileStats(
    content: UserProfileContent,
    onSeeAllClicked: (UsersMediaItemsViewModel.Type) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // remember keyed on onSeeAllClicked keeps the same click lambda across recompositions
        // while the callback instance is unchanged. The same pattern applies to the other two
        // stats.
        ProfileStat(
            count = content.followersCount,
            label = stringResource(R.string.followers),
            enabled = content.hasFollowers,
            onClick = remember(onSeeAllClicked) {
                { onSeeAllClicked(UsersMediaItemsViewModel.Type.FOLLOWERS) }
            },
            modifier = Modifier.weight(1f),
        )
        ProfileStat(
            count = content.followingCount,
            label = stringResource(R.string.following),
            enabled = content.hasFollowing,
            onClick = remember(onSeeAllClicked) {
                { onSeeAllClicked(UsersMediaItemsViewModel.Type.FOLLOWING) }
            },
            modifier = Modifier.weight(1f),
        )
        ProfileStat(
            count = content.playlistsCount.toString(),
            label = stringResource(R.string.playlists),
            enabled = content.hasPlaylists,
            onClick = remember(onSeeAllClicked) {
                { onSeeAllClicked(UsersMediaItemsViewModel.Type.PLAYLISTS) }
            },
            modifier = Modifier.weight(1f),
        )
    }
}

@Composable
private fun ProfileStat(
    count: String,
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The stat acts as a button, clickable only when enabled.
    Column(
        modifier = modifier.clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RJText(
            text = count,
            style = RJAppTheme.typography.titleEmphasizedMedium,
            maxLines = 1,
        )
        RJText(
            text = label,
            style = RJAppTheme.typography.bodyMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
private fun ListeningActivityRow(
    activity: ProfileListeningActivity,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole row is one clickable button. The vertical padding comes after clickable, so the
    // touch area includes it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .padding(vertical = RJAppTheme.dimensions.gridunit_1_25),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RJPlayingIndicator(modifier = Modifier.size(RJAppTheme.dimensions.gridunit_3))
        androidx.compose.material3.Text(
            text = buildAnnotatedString {
                // The prefix depends on activity.video: the watching text for video, the
                // listening-to text otherwise. Only the part appended below is bold and in
                // textPrimary.
                append(stringResource(if (activity.video) R.string.profile_watching else R.string.profile_listening_to))
                withStyle(
                    SpanStyle(
                        color = RJAppTheme.colorScheme.textPrimary,
                        fontWeight = FontWeight.Bold,
                    ),
                ) {
                    // With an artist, the title and artist are combined through the
                    // dot_separated_pair string. Without one, only the title shows. The whole line
                    // is cut to one line with an ellipsis.
                    append(activity.artist?.let { stringResource(R.string.dot_separated_pair, activity.title, it) } ?: activity.title)
                }
            },
            style = RJAppTheme.typography.bodyMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun ProfileActions(
    content: UserProfileContent,
    onFollowClicked: () -> Unit,
    onEditProfileClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Your own profile shows an Edit button that opens profile editing directly. Any other
        // profile shows the follow button, whose click becomes FollowClicked.
        if (content.isMyProfile) {
            RJFilledTonalButton(
                onClick = onEditProfileClicked,
                modifier = Modifier.weight(1f),
            ) {
                RJIcon(
                    icon = R.drawable.ic_settings,
                    contentDescription = null,
                    modifier = Modifier.size(RJAppTheme.dimensions.gridunit_2),
                    style = RJIconStyle(tint = RJAppTheme.colorScheme.primary),
                )
                Spacer(modifier = Modifier.width(RJAppTheme.dimensions.gridunit_1))
                RJAutoSizeText(
                    text = stringResource(R.string.edit),
                    textStyle = RJAppTheme.typography.buttonLarge,
                )
            }
        } else {
            ProfileFollowButton(
                following = content.following,
                onClick = onFollowClicked,
                modifier = Modifier.weight(1f),
            )
        }
        // This spacer takes the other equal weight share, so in both branches the button fills
        // about half the row, minus the gridunit_2_5 gap.
        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
private fun ProfileFollowButton(
    following: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The icon and label switch together on following. The same onClick is used in both states, so
    // whether a click follows or unfollows is decided by whoever handles it.
    RJButton(onClick = onClick, modifier = modifier) {
        RJIcon(
            icon = if (following) R.drawable.ic_following else R.drawable.ic_follow,
            contentDescription = null,
            modifier = Modifier.size(RJAppTheme.dimensions.gridunit_2),
            style = RJIconStyle(tint = RJAppTheme.colorScheme.onPrimary),
        )
        Spacer(modifier = Modifier.width(RJAppTheme.dimensions.gridunit_1))
        RJAutoSizeText(
            text = stringResource(if (following) R.string.following else R.string.follow),
            textStyle = RJAppTheme.typography.buttonMedium,
        )
    }
}

@Composable
private fun <T> ProfileGrid(
    list: ImmutableList<T>,
    columns: Int,
    itemContent: @Composable (global: Int, item: T) -> Unit,
) {
    // withIndex keeps each item's position in the whole list, passed to itemContent as global, and
    // chunked splits the list into rows. For example, seven items in 4 columns give indices 0 to
    // 3, then 4 to 6. columns must be positive, because chunked rejects a size of zero or less.
    // The rows are remembered per list and column count.
    val rows = remember(list, columns) { list.withIndex().chunked(columns) }
    Column(
        modifier = Modifier.padding(
            start = RJAppTheme.dimensions.screenHorizontalPadding,
            end = RJAppTheme.dimensions.screenHorizontalPadding,
            top = RJAppTheme.dimensions.gridunit_1_5,
        ),
        verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2_5),
    ) {
        rows.forEach { rowItems ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2_5),
                verticalAlignment = Alignment.Top,
            ) {
                // Each cell gets weight(1f), so every column has the same width in every row.
                rowItems.forEach { (global, item) ->
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        itemContent(global, item)
                    }
                }
                // Fill the remaining cells of a short last row so items keep their width
                repeat(columns - rowItems.size) {
                    // In the seven-item example, the second row adds 4 - 3 = 1 spacer, and its
                    // three cards keep the width of the full row above.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

@Composable
private fun ProfilePlaylistRow(
    item: PlaylistTileItem,
    onClick: () -> Unit,
) {
    // Playlist rows are never marked downloaded or explicit. The default card style is copied with
    // screenHorizontalPadding as horizontal padding so rows line up with the header.
    MediaItemCard(
        title = item.title,
        subtitle = item.subtitle,
        description = null,
        thumbnailUrl = item.thumbnailUrl,
        downloaded = false,
        explicit = false,
        style = RJAppTheme.defaultMediaItemCardStyle().copy(
            cardPaddingValues = PaddingValues(
                horizontal = RJAppTheme.dimensions.screenHorizontalPadding,
                vertical = RJAppTheme.dimensions.gridunit_1,
            ),
        ),
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
private fun ProfileDialog(
    state: DialogState<UserProfileDialog>,
    onUnfollowConfirmed: () -> Unit,
    onEditProfileClicked: () -> Unit,
) {
    when (state.dialog) {
        // The positive button dismisses first and then navigates to profile editing. Cancel and a
        // dismiss request only dismiss.
        UserProfileDialog.UsernameRequired -> RJAlertDialog(
            onDismissRequest = state::dismiss,
            title = stringResource(R.string.update_profile),
            body = stringResource(R.string.update_profile_desc),
            positiveButton = DialogButtonConfig(
                text = stringResource(R.string.edit_profile),
                onClick = remember(state, onEditProfileClicked) {
                    {
                        state.dismiss()
                        onEditProfileClicked()
                    }
                },
            ),
            negativeButton = DialogButtonConfig(
                text = stringResource(R.string.cancel),
                onClick = state::dismiss,
            ),
        )

        // Confirm only sends UnfollowConfirmed and does not call state.dismiss here, unlike Cancel
        // and a dismiss request.
        UserProfileDialog.ConfirmUnfollow -> RJAlertDialog(
            onDismissRequest = state::dismiss,
            body = stringResource(R.string.unfollow_dialog_title),
            positiveButton = DialogButtonConfig(
                text = stringResource(R.string.unfollow_dialog_btn),
                onClick = onUnfollowConfirmed,
            ),
            negativeButton = DialogButtonConfig(
                text = stringResource(R.string.cancel),
                onClick = state::dismiss,
            ),
        )
    }
}

@Preview(showBackground = true, name = "UserProfile My Profile")
@Composable
private fun UserProfileScreenMyProfilePreview() {
    // Own-profile sample inside the preview theme, showing the Edit button.
    RJPreviewAppTheme {
        PreviewUserProfileScreen(uiState = UserProfileUiState.Success(previewContent()))
    }
}

/**
 * Same data as the previous preview, seen by another user.
 */
@Preview(showBackground = true, name = "UserProfile Other User")
@Composable
private fun UserProfileScreenOtherProfilePreview() {
    RJPreviewAppTheme {
        // copy changes only isMyProfile, so the actions row shows the follow button instead of
        // Edit.
        PreviewUserProfileScreen(uiState = UserProfileUiState.Success(previewContent().copy(isMyProfile = false)))
    }
}

@Preview(showBackground = true, name = "UserProfile Listening")
@Composable
private fun UserProfileScreenListeningPreview() {
    RJPreviewAppTheme {
        // Adds a listening activity, so the listening row appears and the actions' top gap shrinks
        // to gridunit_2.
        PreviewUserProfileScreen(
            uiState = UserProfileUiState.Success(
                previewContent().copy(listeningActivity = ProfileListeningActivity(false, "Song", "Artist")),
            ),
        )
    }
}

/**
 * No username: the handle row is left out.
 */
@Preview(showBackground = true, name = "UserProfile No Username")
@Composable
private fun UserProfileScreenNoUsernamePreview() {
    RJPreviewAppTheme {
        PreviewUserProfileScreen(uiState = UserProfileUiState.Success(previewContent().copy(username = null)))
    }
}

@Preview(showBackground = true, name = "UserProfile Loading")
@Composable
private fun UserProfileScreenLoadingPreview() {
    RJPreviewAppTheme {
        // Loading has no content, so the top bar gets an empty title and no actions above the
        // indicator.
        PreviewUserProfileScreen(uiState = UserProfileUiState.Loading)
    }
}

@Preview(showBackground = true, name = "UserProfile Error")
@Composable
private fun UserProfileScreenErrorPreview() {
    RJPreviewAppTheme {
        // Shows GeneralError under an empty top bar. Its retry sends Retry into the preview's
        // no-op intent handler.
        PreviewUserProfileScreen(uiState = UserProfileUiState.Error)
    }
}

// Profile identity block: name, handle with verified badge, "follows you" note and stats.
@Composable
private fun ProfileIdentity(
    content: UserProfileContent,
    onSeeAllClicked: (UsersMediaItemsViewModel.Type) -> Unit,
    onNamePositioned: (LayoutCoordinates) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // At most two lines with an ellipsis. Its window position is reported through
        // onNamePositioned on each layout change, which drives the top bar's titleVisible.
        RJText(
            text = content.name,
            style = RJAppTheme.typography.headlineMedium,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.onGloballyPositioned(onNamePositioned),
        )

        if (content.username != null) {
            Row(
                modifier = Modifier.padding(top = RJAppTheme.dimensions.gridunit_0_75),
                horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_75),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f, fill = false) lets a long handle shrink and ellipsize while leaving
                // room for the badge. A short handle keeps its natural width, so the badge sits
                // right after it.
                RJText(
                    text = stringResource(R.string.user_handle, content.username),
                    style = RJAppTheme.typography.titleEmphasizedSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false),
                )
                // This badge is inside the handle row, so a verified user without a username shows
                // no badge here.
                if (content.verified) {
                    RJIcon(
                        icon = RJIcons.verifiedBadge,
                        style = RJIconStyle(Color.Unspecified),
                        modifier = Modifier.size(RJAppTheme.dimensions.badgeSmall),
                    )
                }
            }
        }

        if (content.followsYou) {
            RJText(
                text = stringResource(R.string.follows_you),
                style = RJAppTheme.typography.bodySmall,
                maxLines = 1,
                modifier = Modifier.padding(top = RJAppTheme.dimensions.gridunit_0_5),
            )
        }

        // Stats sit gridunit_2_5 below the name block, with See all routed through
        // onSeeAllClicked.
        ProfileStats(
            content = content,
            onSeeAllClicked,
            modifier = Modifier.padding(top = RJAppTheme.dimensions.gridunit_2_5),
        )
    }
}

// Picks the profile photo size from the window width.
@Composable
private fun profilePhotoSize(): Dp {
    // The window's container width in pixels from LocalWindowInfo goes through pxToDpCompose
    // before it is compared with the dp thresholds.
    val windowWidthDp = LocalWindowInfo.current.containerSize.width.pxToDpCompose()
    // The checks run smallest first and are inclusive. 300dp and exactly 320dp give 60dp, 360dp
    // and exactly 390dp give 80dp, and 411dp gives 100dp.
    return when {
        windowWidthDp <= SMALL_PHOTO_MAX_SCREEN_WIDTH -> PHOTO_SIZE_SMALL
        windowWidthDp <= MEDIUM_PHOTO_MAX_SCREEN_WIDTH -> PHOTO_SIZE_MEDIUM
        else -> PHOTO_SIZE_LARGE
    }
}

// Renders the profile screen for previews with no-op callbacks.
@Composable
internal fun PreviewUserProfileScreen(uiState: UserProfileUiState) {
    // The positional arguments follow UserProfileScreen's parameter order: state, intent handler,
    // up, edit profile, photo, see all with type and username, and artist. The modifier keeps its
    // default.
    UserProfileScreen(
        uiState,
        {},
        {},
        {},
        {},
        { _, _ -> },
        {},
    )
}

// Sample profile content used by the previews.
internal fun previewContent(): UserProfileContent =
    UserProfileContent(
        true,
        "Demo User",
        false,
        "demo_user1",
        "Test",
        "{url}",
        true,
        8,
        "0",
        "2",
        false,
        false,
        null,
        "{url}",
        persistentListOf(),
        persistentListOf(),
        List(7) { index ->
            ArtistTileItem(
                "artist/$index",
                "{url}",
                "Artist $index",
            )
        }.toImmutableList(),
    )

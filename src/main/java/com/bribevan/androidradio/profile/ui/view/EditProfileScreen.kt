/*
 * Renders the profile editing screen and connects it to a view model. EditProfileRoute collects
 * EditProfileState from the view model and turns each user interaction into an action object
 * passed to handleAction; personal details and back are the only callbacks passed straight
 * through. EditProfileScreen is driven only by that state and by callbacks. Its single piece of
 * local state is whether the listening-activity bottom sheet is open. Button-style actions clear
 * keyboard focus before they run. A snackbar host and a blocking loading indicator are layered
 * over the scrolling form.
 */
package com.bribevan.androidradio.profile.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.view.FieldLabelStyle
import com.bribevan.androidradio.account.ui.view.LabelledField
import com.bribevan.androidradio.profile.ui.viewmodel.ChangePasswordClicked
import com.bribevan.androidradio.profile.ui.viewmodel.ChangePhotoClicked
import com.bribevan.androidradio.profile.ui.viewmodel.DeactivateAccountClicked
import com.bribevan.androidradio.profile.ui.viewmodel.EditProfileForm
import com.bribevan.androidradio.profile.ui.viewmodel.EditProfileState
import com.bribevan.androidradio.profile.ui.viewmodel.EditProfileViewModel
import com.bribevan.androidradio.profile.ui.viewmodel.SaveClicked
import com.bribevan.androidradio.profile.ui.viewmodel.UpdateBio
import com.bribevan.androidradio.profile.ui.viewmodel.UpdateEmail
import com.bribevan.androidradio.profile.ui.viewmodel.UpdateListeningActivityVisibility
import com.bribevan.androidradio.profile.ui.viewmodel.UpdateName
import com.bribevan.androidradio.profile.ui.viewmodel.UpdateUserName
import com.bribevan.core.designsystem.R as coreDesignR
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.button.RJFilledTonalButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.indicator.RJBlockingLoadingIndicator
import com.bribevan.core.designsystem.sheet.RJModalBottomSheet
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import com.bribevan.core.ui.modal.sheet.checkmarkIconOrPlaceholder
import com.bribevan.domain.model.ListeningActivityVisibility

import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Character limit shared by the email, username and bio fields; the name field passes its own
 * limit of 30 instead.
 */
private const val PROFILE_FIELD_MAX_CHARS = 40

/**
 * Each callback is remembered with viewModel as its key, so the same lambda instance survives
 * recompositions caused by state changes. It is rebuilt only if a different view model is
 * supplied.
 */
@Composable
fun EditProfileRoute(
    viewModel: EditProfileViewModel,
    snackbarHostState: SnackbarHostState,
    onPersonalDetailsClicked: () -> Unit,
    onBackPressed: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED by
    // default, so state updates are not collected while the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    EditProfileScreen(
        state = state,
        snackbarHostState = snackbarHostState,
        onNameChange = remember(viewModel) { { value: String -> viewModel.handleAction(UpdateName(value)) } },
        onEmailChange = remember(viewModel) { { value: String -> viewModel.handleAction(UpdateEmail(value)) } },
        onUsernameChange = remember(viewModel) { { value: String -> viewModel.handleAction(UpdateUserName(value)) } },
        onBioChange = remember(viewModel) { { value: String -> viewModel.handleAction(UpdateBio(value)) } },
        onListeningActivityVisibilityChange = remember(viewModel) {
            { value: ListeningActivityVisibility -> viewModel.handleAction(UpdateListeningActivityVisibility(value)) }
        },
        onSaveClicked = remember(viewModel) { { viewModel.handleAction(SaveClicked) } },
        onChangePhotoClicked = remember(viewModel) { { viewModel.handleAction(ChangePhotoClicked) } },
        onPersonalDetailsClicked = onPersonalDetailsClicked,
        onChangePasswordClicked = remember(viewModel) { { viewModel.handleAction(ChangePasswordClicked) } },
        onDeactivateAccountClicked = remember(viewModel) { { viewModel.handleAction(DeactivateAccountClicked) } },
        onBackPressed = onBackPressed,
    )
}

/**
 * Takes all data from state and reports every edit upward; the view model decides what changes,
 * except for the sheet's open flag kept here.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun EditProfileScreen(
    state: EditProfileState,
    snackbarHostState: SnackbarHostState,
    onNameChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onUsernameChange: (String) -> Unit,
    onBioChange: (String) -> Unit,
    onListeningActivityVisibilityChange: (ListeningActivityVisibility) -> Unit,
    onSaveClicked: () -> Unit,
    onChangePhotoClicked: () -> Unit,
    onPersonalDetailsClicked: () -> Unit,
    onChangePasswordClicked: () -> Unit,
    onDeactivateAccountClicked: () -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val focusManager = LocalFocusManager.current

    // Clears focus (hiding the keyboard) before running the action.
    fun clearingFocus(action: () -> Unit): () -> Unit = {
        focusManager.clearFocus()
        action()
    }

    // A null visibility hides both the listening-activity row and its sheet, since both are
    // guarded by a null check.
    val visibility = state.form.listeningActivityVisibility
    // Uses plain remember rather than rememberSaveable, so an open sheet is not restored after the
    // composition is recreated, for example on a configuration change.
    var showVisibilitySheet by remember { mutableStateOf(false) }
    // Children are drawn in order: form column, then snackbar host, then the loading indicator.
    // The indicator therefore sits above everything else.
    Box(
        modifier = modifier.fillMaxSize().background(RJAppTheme.colorScheme.background),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Enabling and emphasis are separate inputs. Save can be tappable without being
            // highlighted when isSaveEnabled is true but hasUnsavedChanges is false.
            EditProfileTopBar(
                saveEnabled = state.isSaveEnabled,
                saveHighlighted = state.hasUnsavedChanges,
                onSaveClicked = clearingFocus(onSaveClicked),
                onBackPressed = onBackPressed,
            )
            // weight(1f) gives the scrolling column the height left under the top bar. The insets
            // and paddings come after verticalScroll, so they pad the scrolled content, letting
            // the last field scroll above the keyboard and navigation bar.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .imePadding()
                    .navigationBarsPadding()
                    .padding(horizontal = RJAppTheme.dimensions.gridunit_3)
                    .padding(bottom = RJAppTheme.dimensions.gridunit_3),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_3))
                // A null photoUrl is passed through; ProfilePhoto then shows the default user
                // drawable.
                ProfilePhoto(url = state.form.photoUrl)
                Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_2_5))
                RJFilledTonalButton(
                    onClick = clearingFocus(onChangePhotoClicked),
                    enabled = state.isFormEnabled,
                ) {
                    RJText(text = stringResource(R.string.change_photo))
                }
                Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_3))
                // The bio field's Done key clears focus and calls save only when isSaveEnabled is
                // true. This lambda is rebuilt on each recomposition, so it reads the state of the
                // current composition.
                ProfileFields(
                    form = state.form,
                    enabled = state.isFormEnabled,
                    onNameChange = onNameChange,
                    onEmailChange = onEmailChange,
                    onUsernameChange = onUsernameChange,
                    onBioChange = onBioChange,
                    onDone = clearingFocus { if (state.isSaveEnabled) onSaveClicked() },
                )
                Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_3_5))
                // The row's trailing text is the localized label of the current visibility, for
                // example EVERYONE maps to listening_activity_visibility_everyone.
                if (visibility != null) {
                    ProfileActionRow(
                        text = stringResource(R.string.listening_activity),
                        enabled = state.isFormEnabled,
                        onClick = clearingFocus { showVisibilitySheet = true },
                        value = visibility.label(),
                    )
                    Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_3_5))
                }
                // ProfileActions emits its three rows directly into this Column, so they share its
                // padding and alignment.
                ProfileActions(
                    hasPassword = state.hasPassword,
                    enabled = state.isFormEnabled,
                    onPersonalDetailsClicked = clearingFocus(onPersonalDetailsClicked),
                    onChangePasswordClicked = clearingFocus(onChangePasswordClicked),
                    onDeactivateAccountClicked = clearingFocus(onDeactivateAccountClicked),
                )
            }
        }
        // Aligned to the bottom and padded for the navigation bar and keyboard, so snackbars stay
        // visible while typing.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter).navigationBarsPadding().imePadding(),
        )
        if (state.showLoading) {
            RJBlockingLoadingIndicator()
        }
    }
    // Placed outside the Box and shown only while the flag is true and visibility is non-null. If
    // visibility becomes null the sheet is removed, but the flag stays as it was.
    if (showVisibilitySheet && visibility != null) {
        // Dismissing the sheet resets the flag; the content lambda receives an onClose callback
        // from RJModalBottomSheet.
        RJModalBottomSheet(onDismissRequest = { showVisibilitySheet = false }, content = { onClose ->
            ListeningActivityVisibilityOptions(
                selected = visibility,
                onSelected = remember(onListeningActivityVisibilityChange, onClose) {
                    { selected: ListeningActivityVisibility ->
                        onListeningActivityVisibilityChange(selected)
                        // The selection is reported before the sheet's own close callback runs, so
                        // the view model receives the new value even while the sheet is closing.
                        onClose()
                    }
                },
            )
        })
    }
}

/**
 * Top bar with up navigation and one check-icon action that triggers save.
 */
@Composable
private fun EditProfileTopBar(
    saveEnabled: Boolean,
    saveHighlighted: Boolean,
    onSaveClicked: () -> Unit,
    onBackPressed: () -> Unit,
) {
    RJTopAppBar(
        title = stringResource(R.string.edit_profile),
        onUpClicked = onBackPressed,
        actions = persistentListOf(
            AppBarAction.IconAction(
                iconRes = coreDesignR.drawable.ic_check,
                contentDescriptionRes = R.string.save,
                onClick = onSaveClicked,
                enabled = saveEnabled,
                emphasized = saveHighlighted,
            ),
        ),
    )
}

/**
 * The same drawable is used as placeholder, error and fallback, so loading, a failed load and a
 * null url all show the default avatar. Crop fills the circular clip, and the surface colour shows
 * behind any transparent pixels.
 */
@Composable
private fun ProfilePhoto(url: String?) {
    LazyImage(
        url = url,
        contentDescription = null,
        modifier = Modifier
            .size(RJAppTheme.dimensions.gridunit_15)
            .clip(CircleShape)
            .background(RJAppTheme.colorScheme.surface),
        contentScale = ContentScale.Crop,
        placeholderResId = R.drawable.ic_default_user_gray_24dp,
        errorResId = R.drawable.ic_default_user_gray_24dp,
        fallbackResId = R.drawable.ic_default_user_gray_24dp,
    )
}

/**
 * Four stacked text fields bound to the form. Null form values are shown as empty text, and every
 * edit is forwarded unchanged to its callback.
 */
@Composable
private fun ProfileFields(
    form: EditProfileForm,
    enabled: Boolean,
    onNameChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onUsernameChange: (String) -> Unit,
    onBioChange: (String) -> Unit,
    onDone: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // One KeyboardActions instance is shared by the first three fields. Next moves focus down,
    // giving Name, Email, Username, Bio in column order. It is rebuilt only if the focus manager
    // changes.
    val actions = remember(focusManager) { KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_75),
    ) {
        // Name capitalizes each word and is capped at 30 characters, tighter than
        // PROFILE_FIELD_MAX_CHARS.
        LabelledField(
            label = stringResource(R.string.name),
            value = form.name.orEmpty(),
            onValueChange = onNameChange,
            enabled = enabled,
            maxChars = 30,
            labelStyle = FieldLabelStyle.Secondary,
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words, imeAction = ImeAction.Next),
            keyboardActions = actions,
        )
        // The email keyboard type only changes the on-screen keyboard; no format check happens
        // here.
        LabelledField(
            label = stringResource(R.string.email),
            value = form.email.orEmpty(),
            onValueChange = onEmailChange,
            enabled = enabled,
            maxChars = PROFILE_FIELD_MAX_CHARS,
            labelStyle = FieldLabelStyle.Secondary,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            keyboardActions = actions,
        )
        LabelledField(
            label = stringResource(R.string.username),
            value = form.userName.orEmpty(),
            onValueChange = onUsernameChange,
            enabled = enabled,
            maxChars = PROFILE_FIELD_MAX_CHARS,
            labelStyle = FieldLabelStyle.Secondary,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = actions,
        )
        // onDone is a new lambda on every recomposition of the screen, so this remember key
        // changes each time. The Done action therefore never holds an outdated save check.
        val bioActions = remember(onDone) { KeyboardActions(onDone = { onDone() }) }
        LabelledField(
            label = stringResource(R.string.bio),
            value = form.bio.orEmpty(),
            onValueChange = onBioChange,
            enabled = enabled,
            maxChars = PROFILE_FIELD_MAX_CHARS,
            labelStyle = FieldLabelStyle.Secondary,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = bioActions,
        )
    }
}

/**
 * hasPassword selects the label: false shows set_password, while true and null both show
 * change_password. The click callback is the same in either case.
 */
@Composable
private fun ProfileActions(
    hasPassword: Boolean?,
    enabled: Boolean,
    onPersonalDetailsClicked: () -> Unit,
    onChangePasswordClicked: () -> Unit,
    onDeactivateAccountClicked: () -> Unit,
) {
    ProfileActionRow(stringResource(R.string.personal_details), enabled, onPersonalDetailsClicked)
    // hasPassword is null while still unknown; the password row stays disabled until then.
    ProfileActionRow(
        text = stringResource(
            if (hasPassword == false) R.string.set_password else R.string.change_password,
        ),
        enabled = enabled && hasPassword != null,
        onClick = onChangePasswordClicked,
    )
    ProfileActionRow(stringResource(R.string.deactivate_account), enabled, onDeactivateAccountClicked)
}

/**
 * A full-width row with a label, an optional value and a chevron. Disabling it both blocks clicks
 * and fades all three parts.
 */
@Composable
private fun ProfileActionRow(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
    value: String? = null,
) {
    // Enabled rows draw at full opacity; disabled rows use 0.38 alpha on the label, value and
    // chevron tint alike.
    val alpha = if (enabled) 1f else 0.38f
    val textColor = RJAppTheme.colorScheme.textPrimary.copy(alpha = alpha)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick)
            .padding(vertical = RJAppTheme.dimensions.gridunit_2),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the label take the free width, pushing the value and chevron to the
        // trailing edge.
        RJText(
            text = text,
            modifier = Modifier.weight(1f),
            color = textColor,
            style = RJAppTheme.typography.bodyLarge,
        )
        // Only the listening-activity row passes a value; the other action rows omit it.
        if (value != null) {
            RJText(
                text = value,
                color = RJAppTheme.colorScheme.textSecondary.copy(alpha = alpha),
                style = RJAppTheme.typography.bodyMedium,
            )
        }
        RJIcon(
            icon = RJIcons.chevronRight,
            modifier = Modifier.size(RJAppTheme.dimensions.gridunit_2_5),
            style = RJIconStyle(tint = textColor),
        )
    }
}

/**
 * The when is used as an expression over the enum, so it must be exhaustive. A new
 * ListeningActivityVisibility constant fails compilation until it is given a string here.
 */
@Composable
private fun ListeningActivityVisibility.label(): String = stringResource(
    when (this) {
        ListeningActivityVisibility.NOBODY -> R.string.listening_activity_visibility_nobody
        ListeningActivityVisibility.FOLLOWING -> R.string.listening_activity_visibility_following
        ListeningActivityVisibility.EVERYONE -> R.string.listening_activity_visibility_everyone
    },
)

/**
 * Builds one sheet option per enum entry, in declaration order. Only the entry equal to selected
 * gets a checkmark; the others get a placeholder. The chosen option's visibility property is
 * passed to onSelected.
 */
@Composable
private fun ListeningActivityVisibilityOptions(
    selected: ListeningActivityVisibility,
    onSelected: (ListeningActivityVisibility) -> Unit,
) {
    RJMenuBottomSheetContent(
        header = RJMenuBottomSheetHeader.TextHeader(
            stringResource(R.string.listening_activity_visibility_title),
        ),
        options = ListeningActivityVisibility.entries.map { visibility ->
            RJBottomSheetOption(
                title = visibility.label(),
                action = ListeningActivityVisibilityOption(visibility),
                icon = checkmarkIconOrPlaceholder(visibility == selected),
            )
        }.toImmutableList(),
        onOptionSelected = { option -> onSelected(option.visibility) },
    )
}

/**
 * Preview with sample form data and hasPassword true, so the password row shows change_password.
 * All other state fields use EditProfileState's defaults.
 */
@Preview
@Composable
private fun EditProfileScreenPreview() {
    RJPreviewAppTheme {
        EditProfileScreen(
            state = EditProfileState(
                form = EditProfileForm(
                    name = "Sample User",
                    email = "user@mail.example",
                    userName = "sampleuser",
                    bio = "Music for your soul.",
                    photoUrl = null,
                    listeningActivityVisibility = ListeningActivityVisibility.NOBODY,
                ),
                hasPassword = true,
            ),
            snackbarHostState = SnackbarHostState(),
            onNameChange = {},
            onEmailChange = {},
            onUsernameChange = {},
            onBioChange = {},
            onListeningActivityVisibilityChange = {},
            onSaveClicked = {},
            onChangePhotoClicked = {},
            onPersonalDetailsClicked = {},
            onChangePasswordClicked = {},
            onDeactivateAccountClicked = {},
            onBackPressed = {},
        )
    }
}

/**
 * Previews the sheet content alone with FOLLOWING checked; selections do nothing here.
 */
@Preview
@Composable
private fun ListeningActivityVisibilityOptionsPreview() {
    RJPreviewAppTheme {
        ListeningActivityVisibilityOptions(
            selected = ListeningActivityVisibility.FOLLOWING,
            onSelected = {},
        )
    }
}

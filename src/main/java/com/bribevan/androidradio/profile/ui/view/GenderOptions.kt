/*
 * Builds the gender choices for a picker. Genders fetched from a source become GenderSelection
 * entries. When none are fetched, a remembered list of four localized entries is used instead. For
 * the picker, a placeholder label is placed in front of the option labels, and a picked label is
 * turned back into its selection by matching the label text.
 */
package com.bribevan.androidradio.profile.ui.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.bribevan.androidradio.R
import com.bribevan.domain.model.Gender

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * These numeric codes are the values of the fallback entries only; fetched genders keep their own
 * values.
 */
internal const val GENDER_VALUE_FEMALE = 1
internal const val GENDER_VALUE_MALE = 2
internal const val GENDER_VALUE_NON_BINARY = 3
internal const val GENDER_VALUE_PREFER_NOT_TO_SAY = 4

// Uses the fetched genders when there are any, otherwise the fallback list
internal fun genderOptions(
    fetched: List<Gender>,
    fallback: ImmutableList<GenderSelection>,
): ImmutableList<GenderSelection> =
    fetched.takeIf { it.isNotEmpty() }
        ?.map { GenderSelection(label = it.name, value = it.value) }
        ?.toImmutableList()
        ?: fallback

/**
 * The placeholder is at index 0, so option i shows at label index i + 1. For example, two options
 * give three labels.
 */
internal fun genderPickerLabels(
    options: List<GenderSelection>,
    placeholder: String,
): ImmutableList<String> =
    (listOf(placeholder) + options.map { it.label }).toImmutableList()

/**
 * The list is remembered with the four strings as keys, so it is rebuilt only when one of them
 * changes, such as after a locale change.
 */
@Composable
internal fun rememberFallbackGenders(): ImmutableList<GenderSelection> {
    val female = stringResource(R.string.gender_female)
    val male = stringResource(R.string.gender_male)
    val nonBinary = stringResource(R.string.gender_non_binary)
    val preferNotToSay = stringResource(R.string.prefer_not_to_say)
    return remember(
        female,
        male,
        nonBinary,
        preferNotToSay,
    ) {
        persistentListOf(
            GenderSelection(label = female, value = GENDER_VALUE_FEMALE),
            GenderSelection(label = male, value = GENDER_VALUE_MALE),
            GenderSelection(label = nonBinary, value = GENDER_VALUE_NON_BINARY),
            GenderSelection(label = preferNotToSay, value = GENDER_VALUE_PREFER_NOT_TO_SAY),
        )
    }
}

/**
 * This matches on exact label text, so the first of any duplicate labels wins. The placeholder or
 * an unknown label gives null.
 */
internal fun genderOptionForPickerLabel(
    options: List<GenderSelection>,
    label: String,
): GenderSelection? = options.firstOrNull { it.label == label }

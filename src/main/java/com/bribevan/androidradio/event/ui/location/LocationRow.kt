/*
 * Renders one location as a horizontal row, with the city name above the country name and, when a
 * removal callback is supplied, a trailing delete icon button. The text column is weighted, so it
 * takes whatever width the optional button and its spacer leave over. The preview composable
 * renders both the removable and the read-only variants together.
 */
package com.bribevan.androidradio.event.ui.location

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Passing null for removeAction hides both the delete button and its leading spacer, so the same
 * composable serves removable and read-only rows.
 */
@Composable
internal fun LocationRow(
    city: String,
    country: String,
    modifier: Modifier = Modifier,
    removeAction: (() -> Unit)? = null,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) measures the column after the unweighted button and spacer, so long names
        // wrap inside the remaining width instead of pushing the button off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_5),
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the city overrides its colour to textPrimary; the country keeps whatever colour
            // the bodySmall style carries.
            Text(
                text = city,
                style = RJAppTheme.typography.bodyMedium.copy(
                    color = RJAppTheme.colorScheme.textPrimary,
                ),
            )
            Text(
                text = country,
                style = RJAppTheme.typography.bodySmall,
            )
        }

        if (removeAction != null) {
            // The gap exists only alongside the button, so rows without removeAction end flush
            // with the text.
            Spacer(Modifier.width(RJAppTheme.dimensions.gridunit_1_5))
            RJIconButton(
                onClick = removeAction,
            ) {
                Icon(
                    painter = painterResource(R.drawable.delete_outline),
                    contentDescription = null,
                )
            }
        }
    }
}

@Composable
@Preview
private fun LocationRowPreview() {
    RJPreviewAppTheme {
        Column {
            LocationRow(
                city = "Mashhad",
                country = "Iran",
                removeAction = {},
            )
            LocationRow(
                city = "Los Angeles",
                country = "United States of America",
                removeAction = null,
            )
        }
    }
}

/*
 * Builds the club card for the home screen from a HomeClubProfile and HomeClubStats and turns taps
 * into HomeUiEvent values passed to onEvent. The profile row goes through openClubProfile, which
 * picks editing or signing in from isLoggedIn. The orders stat and the scan button send their own
 * events, while the credit and gift stats only display. Numbers are shown with Persian digits.
 */
package co.brivedex.imis.feature.home.ui.club

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ImisAsyncImage
import co.brivedex.imis.core.ui.util.toPersianNumberString
import co.brivedex.imis.core.ui.util.toPersianString
import co.brivedex.imis.feature.home.presentation.HomeClubProfile
import co.brivedex.imis.feature.home.presentation.HomeClubStats
import co.brivedex.imis.feature.home.presentation.HomeUiEvent

/** A tap on the card's profile: edit it when signed in, else sign in. */
fun openClubProfile(profile: HomeClubProfile, onEvent: (HomeUiEvent) -> Unit) =
    onEvent(if (profile.isLoggedIn) HomeUiEvent.ClubEditProfileClicked else HomeUiEvent.ClubLoginClicked)

/** The club card: who is signed in, the credit, gifts and orders, and the code scanner. */
@Composable
fun ClubCard(profile: HomeClubProfile, stats: HomeClubStats, onEvent: (HomeUiEvent) -> Unit) {
    // A brand container colour with onBrand content colour, so the texts below take the
    // contrasting colour without setting it themselves.
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = ImisDimens.spacingMd, vertical = ImisDimens.homeSectionTopPadding),
        shape = RoundedCornerShape(ImisDimens.radiusMd),
        colors = CardDefaults.cardColors(containerColor = ImisColors.brand, contentColor = ImisColors.onBrand),
    ) {
        Column(modifier = Modifier.padding(ImisDimens.spacingMd), verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm)) {
            // The whole row, avatar and name together, is one tap target.
            Row(
                modifier = Modifier.fillMaxWidth().clickable { openClubProfile(profile, onEvent) },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
            ) {
                // The avatar has no content description, so screen readers rely on the name text
                // beside it.
                ImisAsyncImage(profile.avatarUrl, null, Modifier.size(ImisDimens.homeQuickIconCircle).clip(CircleShape))
                // A signed-in user with no display name gets an empty title rather than the
                // sign-in prompt.
                Text(
                    text = if (profile.isLoggedIn) profile.displayName.orEmpty() else stringResource(R.string.club_login),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd)) {
                // Credit is converted with toLong before toPersianNumberString, while the two
                // counts go through toPersianString as they are.
                ClubStat(R.string.club_credit, stats.totalCredit.toLong().toPersianNumberString())
                ClubStat(R.string.club_gifts, stats.availableGiftsCount.toPersianString())
                // Only the orders stat takes a click modifier; it is applied to ClubStat's Column,
                // so the value and the label respond to the same tap.
                ClubStat(R.string.club_orders, stats.orderCount.toPersianString(), Modifier.clickable { onEvent(HomeUiEvent.ClubOrdersClicked) })
            }
            Row(horizontalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm)) {
                // Opening the scanner is left to whatever handles ClubScanBarcodeClicked.
                Button(onClick = { onEvent(HomeUiEvent.ClubScanBarcodeClicked) }) { Text(stringResource(R.string.club_scan)) }
            }
        }
    }
}

/**
 * label is a string resource id resolved here; value is already formatted text, drawn in bold
 * above the label.
 */
@Composable
private fun ClubStat(label: Int, value: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
        Text(stringResource(label), style = MaterialTheme.typography.bodySmall)
    }
}

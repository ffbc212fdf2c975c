/*
 * Shows a count inside a Material badge in the error colour, switching to a fixed overflow string
 * above 99.
 */
package co.brivedex.imis.core.ui.component

import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.ui.util.toPersianString

/** A small count bubble (e.g. on the basket tab), in Persian digits; above 99 it reads "۹۹+". */
@Composable
fun ImisCountBadge(count: Int) {
    Badge(containerColor = ImisColors.stateError, contentColor = ImisColors.onBrand) {
        // For example, 7 is shown through toPersianString, while 100 or more shows the overflow
        // resource instead.
        Text(if (count > 99) stringResource(R.string.common_count_overflow) else count.toPersianString())
    }
}

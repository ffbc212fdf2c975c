package co.brivedex.imis.core.designsystem.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

// Converts a dp value to sp using the current composition density.
// Internal rather than private so that ImisDimens (in ImisDimens.kt) can call it.
@Composable
internal fun toSp(dp: Dp): TextUnit = with(LocalDensity.current) { dp.toSp() }

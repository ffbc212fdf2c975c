package co.brivedex.imis.core.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import co.brivedex.imis.core.designsystem.theme.ImisColors

/**
 * The app's plain top bar. It takes no window insets: MainShell already pads its content by the
 * status bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImisTopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = { EmptyNavigationIcon() },
    actions: @Composable RowScope.() -> Unit = { EmptyActions() },
) {
    TopAppBar(
        title = title,
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = actions,
        windowInsets = WindowInsets(0, 0, 0, 0),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = ImisColors.surfaceWhite,
            titleContentColor = ImisColors.textH1,
            navigationIconContentColor = ImisColors.textH1,
            actionIconContentColor = ImisColors.textH1,
        ),
    )
}

/**
 * Emits no UI and returns Unit, so any slot it fills stays empty.
 */
@Composable
private fun RowScope.EmptyActions() = Unit

@Composable
private fun EmptyNavigationIcon() = Unit

package co.brivedex.imis.core.ui.component

import androidx.compose.runtime.Composable

/**
 * Emits no UI and returns Unit, so any slot it fills stays empty.
 */
@Composable
private fun androidx.compose.foundation.layout.RowScope.topAppBarContent() = Unit

@Composable
private fun topAppBarEmptyActions() = Unit

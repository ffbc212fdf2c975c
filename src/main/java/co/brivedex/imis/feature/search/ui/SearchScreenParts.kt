/*
 * Small stateless composables for the search screen that draw loading, title, icon, back-arrow and
 * placeholder content from design-system string resources.
 */
package co.brivedex.imis.feature.search.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.ui.component.LoadingBox

/**
 * As an extension on LazyItemScope, this can only be called inside a lazy list item block.
 */
@Composable
fun LazyItemScope.LoadingItem() {
    LoadingBox()
}

@Composable
fun SearchTitle() {
    Text(stringResource(R.string.search_title))
}

/**
 * A null contentDescription leaves the icon without a spoken label, so accessibility services
 * treat it as decorative.
 */
@Composable
fun SearchIcon() {
    Icon(
        imageVector = Icons.Filled.Search,
        contentDescription = null
    )
}

/**
 * Draws only the mirrored arrow with a localized label and attaches no click handling.
 */
@Composable
fun BackButton() {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.common_back)
    )
}

@Composable
fun SearchPlaceholder() {
    Text(stringResource(R.string.search_placeholder))
}

package co.brivedex.imis.core.ui.component

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * App-wide switches read by shared components and screens. MainShell provides them from the app
 * config; the defaults apply outside the shell (tests, previews).
 */

/** Whether favorites (bookmark buttons) are offered at all. */
val LocalFavoritesEnabled = staticCompositionLocalOf { true }

/** Whether Neshan maps can be shown (a map key is configured). */
val LocalNeshanEnabled = staticCompositionLocalOf { false }

/** Whether prices are the wholesale (box) prices of the app mode. */
val LocalWholesalePricing = staticCompositionLocalOf { false }

/** Whether product cards and details name the product's market. */
val LocalShowProductMarketTitle = staticCompositionLocalOf { false }

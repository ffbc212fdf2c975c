/*
 * Wraps one of thirty screen actions as a single zero-argument callback whose two captured values
 * have no fixed type. invoke switches on index, casts first and second to the types that branch
 * expects, and either does the work inline or forwards both values to a screen-level handler,
 * returning its result. Branches 0 and 1 work inline: one asks a sheet to settle partially
 * expanded, the other drops a selected entry and triggers a redraw. Whoever builds an instance
 * must pair each index with values of the matching types and order, or invoke throws
 * ClassCastException.
 */
package app.compose

import android.content.Context
import co.brivedex.imis.MainActivity
import co.brivedex.imis.core.config.domain.AppMarketLink
import co.brivedex.imis.core.config.domain.SortOption
import co.brivedex.imis.core.model.address.Address
import co.brivedex.imis.core.model.product.ProductVariety
import co.brivedex.imis.core.ui.snackbar.ImisSnackbarController
import co.brivedex.imis.feature.blog.domain.model.BlogCategory
import co.brivedex.imis.feature.blog.ui.selectBlogCategory
import co.brivedex.imis.feature.catalog.domain.model.Category
import co.brivedex.imis.feature.catalog.domain.model.ProductAttributeDef
import co.brivedex.imis.feature.catalog.ui.selectAttribute
import co.brivedex.imis.feature.catalog.ui.selectCategory
import co.brivedex.imis.feature.catalog.ui.selectSortOption
import co.brivedex.imis.feature.catalog.ui.submitFilterState
import co.brivedex.imis.feature.checkout.domain.model.DeliveryInterval
import co.brivedex.imis.feature.checkout.ui.selectAddress
import co.brivedex.imis.feature.checkout.ui.selectDeliveryInterval
import co.brivedex.imis.feature.gifts.domain.model.Gift
import co.brivedex.imis.feature.gifts.domain.model.GiftGroup
import co.brivedex.imis.feature.gifts.ui.selectGift
import co.brivedex.imis.feature.gifts.ui.selectGiftGroup
import co.brivedex.imis.feature.home.domain.model.HomeBlogPost
import co.brivedex.imis.feature.home.domain.model.HomeBrand
import co.brivedex.imis.feature.home.domain.model.HomeGift
import co.brivedex.imis.feature.home.domain.model.HomeMarket
import co.brivedex.imis.feature.home.domain.model.HomeQuickItem
import co.brivedex.imis.feature.home.domain.model.RichHomeSection
import co.brivedex.imis.feature.home.presentation.HomeClubProfile
import co.brivedex.imis.feature.home.ui.club.openClubProfile
import co.brivedex.imis.feature.home.ui.openBlogRow
import co.brivedex.imis.feature.home.ui.openGiftRow
import co.brivedex.imis.feature.home.ui.openHomeBlogPost
import co.brivedex.imis.feature.home.ui.openHomeBrand
import co.brivedex.imis.feature.home.ui.openHomeGift
import co.brivedex.imis.feature.home.ui.openHomeMarket
import co.brivedex.imis.feature.home.ui.openQuickItem
import co.brivedex.imis.feature.markets.presentation.MarketsLocationViewModel
import co.brivedex.imis.feature.markets.ui.requestMarketsLocation
import co.brivedex.imis.feature.notifications.domain.model.AppNotification
import co.brivedex.imis.feature.notifications.ui.handleNotificationState
import co.brivedex.imis.feature.notifications.ui.openNotification
import co.brivedex.imis.feature.productdetail.ui.selectVariety
import co.brivedex.imis.feature.profile.presentation.ProfileUiState
import co.brivedex.imis.feature.profile.ui.handleProfileState
import co.brivedex.imis.feature.startup.ui.openMarketLink
import co.brivedex.imis.feature.support.presentation.ContactUsViewModel
import co.brivedex.imis.feature.support.ui.handleChatAction
import co.brivedex.imis.feature.support.ui.handleContactUsAction
import co.brivedex.imis.feature.survey.presentation.SurveyUiState
import co.brivedex.imis.feature.survey.ui.handleSurveyAction
import co.brivedex.imis.navigation.MainShellViewModel
import co.brivedex.imis.navigation.handleShellNavigation
import collections.ListUtils
import coroutines.TaskScope
import coroutines.Tasks
import matching.EntryMatcher
import routing.RouteController
import runtime.MutableValue

/**
 * index chooses the branch run by invoke, and first and second are its two captured arguments,
 * with types that depend entirely on index. Because the class implements () -> Any?, one instance
 * can be passed anywhere a no-argument lambda is expected.
 */
class ScreenCallback(
    val index: Int,
    val first: Any?,
    val second: Any?
) : () -> Any? {
    /**
     * Casts to function types such as (Any?) -> Unit only check the Function interface at runtime,
     * not the parameter types, so a lambda with the wrong signature passes the cast and fails only
     * when the handler calls it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Each branch assigns result exactly once, which lets it stay a val across the when.
        val result: Any?
        when (index) {
            // first must be a SheetController and second the TaskScope in which the sheet's
            // follow-up work is launched.
            0 -> {
                val sheet = first as SheetController
                val scope = second as TaskScope
                // Nothing is launched unless dragState confirms the move to PartiallyExpanded; on
                // a refusal the sheet stays where it is.
                if (sheet.dragState.confirmChange(SheetPosition.PartiallyExpanded)) {
                    Tasks.launch(scope, null, null, SheetLambda(sheet, null, 7), 3)
                }
                // true is returned whether or not the change was confirmed, so callers cannot tell
                // from the result whether the sheet moved.
                result = true
            }

            // first is the entry to remove and second the SelectionHolder that owns the entry list
            // and the scope to redraw.
            1 -> {
                val entry = first as SelectionEntry
                val holder = second as SelectionHolder
                // Compared with equals; when entry is already holder.current, the list is left
                // alone and no redraw happens.
                if (entry != holder.current) {
                    // Every element that EntryMatcher accepts for entry is removed, so duplicates
                    // go in one call, not just the first match.
                    ListUtils.removeAllMatching(holder.entries, EntryMatcher(8, entry))
                    // A null scope or a scope with no owner skips the redraw, but the removal
                    // above has already taken effect.
                    val scope = holder.scope
                    if (scope != null) {
                        val owner = scope.owner
                        if (owner != null) {
                            // re-run the composition that shows the selection
                            owner.invalidate(scope, null)
                        }
                    }
                }
                // Unit stands as the result because this branch produces no value.
                result = Unit
            }

            // The activity and the second value go straight to MainActivity.applyRef, and its
            // return value becomes the result.
            2 -> {
                result = MainActivity.applyRef(
                    first as MainActivity,
                    second as kotlin.jvm.internal.w_2
                )
            }

            // Branches 3 through 18 share one shape: a one-argument callback comes first and the
            // tapped item second, and the named handler receives both.
            3 -> {
                result = selectBlogCategory(
                    first as (Any?) -> Unit,
                    second as BlogCategory
                )
            }

            4 -> {
                result = selectSortOption(
                    first as (Any?) -> Unit,
                    second as SortOption
                )
            }

            5 -> {
                result = selectAttribute(
                    first as (Any?) -> Unit,
                    second as ProductAttributeDef
                )
            }

            // Unlike the single-item branches, this passes a two-argument callback together with a
            // MutableValue that holds the filter state.
            6 -> {
                result = submitFilterState(
                    first as (Any?, Any?) -> Unit,
                    second as MutableValue
                )
            }

            7 -> {
                result = selectCategory(
                    first as (Any?) -> Unit,
                    second as Category
                )
            }

            8 -> {
                result = selectDeliveryInterval(
                    first as (Any?) -> Unit,
                    second as DeliveryInterval
                )
            }

            9 -> {
                result = selectAddress(
                    first as (Any?) -> Unit,
                    second as Address
                )
            }

            10 -> {
                result = selectGiftGroup(
                    first as (Any?) -> Unit,
                    second as GiftGroup
                )
            }

            11 -> {
                result = selectGift(
                    first as (Any?) -> Unit,
                    second as Gift
                )
            }

            12 -> {
                result = openHomeBrand(
                    first as (Any?) -> Unit,
                    second as HomeBrand
                )
            }

            13 -> {
                result = openHomeMarket(
                    first as (Any?) -> Unit,
                    second as HomeMarket
                )
            }

            14 -> {
                result = openHomeBlogPost(
                    first as (Any?) -> Unit,
                    second as HomeBlogPost
                )
            }

            15 -> {
                result = openBlogRow(
                    first as (Any?) -> Unit,
                    second as RichHomeSection.BlogRow
                )
            }

            16 -> {
                result = openHomeGift(
                    first as (Any?) -> Unit,
                    second as HomeGift
                )
            }

            17 -> {
                result = openGiftRow(
                    first as (Any?) -> Unit,
                    second as RichHomeSection.GiftRow
                )
            }

            18 -> {
                result = openQuickItem(
                    first as (Any?) -> Unit,
                    second as HomeQuickItem
                )
            }

            19 -> {
                // Argument order is reversed here, with the profile first and the callback second;
                // branches 24 and 28 are ordered the same way, so copying the pattern of branches
                // 3 to 18 would fail the first cast.
                result = openClubProfile(
                    first as HomeClubProfile,
                    second as (Any?) -> Unit
                )
            }

            20 -> {
                // Branches 20, 26 and 27 capture a Context as second, and this instance keeps that
                // Context reachable for as long as the callback itself is held.
                result = requestMarketsLocation(
                    first as MarketsLocationViewModel,
                    second as Context
                )
            }

            21 -> {
                result = handleNotificationState(
                    first as (Any?) -> Unit,
                    second as MutableValue
                )
            }

            22 -> {
                result = openNotification(
                    first as (Any?) -> Unit,
                    second as AppNotification
                )
            }

            23 -> {
                // The callback takes two arguments here, so a one-argument lambda passes the cast
                // and fails only when selectVariety calls it.
                result = selectVariety(
                    first as (Any?, Any?) -> Unit,
                    second as ProductVariety
                )
            }

            24 -> {
                // handleProfileState receives the profile UI state together with a MutableValue.
                result = handleProfileState(
                    first as ProfileUiState,
                    second as MutableValue
                )
            }

            25 -> {
                result = openMarketLink(
                    first as (Any?) -> Unit,
                    second as AppMarketLink
                )
            }

            26 -> {
                result = handleChatAction(
                    first as ImisSnackbarController,
                    second as Context
                )
            }

            27 -> {
                result = handleContactUsAction(
                    first as ContactUsViewModel,
                    second as Context
                )
            }

            28 -> {
                result = handleSurveyAction(
                    first as SurveyUiState,
                    second as (Any?) -> Unit
                )
            }

            else -> {
                // else catches 29 and every other value, including negatives and out-of-range
                // indexes; any index mistake lands here and throws unless the values happen to be
                // a MainShellViewModel and a RouteController.
                result = handleShellNavigation(
                    first as MainShellViewModel,
                    second as RouteController
                )
            }
        }
        // This is the handler's own return value, or true or Unit for the two inline branches.
        return result
    }
}

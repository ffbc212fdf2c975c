/*
 * Packs the arguments for many screen and widget composables into one Function2 object, so the
 * chosen entry can be called again later with only a composer and an int. Each constructor either
 * fixes caseId or takes it as its last parameter, and spreads its five captured values over
 * untyped slots in its own order. invoke switches on caseId, casts the slots back in the order
 * that constructor used, and calls the selected entry with those values, changedFlags,
 * defaultFlags, the composer and the unboxed int. Constructor and branch must agree on both slot
 * order and slot types, since only the casts inside invoke check them. All fields are final, so
 * one instance can be invoked any number of times with the same captured values.
 */
package co.brivedex.imis.core.ui.component;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.paging.compose.LazyPagingItems;

import co.brivedex.imis.core.model.address.Address;
import co.brivedex.imis.feature.addresses.presentation.AddressesUiState;
import co.brivedex.imis.feature.addresses.ui.AddressesScreenKt;
import co.brivedex.imis.feature.auth.presentation.AuthUiState;
import co.brivedex.imis.feature.auth.ui.AuthScreenKt;
import co.brivedex.imis.feature.blog.presentation.BlogViewModel;
import co.brivedex.imis.feature.blog.ui.BlogRouteKt;
import co.brivedex.imis.feature.cart.presentation.CartUiState;
import co.brivedex.imis.feature.cart.ui.CartScreenKt;
import co.brivedex.imis.feature.catalog.presentation.CategoriesUiState;
import co.brivedex.imis.feature.catalog.ui.CategoriesScreenKt;
import co.brivedex.imis.feature.checkout.presentation.CheckoutUiState;
import co.brivedex.imis.feature.checkout.ui.CheckoutScreenKt;
import co.brivedex.imis.feature.favorites.presentation.FavoritesUiState;
import co.brivedex.imis.feature.favorites.presentation.FavoritesViewModel;
import co.brivedex.imis.feature.favorites.ui.FavoritesRouteKt;
import co.brivedex.imis.feature.favorites.ui.FavoritesScreenKt;
import co.brivedex.imis.feature.markets.ui.MarketsLocationScreenKt;
import co.brivedex.imis.feature.notifications.presentation.NotificationsUiState;
import co.brivedex.imis.feature.notifications.ui.NotificationsScreenKt;
import co.brivedex.imis.feature.orders.presentation.OrderDetailUiState;
import co.brivedex.imis.feature.orders.ui.OrderDetailScreenKt;
import co.brivedex.imis.feature.payment.domain.model.Bank;
import co.brivedex.imis.feature.payment.ui.PaymentScreenKt;
import co.brivedex.imis.feature.productdetail.ui.ProductFeaturesScreenKt;
import co.brivedex.imis.feature.support.presentation.ContactUsUiState;
import co.brivedex.imis.feature.support.presentation.HtmlContentUiState;
import co.brivedex.imis.feature.support.ui.ContactUsRouteKt;
import co.brivedex.imis.feature.support.ui.HtmlContentScreenKt;
import co.brivedex.imis.feature.support.ui.SupportScreenKt;
import co.brivedex.imis.feature.wallet.presentation.WalletUiState;
import co.brivedex.imis.feature.wallet.ui.WalletScreenKt;
import co.brivedex.imis.navigation.MainShellKt;
import co.brivedex.imis.navigation.MainShellViewModel;

import app.compose.TopAppBarConfig;

import j6.RouteStack;

import ne.NeshanMarker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import java.util.List;

/**
 * Shared two-argument lambda that re-invokes one of several composables; caseId selects which one
 * and the captured values are its arguments.
 */
public final class ComposableRouteLambda implements Function2 {
    /**
     * The five captured slots are untyped. What each one holds depends on which constructor ran,
     * and invoke casts them back by caseId. A slot read with the wrong type throws
     * ClassCastException when the lambda is invoked, not when it is built.
     */
    public final Object captured1;
    /**
     * Most branches read slot 2 as a Function0 callback. Case 1 reads it as the top bar config,
     * case 3 as a marker, case 13 as a Function1 and the default branch as the shell view model.
     */
    public final Object captured2;
    /**
     * Slot 3 has the widest spread of types across branches, from Strings and UI states to lists,
     * callbacks, an icon and a camera target, so its contents mean something only together with
     * caseId.
     */
    public final Object captured3;
    /**
     * Slot 4 usually carries the main data of the call, such as a UI state, list, paged items or
     * address. Case 11 is the exception and holds its second Function1 there.
     */
    public final Object captured4;
    /**
     * Every branch reads slot 5 as a Modifier except cases 2, 7, 11 and 12, which read a
     * Function0, a view model, a view model and a Function1 respectively.
     */
    public final Object captured5;
    /**
     * changedFlags and defaultFlags are stored as given and forwarded untouched to the selected
     * composable; this class never reads their bits.
     */
    public final int changedFlags;
    /**
     * In every call except case 2, defaultFlags comes directly after changedFlags. In case 2 the
     * four callbacks sit between the two.
     */
    public final int defaultFlags;
    /**
     * Values 0 to 23 select a branch in invoke. Any other value falls through to the main shell
     * branch, exactly as 23 does.
     */
    public final int caseId;

    /**
     * Fixes caseId 7. Arguments land in slots 1 to 5 in parameter order, and case 7 reads them
     * back in that same order for the blog route.
     */
    public ComposableRouteLambda(
            Function1 onEvent,
            Function0 onAction,
            String title,
            List list,
            BlogViewModel model,
            int changedFlags,
            int defaultFlags
    ) {
        // Only caseId decides how invoke reads the slots, so the value set here is what ties this
        // constructor's slot layout to the casts in case 7.
        this.caseId = 7;
        this.captured1 = onEvent;
        this.captured2 = onAction;
        this.captured3 = title;
        this.captured4 = list;
        this.captured5 = model;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes caseId 11. The second Function1 goes to slot 4 and the second Function0 to slot
     * 3, so case 11 reads slots 1, 4, 2, 3, 5 to restore the parameter order.
     */
    public ComposableRouteLambda(
            Function1 onEvent,
            Function1 onEvent1,
            Function0 onAction,
            Function0 onAction1,
            FavoritesViewModel model,
            int changedFlags,
            int defaultFlags
    ) {
        // Both Function1 arguments share a type, as do both Function0 arguments. Putting them in
        // the wrong slots here would therefore pass every cast in case 11 and simply exchange the
        // callbacks.
        this.caseId = 11;
        this.captured1 = onEvent;
        this.captured4 = onEvent1;
        this.captured2 = onAction;
        this.captured3 = onAction1;
        this.captured5 = model;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes caseId 1. The slot order is 4, 5, 3, 1, 2 for title, modifier, navigationIcon, actions
     * and config, which is also the argument order of the top app bar entry.
     */
    public ComposableRouteLambda(
            Function2 title,
            Modifier modifier,
            Function2 navigationIcon,
            Function3 actions,
            TopAppBarConfig config,
            int changedFlags,
            int defaultFlags
    ) {
        // Slot 1 receives a Function3 here, and case 1 is the only branch that reads slot 1 as a
        // Function3.
        this.caseId = 1;
        this.captured4 = title;
        this.captured5 = modifier;
        this.captured3 = navigationIcon;
        this.captured1 = actions;
        this.captured2 = config;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes caseId 16. Slots 4, 2, 3, 1, 5 hold the state, the three callbacks and the modifier in
     * parameter order.
     */
    public ComposableRouteLambda(
            OrderDetailUiState state,
            Function0 onAction,
            Function0 onAction1,
            Function0 onAction2,
            Modifier modifier,
            int changedFlags,
            int defaultFlags
    ) {
        // With the state in slot 4, the third callback lands in slot 1. Case 16 reads it last and
        // passes it third among the callbacks, just before the modifier.
        this.caseId = 16;
        this.captured4 = state;
        this.captured2 = onAction;
        this.captured3 = onAction1;
        this.captured1 = onAction2;
        this.captured5 = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes caseId 23, which has no case label of its own and is handled only by the default
     * branch of invoke.
     */
    public ComposableRouteLambda(
            RouteStack routeStack,
            String headerTitle,
            Modifier modifier,
            String headerIcon,
            MainShellViewModel model,
            int changedFlags,
            int defaultFlags
    ) {
        // headerTitle in slot 3 and headerIcon in slot 1 are both Strings. The default branch
        // reads them as title and headerIconName, so it cannot detect them being swapped here.
        this.caseId = 23;
        this.captured4 = routeStack;
        this.captured3 = headerTitle;
        this.captured5 = modifier;
        this.captured1 = headerIcon;
        this.captured2 = model;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes caseId 2. Unlike every other constructor, changedFlags is the second parameter here,
     * and case 2 passes it in that same second position to the variant selection sheet entry.
     */
    public ComposableRouteLambda(
            Integer currentQuantity,
            int changedFlags,
            Function0 onAction2,
            Function0 onAction,
            Function0 onAction1,
            Function0 onAction3,
            int defaultFlags
    ) {
        // currentQuantity is a boxed Integer, and case 2 casts it without unboxing, so a null
        // quantity reaches the sheet entry unchanged instead of throwing.
        this.caseId = 2;
        this.captured4 = currentQuantity;
        this.changedFlags = changedFlags;
        // Slots 2, 3, 1 and 5 take the four callbacks in parameter order. Case 2 reads the slots
        // in that same sequence, so the entry receives them as onAction2, onAction, onAction1 and
        // onAction3.
        this.captured2 = onAction2;
        this.captured3 = onAction;
        this.captured1 = onAction1;
        this.captured5 = onAction3;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes caseId 3. Slots 4, 5, 3, 2, 1 are read back in that order for the markers map.
     */
    public ComposableRouteLambda(
            List list,
            Modifier modifier,
            NeshanMapCameraTarget cameraTarget,
            NeshanMarker marker,
            Function1 onMapReady,
            int changedFlags,
            int defaultFlags
    ) {
        // Case 3 reads each slot back as a different type. A misplaced argument is therefore not
        // accepted silently in a neighbour's place, as it can be in the branches with several
        // callbacks of one type.
        this.caseId = 3;
        this.captured4 = list;
        this.captured5 = modifier;
        this.captured3 = cameraTarget;
        this.captured2 = marker;
        this.captured1 = onMapReady;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Shared by cases 4, 6 and 8, which all read slots 5, 4, 1, 2, 3. The caller's caseId must
     * match the contents: extra is cast to String by case 4 and to Function0 by cases 6 and
     * 8.
     */
    public ComposableRouteLambda(
            Modifier modifier,
            Object state,
            Function1 onEvent,
            Function0 onAction,
            Object extra,
            int changedFlags,
            int defaultFlags,
            int caseId
    ) {
        // Worked example: built with caseId 8, slot 3 holds a Function0 that case 8 forwards as
        // onContinueShopping. The same arguments built with caseId 4 make case 4 cast that
        // Function0 to String, which throws on invoke. state is likewise cast to AddressesUiState,
        // AuthUiState or CartUiState for cases 4, 6 and 8.
        this.caseId = caseId;
        this.captured5 = modifier;
        this.captured4 = state;
        this.captured1 = onEvent;
        this.captured2 = onAction;
        this.captured3 = extra;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Shared by cases 5 and 20, which read slots 4, 3, 2, 1, 5. Any other caseId puts these values
     * in slots that its branch casts to different types.
     */
    public ComposableRouteLambda(
            Object content,
            Object extra,
            Function0 onAction,
            Function0 onAction1,
            Modifier modifier,
            int changedFlags,
            int defaultFlags,
            int caseId
    ) {
        // content becomes an Address in case 5 and a String title in case 20, and extra becomes a
        // String or an HtmlContentUiState. Both branches read slot 2 before slot 1, so onAction
        // goes out as onEdit or onRetry, and onAction1 as onDelete or onBackClick.
        this.caseId = caseId;
        this.captured4 = content;
        this.captured3 = extra;
        this.captured2 = onAction;
        this.captured1 = onAction1;
        this.captured5 = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Shared by cases 9 and 13, which read slots 4, 1, 3, 2, 5.
     */
    public ComposableRouteLambda(
            Object content,
            Function1 onEvent,
            Function1 onEvent1,
            Object onEvent2,
            Modifier modifier,
            int changedFlags,
            int defaultFlags,
            int caseId
    ) {
        // onEvent2 is typed Object because case 9 casts slot 2 to Function0 while case 13 casts it
        // to Function1. content is a CategoriesUiState for case 9 and a List for case 13.
        this.caseId = caseId;
        this.captured4 = content;
        this.captured1 = onEvent;
        this.captured3 = onEvent1;
        this.captured2 = onEvent2;
        this.captured5 = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Shared by cases 0, 12, 14, 15, 17 and 22, which all read slots 4, 3, 1, 2, 5. The types
     * expected for content, extra and last differ from case to case.
     */
    public ComposableRouteLambda(
            Object content,
            Object extra,
            Function1 onEvent,
            Function0 onAction,
            Object last,
            int changedFlags,
            int defaultFlags,
            int caseId
    ) {
        // last is typed Object because case 12 reads slot 5 as a Function1, while cases 0, 14, 15,
        // 17 and 22 read it as a Modifier. content, for instance, must be a List for cases 0, 14
        // and 17, LazyPagingItems for 12 and 15, and a WalletUiState for 22.
        this.caseId = caseId;
        this.captured4 = content;
        this.captured3 = extra;
        this.captured1 = onEvent;
        this.captured2 = onAction;
        this.captured5 = last;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Shared by cases 10 and 19, which read slots 4, 1, 2, 3, 5.
     */
    public ComposableRouteLambda(
            Object state,
            Function1 onEvent,
            Function0 onAction,
            Function0 onAction1,
            Modifier modifier,
            int changedFlags,
            int defaultFlags,
            int caseId
    ) {
        // Cases 10 and 19 lay out the slots identically. They differ only in the state type cast
        // from slot 4 and in the entry called.
        this.caseId = caseId;
        this.captured4 = state;
        this.captured1 = onEvent;
        this.captured2 = onAction;
        this.captured3 = onAction1;
        this.captured5 = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes caseId 21. The support item branch reads slots 4, 2, 5, 3, 1, which restores the
     * parameter order.
     */
    public ComposableRouteLambda(
            String text,
            Function0 onClick,
            Modifier modifier,
            ImageVector icon,
            Painter painter,
            int changedFlags,
            int defaultFlags
    ) {
        // ImageVector and Painter are distinct types, so a non-null icon or painter stored in the
        // other's slot makes the matching cast in case 21 throw when invoked.
        this.caseId = 21;
        this.captured4 = text;
        this.captured2 = onClick;
        this.captured5 = modifier;
        this.captured3 = icon;
        this.captured1 = painter;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes caseId 18. The product features branch reads slots 4, 3, 2, 5, 1, which restores the
     * parameter order.
     */
    public ComposableRouteLambda(
            List list,
            String title,
            Function0 onAction,
            Modifier modifier,
            String subtitle,
            int changedFlags,
            int defaultFlags
    ) {
        // title and subtitle are both Strings, in slots 3 and 1, so case 18 cannot tell them
        // apart. Only this assignment decides which text goes out as which.
        this.caseId = 18;
        this.captured4 = list;
        this.captured3 = title;
        this.captured2 = onAction;
        this.captured5 = modifier;
        this.captured1 = subtitle;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * The first argument must be a Composer and the second a non-null Integer. The Integer is
     * unboxed, so null throws NullPointerException. Every branch returns whatever its entry
     * function returns.
     */
    @Override
    public final Object invoke(Object object, Object object2) {
        // Each branch unpacks the slots in the order its constructor filled them. It then passes
        // the two stored flags, followed by the composer and the int argument.
        switch (this.caseId) {
            // Reads the layout of the six-case shared constructor. Slot 3 must hold an
            // ImisBankOption here, while case 17, built the same way, expects a Bank in that slot.
            case 0 -> {
                List list = (List) this.captured4;
                ImisBankOption option = (ImisBankOption) this.captured3;
                Function1 onEvent = (Function1) this.captured1;
                Function0 onAction = (Function0) this.captured2;
                Modifier modifier = (Modifier) this.captured5;
                // The Composer comes from the caller at invocation time, not from construction, so
                // the stored arguments are replayed under whichever composer runs the lambda.
                Composer composer = (Composer) object;
                // A second argument that is not an Integer throws ClassCastException here. In
                // every branch this int is passed last, after both stored flags.
                int updateFlags = (Integer) object2;
                return ImisBankPickerSheetKt.bankPickerSheetEntry(list, option, onEvent, onAction, modifier, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Slots 4 and 3 both hold a Function2. If title and navigationIcon were swapped at
            // construction, the casts would still succeed and the two lambdas would run in each
            // other's place.
            case 1 -> {
                Function2 title = (Function2) this.captured4;
                Function3 actions = (Function3) this.captured1;
                TopAppBarConfig config = (TopAppBarConfig) this.captured2;
                Function2 navigationIcon = (Function2) this.captured3;
                Modifier modifier = (Modifier) this.captured5;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                // The call order title, modifier, navigationIcon, actions, config matches the
                // constructor's parameter order, not the slot numbers 4, 5, 3, 1, 2.
                return ImisTopAppBarKt.topAppBarEntry(title, modifier, navigationIcon, actions, config, changedFlags, defaultFlags, composer, updateFlags);
            }
            // This is the only branch that passes changedFlags second rather than after the five
            // captured values.
            case 2 -> {
                Integer currentQuantity = (Integer) this.captured4;
                Function0 onAction2 = (Function0) this.captured2;
                Function0 onAction = (Function0) this.captured3;
                Function0 onAction1 = (Function0) this.captured1;
                Function0 onAction3 = (Function0) this.captured5;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                // changedFlags goes second, right after currentQuantity, and defaultFlags follows
                // the four callbacks, mirroring where the constructor took them.
                return ImisVariantSelectionSheetKt.variantSelectionSheetEntry(currentQuantity, changedFlags, onAction2, onAction, onAction1, onAction3, defaultFlags, composer, updateFlags);
            }
            // Slot 3 is read as a camera target and slot 2 as a marker, types that no other branch
            // reads from those slots.
            case 3 -> {
                List list = (List) this.captured4;
                Modifier modifier = (Modifier) this.captured5;
                NeshanMapCameraTarget cameraTarget = (NeshanMapCameraTarget) this.captured3;
                NeshanMarker marker = (NeshanMarker) this.captured2;
                Function1 onMapReady = (Function1) this.captured1;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                return NeshanMarkersMapKt.markersMapEntry(list, modifier, cameraTarget, marker, onMapReady, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Built by the modifier-first shared constructor, so the Modifier comes from slot 5
            // but is passed first, as in cases 6 and 8.
            case 4 -> {
                Modifier modifier = (Modifier) this.captured5;
                AddressesUiState state = (AddressesUiState) this.captured4;
                Function1 onEvent = (Function1) this.captured1;
                Function0 onAction = (Function0) this.captured2;
                // Slot 3 is cast to String here, where cases 6 and 8 expect a Function0, so that
                // slot's contents must match caseId 4.
                String title = (String) this.captured3;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                return AddressesScreenKt.addressesScreenEntry(modifier, state, onEvent, onAction, title, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Slot 2 goes out as onEdit and slot 1 as onDelete. Both are Function0, so a
            // constructor call that swapped them would run the wrong action without any cast
            // failing.
            case 5 -> {
                Address address = (Address) this.captured4;
                String neshanApiKey = (String) this.captured3;
                Function0 onEdit = (Function0) this.captured2;
                Function0 onDelete = (Function0) this.captured1;
                Modifier modifier = (Modifier) this.captured5;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                return AddressesScreenKt.addressItemEntry(address, neshanApiKey, onEdit, onDelete, modifier, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Same layout as cases 4 and 8. Here slot 4 must be an AuthUiState and slot 3 a second
            // Function0.
            case 6 -> {
                Modifier modifier = (Modifier) this.captured5;
                AuthUiState state = (AuthUiState) this.captured4;
                Function1 onEvent = (Function1) this.captured1;
                Function0 onAction = (Function0) this.captured2;
                Function0 onAction1 = (Function0) this.captured3;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                return AuthScreenKt.authScreenEntry(modifier, state, onEvent, onAction, onAction1, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Slots 1 to 5 are read in ascending order, exactly the order in which the dedicated
            // case-7 constructor wrote them, so the blog route receives its parameters in their
            // original order.
            case 7 -> {
                Function1 onEvent = (Function1) this.captured1;
                Function0 onAction = (Function0) this.captured2;
                String title = (String) this.captured3;
                List list = (List) this.captured4;
                // Slot 5 holds a view model here. Only this branch, case 11 and the default branch
                // read a view model.
                BlogViewModel viewModel = (BlogViewModel) this.captured5;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                return BlogRouteKt.blogRouteEntry(onEvent, onAction, title, list, viewModel, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Slot 2 becomes onStartPayment and slot 3 onContinueShopping. Because both are
            // Function0, swapping them at construction would pass the casts.
            case 8 -> {
                Modifier modifier = (Modifier) this.captured5;
                CartUiState state = (CartUiState) this.captured4;
                Function1 onEvent = (Function1) this.captured1;
                Function0 onStartPayment = (Function0) this.captured2;
                Function0 onContinueShopping = (Function0) this.captured3;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                return CartScreenKt.cartScreenEntry(modifier, state, onEvent, onStartPayment, onContinueShopping, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Slot 2 is cast to Function0 here, while case 13, built by the same constructor,
            // casts it to Function1, so the caseId passed must match what was stored there.
            case 9 -> {
                CategoriesUiState state = (CategoriesUiState) this.captured4;
                Function1 onEvent = (Function1) this.captured1;
                Function1 onEvent1 = (Function1) this.captured3;
                Function0 onAction = (Function0) this.captured2;
                Modifier modifier = (Modifier) this.captured5;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                return CategoriesScreenKt.renderCategoriesScreen(state, onEvent, onEvent1, onAction, modifier, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Uses the same slot order as case 19, reading slot 4 as a CheckoutUiState.
            case 10 -> {
                CheckoutUiState state = (CheckoutUiState) this.captured4;
                Function1 onEvent = (Function1) this.captured1;
                Function0 onAction = (Function0) this.captured2;
                Function0 onAction1 = (Function0) this.captured3;
                Modifier modifier = (Modifier) this.captured5;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                return CheckoutScreenKt.checkoutScreenEntry(state, onEvent, onAction, onAction1, modifier, changedFlags, defaultFlags, composer, updateFlags);
            }
            case 11 -> {
                Function1 onEvent = (Function1) this.captured1;
                Function1 onEvent1 = (Function1) this.captured4;
                Function0 onAction = (Function0) this.captured2;
                Function0 onAction1 = (Function0) this.captured3;
                // The FavoritesViewModel from slot 5 is passed last among the captured values, as
                // the blog view model is in case 7.
                FavoritesViewModel viewModel = (FavoritesViewModel) this.captured5;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                return FavoritesRouteKt.favoritesRouteEntry(onEvent, onEvent1, onAction, onAction1, viewModel, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Slot 5 is read as a Function1 and passed as onEvent1, so this branch hands no
            // Modifier to its entry.
            case 12 -> {
                LazyPagingItems products = (LazyPagingItems) this.captured4;
                FavoritesUiState state = (FavoritesUiState) this.captured3;
                Function1 onEvent = (Function1) this.captured1;
                Function0 onNavigateBack = (Function0) this.captured2;
                Function1 onEvent1 = (Function1) this.captured5;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                return FavoritesScreenKt.favoritesScreenEntry(products, state, onEvent, onNavigateBack, onEvent1, changedFlags, defaultFlags, composer, updateFlags);
            }
            // All three Function1 slots share one type, so their order is checked by nothing but
            // the constructor's slot assignment.
            case 13 -> {
                List list = (List) this.captured4;
                Function1 onEvent = (Function1) this.captured1;
                Function1 onEvent1 = (Function1) this.captured3;
                Function1 onEvent2 = (Function1) this.captured2;
                Modifier modifier = (Modifier) this.captured5;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                // The callback from slot 3 is passed second and the one from slot 2 third, the
                // reverse of their slot numbers. This matches the constructor, which put onEvent1
                // in slot 3 and onEvent2 in slot 2.
                return MarketsLocationScreenKt.marketsLocationScreenEntry(list, onEvent, onEvent1, onEvent2, modifier, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Slots 4 and 3 are both read as List, so swapping them at construction goes unnoticed
            // at runtime.
            case 14 -> {
                List list = (List) this.captured4;
                List otherList = (List) this.captured3;
                Function1 onEvent = (Function1) this.captured1;
                Function0 onAction = (Function0) this.captured2;
                Modifier modifier = (Modifier) this.captured5;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                // list and otherList come from slots 4 and 3 and go out in that order.
                return MarketsLocationScreenKt.marketsSelectionEntry(list, otherList, onEvent, onAction, modifier, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Slot 4 holds paged items and slot 3 the UI state, the same arrangement case 12 uses.
            // Case 22 reverses it.
            case 15 -> {
                LazyPagingItems notifications = (LazyPagingItems) this.captured4;
                NotificationsUiState state = (NotificationsUiState) this.captured3;
                Function1 onEvent = (Function1) this.captured1;
                Function0 onBack = (Function0) this.captured2;
                Modifier modifier = (Modifier) this.captured5;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                return NotificationsScreenKt.notificationsScreenEntry(notifications, state, onEvent, onBack, modifier, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Three Function0 callbacks come from slots 2, 3 and 1. Because they share a type, a wrong
            // slot assignment still runs, just with the callbacks exchanged.
            case 16 -> {
                OrderDetailUiState state = (OrderDetailUiState) this.captured4;
                Function0 onRetry = (Function0) this.captured2;
                Function0 onNavigateToTracking = (Function0) this.captured3;
                Function0 onNavigateBack = (Function0) this.captured1;
                Modifier modifier = (Modifier) this.captured5;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                // Slots 2, 3 and 1 go out as onRetry, onNavigateToTracking and onNavigateBack,
                // mirroring the constructor's onAction, onAction1 and onAction2.
                return OrderDetailScreenKt.orderDetailScreenEntry(state, onRetry, onNavigateToTracking, onNavigateBack, modifier, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Slot 3 is cast to Bank here, whereas case 0, built with the same constructor, casts
            // it to ImisBankOption.
            case 17 -> {
                List list = (List) this.captured4;
                Bank bank = (Bank) this.captured3;
                Function1 onEvent = (Function1) this.captured1;
                Function0 onAction = (Function0) this.captured2;
                Modifier modifier = (Modifier) this.captured5;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                return PaymentScreenKt.bankListEntry(list, bank, onEvent, onAction, modifier, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Slot 1 is read as a String here, which only this branch and the default branch do.
            case 18 -> {
                List list = (List) this.captured4;
                String title = (String) this.captured3;
                Function0 onAction = (Function0) this.captured2;
                Modifier modifier = (Modifier) this.captured5;
                String subtitle = (String) this.captured1;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                return ProductFeaturesScreenKt.productFeaturesScreenEntry(list, title, onAction, modifier, subtitle, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Only the ContactUsUiState cast of slot 4 and the entry called set this branch apart
            // from case 10.
            case 19 -> {
                ContactUsUiState state = (ContactUsUiState) this.captured4;
                Function1 onEvent = (Function1) this.captured1;
                Function0 onAction = (Function0) this.captured2;
                Function0 onAction1 = (Function0) this.captured3;
                Modifier modifier = (Modifier) this.captured5;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                return ContactUsRouteKt.contactUsScreenEntry(state, onEvent, onAction, onAction1, modifier, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Slot 4 is read as a String title, while case 5, which shares the same constructor,
            // reads an Address there.
            case 20 -> {
                String title = (String) this.captured4;
                HtmlContentUiState state = (HtmlContentUiState) this.captured3;
                Function0 onRetry = (Function0) this.captured2;
                Function0 onBackClick = (Function0) this.captured1;
                Modifier modifier = (Modifier) this.captured5;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                return HtmlContentScreenKt.htmlContentScreenEntry(title, state, onRetry, onBackClick, modifier, changedFlags, defaultFlags, composer, updateFlags);
            }
            // The Modifier from slot 5 is passed third, before the icon and painter, matching the
            // dedicated constructor's parameter order.
            case 21 -> {
                String text = (String) this.captured4;
                Function0 onClick = (Function0) this.captured2;
                Modifier modifier = (Modifier) this.captured5;
                ImageVector icon = (ImageVector) this.captured3;
                Painter painter = (Painter) this.captured1;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                return SupportScreenKt.supportItemEntry(text, onClick, modifier, icon, painter, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Slot 4 holds the state and slot 3 the paged transactions, the reverse of cases 12
            // and 15. The shared constructor's content and extra arguments therefore swap roles
            // for this case.
            case 22 -> {
                WalletUiState state = (WalletUiState) this.captured4;
                LazyPagingItems transactions = (LazyPagingItems) this.captured3;
                Function1 onEvent = (Function1) this.captured1;
                Function0 onNavigateBack = (Function0) this.captured2;
                Modifier modifier = (Modifier) this.captured5;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                return WalletScreenKt.walletScreenEntry(state, transactions, onEvent, onNavigateBack, modifier, changedFlags, defaultFlags, composer, updateFlags);
            }
            // Reached for caseId 23 and for any value not listed above. An unknown caseId
            // therefore casts its slots as a main shell call and fails with ClassCastException if
            // they hold other types.
            default -> {
                RouteStack routeStack = (RouteStack) this.captured4;
                String title = (String) this.captured3;
                Modifier modifier = (Modifier) this.captured5;
                String headerIconName = (String) this.captured1;
                MainShellViewModel viewModel = (MainShellViewModel) this.captured2;
                Composer composer = (Composer) object;
                int updateFlags = (Integer) object2;
                // The String from slot 1 is passed fourth as headerIconName, after the Modifier.
                // The view model from slot 2 comes last among the captured values.
                return MainShellKt.MainShellEntry(routeStack, title, modifier, headerIconName, viewModel, changedFlags, defaultFlags, composer, updateFlags);
            }
        }
    }
}

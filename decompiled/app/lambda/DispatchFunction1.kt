/*
 * Holds thirty one-argument function bodies, picked by branch and fed the captured arg0 and arg1
 * plus the call's argument. invoke casts all three to the types its arm expects, so a mismatched
 * capture fails with ClassCastException only when the function is called. Branches 0 to 11 do
 * their work inline, mostly returning Unit. The rest forward the three values to named database,
 * screen, repository and profile functions and return their results. Any branch outside 0 to 28
 * runs the last arm.
 */
package app.lambda

import android.content.Context
import android.view.View
import app.compose.c8_2
import app.compose.f8
import app.compose.f9_2
import app.compose.j6_2
import app.compose.k4_2
import app.compose.o3_2
import app.compose.p3_2
import app.compose.w5_2
import co.brivedex.imis.core.database.address.AddressDao_Impl
import co.brivedex.imis.core.database.market.FavoriteMarketDao_Impl
import co.brivedex.imis.core.database.market.MarketGroupDao_Impl
import co.brivedex.imis.feature.auth.presentation.AuthUiState
import co.brivedex.imis.feature.auth.ui.AuthScreenKt
import co.brivedex.imis.feature.cart.presentation.CartUiState
import co.brivedex.imis.feature.cart.ui.CartScreenKt
import co.brivedex.imis.feature.catalog.presentation.CatalogUiState
import co.brivedex.imis.feature.catalog.presentation.CategoriesUiState
import co.brivedex.imis.feature.catalog.ui.BrandsRouteKt
import co.brivedex.imis.feature.catalog.ui.CatalogScreenKt
import co.brivedex.imis.feature.catalog.ui.CategoriesScreenKt
import co.brivedex.imis.feature.home.domain.model.HomeProduct
import co.brivedex.imis.feature.home.presentation.HomeUiState
import co.brivedex.imis.feature.home.ui.HomeScreenKt
import co.brivedex.imis.feature.home.ui.club.ClubBarcodeScannerScreenKt
import co.brivedex.imis.feature.markets.data.remote.dto.MarketDetailResponseDto
import co.brivedex.imis.feature.markets.data.remote.dto.MarketDto
import co.brivedex.imis.feature.markets.data.repository.DefaultMarketRepository
import co.brivedex.imis.feature.markets.presentation.MarketsLocationViewModel
import co.brivedex.imis.feature.markets.ui.MarketsLocationRouteKt
import co.brivedex.imis.feature.productdetail.presentation.ProductQuestionsViewModel
import co.brivedex.imis.feature.productdetail.ui.ProductQuestionsScreenKt
import co.brivedex.imis.feature.profile.ui.AvatarPickerKt
import co.brivedex.imis.feature.profile.ui.EditProfileScreenKt

class DispatchFunction1(
    @JvmField val branch: Int,
    @JvmField val arg0: Any?,
    @JvmField val arg1: Any?
) : (Any?) -> Any? {

    /**
     * Builds the branch-4 form, with state in arg0 and controller in arg1, as that arm casts them.
     */
    constructor(
        flag: Boolean,
        text1: String,
        text2: String,
        text3: String,
        state: c2.f3_2,
        controller: s3.n2_2
    ) : this(4, state, controller)

    override fun invoke(p1: Any?): Any? {
        when (branch) {
            0 -> {
                // Passes handle to k on the owner's T cast to i2.e_2; p1 need only be null or a
                // Throwable for its cast to pass.
                val owner = arg0 as qd.c_2
                val handle = arg1 as h_2
                val cause = p1 as Throwable?
                (owner.T as i2.e_2).k(handle)
                return Unit
            }
            1 -> {
                val holder = arg0 as d2.p_2
                val node = arg1 as u0_2
                val scaled = y2.a_2.f(1.0F, (p1 as t_2).a)
                val orientation = node.s0
                val defaults: r0_2 = s0_2.a
                // Reads one 32-bit half of the packed Long as a Float: the low half when the
                // node's s0 is Vertical, otherwise the high half. E.g. with the bits of 3.0F high
                // and 5.0F low, Vertical gives 5.0F and any other s0 gives 3.0F.
                val component = java.lang.Float.intBitsToFloat(
                    (if (orientation === p1_2.Vertical) scaled and 0xffffffffL else scaled shr 32).toInt()
                )
                val target = holder.a
                // The chosen component goes through target.e before d2.n_2.a receives it together
                // with target.n.
                d2.n_2.a(target.n, target.e(component))
                return Unit
            }
            2 -> {
                val scope = arg0 as o2_2
                val scrollable = arg1 as q2_2
                val packed = (p1 as t_2).a
                // The middle argument to y2.a_2.a is 1 only when the scrollable's d is Horizontal
                // and 2 otherwise, so a null d also gives 2.
                scope.a(
                    if (scrollable.d === p1_2.Horizontal) y2.a_2.a(0.0F, 1, packed) else y2.a_2.a(0.0F, 2, packed),
                    1
                )
                return Unit
            }
            3 -> {
                val tracker = arg0 as h3_2
                val callback = arg1 as (Any?) -> Any?
                (p1 as Long).toLong()
                // e is read and zeroed before the callback runs, so the callback gets what built
                // up since the last call; a second call right after passes 0.0F.
                val pending = tracker.e
                tracker.e = 0.0F
                callback.invoke(pending)
                return Unit
            }
            4 -> {
                val state = arg0 as c2.f3_2
                val controller = arg1 as s3.n2_2
                val semantics = p1 as z3.k_2
                z3.v_2.e(semantics, 6)
                val action = d1_2(state, controller)
                // Registers d1_2(state, controller) under z3.j.b, wrapped in z3.a_2 with a null
                // first argument, after z3.v_2.e is called with 6.
                semantics.f(z3.j.b, z3.a_2(null, action))
                return Unit
            }
            5 -> {
                val view = arg0 as View
                val onDispose = arg1 as () -> Any?
                val effectScope = p1 as g2.i0_2?
                val listener = o3_2(view, onDispose)
                // Unlike the other branches, this one returns the built object instead of Unit.
                return p3_2(0, listener)
            }
            6 -> {
                val path = arg0 as z2.g_2
                val indicator = arg1 as k4_2
                val drawScope = p1 as r3.j0_2
                drawScope.b()
                val animatable: w0.c_2 = indicator.p0
                kotlin.jvm.internal.n_2.c(animatable)
                // The fill color is taken from the animatable's current value at the time of the
                // call; n_2.c runs on the animatable first.
                val color = (animatable.d() as z2.p_2).a
                b3.d_2.B(drawScope, path, z2.n0_2(color), 0.0F, null, 60)
                return Unit
            }
            7 -> {
                val tabs = arg0 as f9_2
                val animatable = arg1 as w0.c_2
                val graphics = p1 as z2.v_2
                val position = tabs.d.j.h()
                // height is the low 32 bits of the layer's f0 read as a Float.
                val height = java.lang.Float.intBitsToFloat((0xffffffffL and (graphics as z2.h0_2).f0).toInt())
                // Leaves the layer untouched when position or height is NaN or height is zero,
                // since the ratio below divides by height.
                if (!position.isNaN() && !height.isNaN() && height != 0.0F) {
                    val fraction = (animatable.d() as Number).toFloat()
                    val scaleX = j6_2.d(graphics, fraction)
                    val layer = graphics as z2.h0_2
                    layer.f(scaleX)
                    layer.g(j6_2.e(graphics, fraction))
                    // E.g. position 20 and height 100 give (20 + 100) / 100 = 1.2, which is passed
                    // with 0.5F to z2.g0_2.h.
                    layer.m(z2.g0_2.h(0.5F, (position + height) / height))
                }
                return Unit
            }
            8 -> {
                val description = arg0 as String
                val onClick = arg1 as () -> Any?
                val semantics = p1 as z3.k_2
                val properties = z3.v_2.a
                val semanticsKey: z3.w_2 = z3.t_2.s
                val property = z3.v_2.a[10]
                semanticsKey.a(semantics, 1.0F)
                z3.v_2.b(semantics, description)
                val action = w5_2(0, onClick)
                semantics.f(z3.j.b, z3.a_2(null, action))
                return Unit
            }
            9 -> {
                val colorState = arg0 as g2.w2_2
                val widthState = arg1 as g2.w2_2
                val scope = p1 as b3.d_2
                val strokeWidth = scope.d0(c8_2.c)
                val color = (colorState.getValue() as z2.p_2).a
                val size = f2.o0_2.c
                val divisor = 2f
                val radius = scope.d0(size / divisor)
                val halfStroke = strokeWidth / divisor
                // The circle radius is half of f2.o0_2.c passed through d0, less half the stroke
                // width; e.g. a radius of 24 and a stroke of 4 give 22.
                b3.d_2.o(scope, color, radius - halfStroke, 0L, b3.h_2(strokeWidth, 0.0F, 0, 0, 30), 108)
                // The second circle, with b3.g_2.a in place of the stroke object, is drawn only
                // when the width state's S compares above zero. Float.compare ranks NaN above
                // zero, so NaN also draws.
                if (java.lang.Float.compare((widthState.getValue() as o4.f_2).S, 0f) > 0) {
                    b3.d_2.o(
                        scope, (colorState.getValue() as z2.p_2).a,
                        scope.d0((widthState.getValue() as o4.f_2).S) - halfStroke, 0L,
                        b3.g_2.a, 108
                    )
                }
                return Unit
            }
            10 -> {
                val holder = arg0 as d2.v0_2
                val previous = arg1 as e1.b1_2
                val current = p1 as e1.b1_2
                // Pairs previous and current via e1.x and sets the pair into holder.a, replacing
                // what it held.
                val pair = e1.x(previous, current)
                holder.a.setValue(pair)
                return Unit
            }
            11 -> {
                val state = arg0 as f8
                val flagRef = arg1 as kotlin.jvm.internal.w_2
                // delta is the high 32 bits of l3.r_2.g(change, false) read as a Float. Its sign
                // is flipped when state.o holds true, and the flag from flagRef.S goes along to
                // state.e.
                val delta = java.lang.Float.intBitsToFloat((l3.r_2.g(p1 as l3.s_2, false) shr 32).toInt())
                val flag = flagRef.S
                state.e(if (state.o.getValue() as Boolean) -delta else delta, flag)
                return Unit
            }
            // Branches 12 to 14 hand the DAO, a list and the d7.a_2 argument to that DAO's static
            // helper and return its result.
            12 -> return AddressDao_Impl.runAddressStatement(arg0 as AddressDao_Impl, arg1 as List<*>, p1 as d7.a_2)
            13 -> return FavoriteMarketDao_Impl.runFavoriteMarketStatement(arg0 as FavoriteMarketDao_Impl, arg1 as List<*>, p1 as d7.a_2)
            14 -> return MarketGroupDao_Impl.runMarketGroupStatement(arg0 as MarketGroupDao_Impl, arg1 as List<*>, p1 as d7.a_2)
            // From here on, each arm passes arg0, arg1 and p1 in that order to one named function
            // and returns its result; the casts fix the type each capture must have.
            15 -> return AuthScreenKt.onOtpTextChanged(arg0 as (Any?) -> Any?, arg1 as AuthUiState, p1 as String)
            16 -> return CartScreenKt.cartItemsContent(arg0 as CartUiState, arg1 as (Any?) -> Any?, p1 as g1.r_2)
            17 -> return BrandsRouteKt.brandsContent(arg0 as g2.w2_2, arg1 as (Any?) -> Any?, p1 as g1.r_2)
            18 -> return CatalogScreenKt.onCatalogItemClick(arg0 as CatalogUiState, arg1 as (Any?) -> Any?, p1 as Int)
            19 -> return CategoriesScreenKt.categoriesContent(arg0 as CategoriesUiState, arg1 as (Any?) -> Any?, p1 as g1.r_2)
            20 -> return HomeScreenKt.onHomeProductClick(arg0 as (Any?) -> Any?, arg1 as HomeProduct, p1 as Int)
            21 -> return HomeScreenKt.homeContent(arg0 as HomeUiState, arg1 as (Any?) -> Any?, p1 as g1.r_2)
            22 -> return ClubBarcodeScannerScreenKt.onBarcodesScanned(arg0 as kotlin.jvm.internal.Ref.ObjectRef<Any?>, arg1 as g2.w2_2, p1 as List<*>)
            23 -> return DefaultMarketRepository.mapMarketDetail(arg0 as DefaultMarketRepository, arg1 as MarketDetailResponseDto, p1 as MarketDto)
            24 -> return MarketsLocationRouteKt.onLocationPermissionResult(arg0 as Context, arg1 as MarketsLocationViewModel, p1 as Boolean)
            25 -> return ProductQuestionsScreenKt.questionsContent(arg0 as g2.w2_2, arg1 as ProductQuestionsViewModel, p1 as g1.r_2)
            26 -> return AvatarPickerKt.onAvatarResult(arg0 as Context, arg1 as (Any?) -> Any?, p1 as l9.r_2)
            27 -> return AvatarPickerKt.onCameraPermissionResult(arg0 as g2.d1_2, arg1 as d.k_2, p1 as Boolean)
            28 -> return EditProfileScreenKt.onOptionSelected(arg0 as List<*>, arg1 as g2.b1_2, p1 as Int)
            else -> return EditProfileScreenKt.optionsContent(arg0 as List<*>, arg1 as (Any?) -> Any?, p1 as g1.r_2)
        }
    }
}

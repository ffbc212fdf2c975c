/*
 * Maps every design-system dimension to a composable getter over R.dimen, grouped as spacing,
 * fixed sizes, icons, radii, strokes, text sizes, shapes, and per-screen groups for the variant
 * sheet, home, market detail, catalog and blog. Dp getters hand back dimensionResource as it is,
 * and the TextUnit getters are the only place a unit conversion happens. Because every getter is
 * composable, none can be read from a ViewModel or other non-composable code. Any
 * per-configuration override that exists among the resources is picked up automatically.
 */
package co.brivedex.imis.core.designsystem.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import co.brivedex.imis.core.designsystem.R

/**
 * Single access point for the design system's dimension resources. Each getter is read during
 * composition and returns the value of one R.dimen entry, so a value is changed by editing the
 * resource, not this object. Nothing is cached here: every read goes back to dimensionResource
 * with the resource id.
 *
 * Sole instance: being an object, there are no others. It has no state, so every caller gets the
 * same behaviour through it.
 */
object ImisDimens {
    /**
     * Every Dp getter has the same shape. One dimen id goes to dimensionResource, and the Dp it
     * returns is passed back unchanged. Nothing checks that the id matches the getter name, so
     * keep the two in step when adding or renaming.
     */
    val spacingNone: Dp
        /**
         * Even the none step is a resource rather than a literal 0.dp, so retuning it in XML also
         * moves every padding built on it.
         */
        @Composable get() = dimensionResource(R.dimen.spacing_none)

    val spacingXxs: Dp
        @Composable get() = dimensionResource(R.dimen.spacing_xxs)

    val spacingXs: Dp
        @Composable get() = dimensionResource(R.dimen.spacing_xs)

    val spacingSm: Dp
        /**
         * The named steps run xxs, xs, sm, md, lg, xl, then 2xl to 4xl. Nothing here enforces that
         * each resource is larger than the one before.
         */
        @Composable get() = dimensionResource(R.dimen.spacing_sm)

    val spacingMd: Dp
        @Composable get() = dimensionResource(R.dimen.spacing_md)

    val spacingLg: Dp
        @Composable get() = dimensionResource(R.dimen.spacing_lg)

    val spacingXl: Dp
        @Composable get() = dimensionResource(R.dimen.spacing_xl)

    val spacing2xl: Dp
        @Composable get() = dimensionResource(R.dimen.spacing_2xl)

    val spacing3xl: Dp
        @Composable get() = dimensionResource(R.dimen.spacing_3xl)

    val spacing4xl: Dp
        @Composable get() = dimensionResource(R.dimen.spacing_4xl)

    /**
     * The numbered spacing getters are declared out of numeric order (3, 5, 10, 13, 6, ...). The
     * number is only part of the resource name. The returned value is whatever that resource
     * holds, not the literal number.
     */
    val spacing3: Dp
        @Composable get() = dimensionResource(R.dimen.spacing_3)

    val spacing5: Dp
        @Composable get() = dimensionResource(R.dimen.spacing_5)

    val spacing10: Dp
        /**
         * The numbered and named scales are not linked, so spacing10 and spacingSm may or may not
         * hold the same value.
         */
        @Composable get() = dimensionResource(R.dimen.spacing_10)

    val spacing13: Dp
        @Composable get() = dimensionResource(R.dimen.spacing_13)

    val spacing6: Dp
        @Composable get() = dimensionResource(R.dimen.spacing_6)

    val spacing14: Dp
        @Composable get() = dimensionResource(R.dimen.spacing_14)

    val spacing22: Dp
        @Composable get() = dimensionResource(R.dimen.spacing_22)

    val spacing26: Dp
        @Composable get() = dimensionResource(R.dimen.spacing_26)

    val spacing40: Dp
        /**
         * spacing40 and spacing4xl are separate resources even where they hold similar values.
         */
        @Composable get() = dimensionResource(R.dimen.spacing_40)

    /**
     * Size getters are also keyed only by resource name. size52 returns R.dimen.size_52 as read
     * through dimensionResource, not the literal 52. If the resource is edited, the name no longer
     * describes the value.
     */
    val size52: Dp
        @Composable get() = dimensionResource(R.dimen.size_52)

    val size56: Dp
        @Composable get() = dimensionResource(R.dimen.size_56)

    val size60: Dp
        @Composable get() = dimensionResource(R.dimen.size_60)

    val size64: Dp
        @Composable get() = dimensionResource(R.dimen.size_64)

    val size88: Dp
        @Composable get() = dimensionResource(R.dimen.size_88)

    val size96: Dp
        @Composable get() = dimensionResource(R.dimen.size_96)

    val size160: Dp
        @Composable get() = dimensionResource(R.dimen.size_160)

    val size200: Dp
        @Composable get() = dimensionResource(R.dimen.size_200)

    val size240: Dp
        @Composable get() = dimensionResource(R.dimen.size_240)

    /**
     * Declaration order here is not numeric and carries no meaning. Adding a size means adding its
     * R.dimen entry and one more getter of the same shape.
     */
    val size83: Dp
        @Composable get() = dimensionResource(R.dimen.size_83)

    val size74: Dp
        @Composable get() = dimensionResource(R.dimen.size_74)

    val size75: Dp
        @Composable get() = dimensionResource(R.dimen.size_75)

    val size76: Dp
        @Composable get() = dimensionResource(R.dimen.size_76)

    val size79: Dp
        @Composable get() = dimensionResource(R.dimen.size_79)

    val size80: Dp
        @Composable get() = dimensionResource(R.dimen.size_80)

    val size140: Dp
        @Composable get() = dimensionResource(R.dimen.size_140)

    val size90: Dp
        @Composable get() = dimensionResource(R.dimen.size_90)

    val size99: Dp
        @Composable get() = dimensionResource(R.dimen.size_99)

    val size300: Dp
        @Composable get() = dimensionResource(R.dimen.size_300)

    val size260: Dp
        @Composable get() = dimensionResource(R.dimen.size_260)

    val size280: Dp
        @Composable get() = dimensionResource(R.dimen.size_280)

    val size111: Dp
        @Composable get() = dimensionResource(R.dimen.size_111)

    val size115: Dp
        @Composable get() = dimensionResource(R.dimen.size_115)

    val size120: Dp
        @Composable get() = dimensionResource(R.dimen.size_120)

    val size1200: Dp
        /**
         * size1200 is read like the small sizes, and nothing here limits it to the screen, so its
         * effect depends on the resource and the layout's own constraints.
         */
        @Composable get() = dimensionResource(R.dimen.size_1200)

    val size110: Dp
        @Composable get() = dimensionResource(R.dimen.size_110)

    val size400: Dp
        @Composable get() = dimensionResource(R.dimen.size_400)

    /**
     * Icon sizes and icon-button sizes are separate resource entries. iconMd and
     * iconButtonMd read different ids, so changing one leaves the other as it is.
     */
    val iconXl: Dp
        @Composable get() = dimensionResource(R.dimen.icon_xl)

    val icon2xl: Dp
        @Composable get() = dimensionResource(R.dimen.icon_2xl)

    val iconButtonXl: Dp
        @Composable get() = dimensionResource(R.dimen.icon_button_xl)

    val iconMd: Dp
        /**
         * The icon scale has xxs, xs, sm, md, lg, xl and 2xl steps, while icon buttons have only
         * sm, md, lg and xl. There is no button size for xxs, xs or 2xl.
         */
        @Composable get() = dimensionResource(R.dimen.icon_md)

    val iconXxs: Dp
        @Composable get() = dimensionResource(R.dimen.icon_xxs)

    val iconXs: Dp
        @Composable get() = dimensionResource(R.dimen.icon_xs)

    val iconLg: Dp
        @Composable get() = dimensionResource(R.dimen.icon_lg)

    val iconSm: Dp
        @Composable get() = dimensionResource(R.dimen.icon_sm)

    val iconButtonMd: Dp
        @Composable get() = dimensionResource(R.dimen.icon_button_md)

    val iconButtonLg: Dp
        @Composable get() = dimensionResource(R.dimen.icon_button_lg)

    val iconButtonSm: Dp
        @Composable get() = dimensionResource(R.dimen.icon_button_sm)

    /**
     * Radius getters return the same kind of Dp as the spacing getters. The only difference is
     * the resource id they read.
     */
    val radiusXs: Dp
        @Composable get() = dimensionResource(R.dimen.radius_xs)

    val radiusSm: Dp
        @Composable get() = dimensionResource(R.dimen.radius_sm)

    val radiusMd: Dp
        @Composable get() = dimensionResource(R.dimen.radius_md)

    val radiusLg: Dp
        @Composable get() = dimensionResource(R.dimen.radius_lg)

    val radiusPill: Dp
        /**
         * radiusPill is an ordinary Dp like the other radii, so it gives fully round ends only
         * when the resource is at least half of the shape's height.
         */
        @Composable get() = dimensionResource(R.dimen.radius_pill)

    /**
     * strokeThin and borderThin read distinct resources, stroke_thin and border_thin, even
     * though both name a thin line. Editing one does not affect the other.
     */
    val strokeThin: Dp
        @Composable get() = dimensionResource(R.dimen.stroke_thin)

    val screenPaddingHorizontal: Dp
        /**
         * The screen's side padding is its own resource rather than one of the spacing steps, so
         * changing spacingLg or any other step leaves it unchanged.
         */
        @Composable get() = dimensionResource(R.dimen.screen_padding_horizontal)

    val borderThin: Dp
        @Composable get() = dimensionResource(R.dimen.border_thin)

    val borderThick: Dp
        /**
         * borderThick is read independently of borderThin, and nothing keeps it the thicker of the
         * two.
         */
        @Composable get() = dimensionResource(R.dimen.border_thick)

    /**
     * Text getters differ from the rest. The Dp read through dimensionResource is handed to
     * toSp in DpToSp.kt, which converts it with the composition's Density and returns a
     * TextUnit instead of a Dp. The result therefore follows the density current at read time.
     */
    val textDisplayLg: TextUnit
        @Composable get() = toSp(dimensionResource(R.dimen.text_display_lg))

    val textDisplayMd: TextUnit
        /**
         * Density.toSp divides by fontScale, and rendering multiplies it back, so these texts keep
         * the dp's pixel size and the system font-size setting does not enlarge them. Example:
         * 16dp at fontScale 1.3 gives about 12.3sp, which renders as 16dp.
         */
        @Composable get() = toSp(dimensionResource(R.dimen.text_display_md))

    val textHeadlineLg: TextUnit
        @Composable get() = toSp(dimensionResource(R.dimen.text_headline_lg))

    val textHeadlineMd: TextUnit
        @Composable get() = toSp(dimensionResource(R.dimen.text_headline_md))

    val textTitle: TextUnit
        @Composable get() = toSp(dimensionResource(R.dimen.text_title))

    val textBody: TextUnit
        /**
         * ImisColors also has a textBody, which is a Color. This one is a font size, and the two
         * share only the name.
         */
        @Composable get() = toSp(dimensionResource(R.dimen.text_body))

    val textBodySmall: TextUnit
        @Composable get() = toSp(dimensionResource(R.dimen.text_body_small))

    val textLabel: TextUnit
        @Composable get() = toSp(dimensionResource(R.dimen.text_label))

    val textCaption: TextUnit
        /**
         * Likewise, this shares only its name with ImisColors.textCaption.
         */
        @Composable get() = toSp(dimensionResource(R.dimen.text_caption))

    /**
     * Letter spacing goes through the same conversion as the font sizes. Its result is a TextUnit
     * in the same unit as textBody, not a Dp like the spacing getters.
     */
    val letterSpacingNone: TextUnit
        @Composable get() = toSp(dimensionResource(R.dimen.letter_spacing_none))

    /**
     * text_title_sm and text_title_lg are separate resources from text_title. Neither is scaled
     * from it here.
     */
    val textTitleSm: TextUnit
        @Composable get() = toSp(dimensionResource(R.dimen.text_title_sm))

    val textTitleLg: TextUnit
        @Composable get() = toSp(dimensionResource(R.dimen.text_title_lg))

    /**
     * Shape sizes are a second set of corner values alongside the radius getters. The two sets
     * read different resources and nothing here ties them together.
     */
    val shapeExtraSmall: Dp
        @Composable get() = dimensionResource(R.dimen.shape_extra_small)

    val shapeSmall: Dp
        @Composable get() = dimensionResource(R.dimen.shape_small)

    val shapeMedium: Dp
        /**
         * The shape getters return Dp, not Shape objects, so callers build any corner shape from
         * the value themselves.
         */
        @Composable get() = dimensionResource(R.dimen.shape_medium)

    val shapeLarge: Dp
        @Composable get() = dimensionResource(R.dimen.shape_large)

    val shapeExtraLarge: Dp
        @Composable get() = dimensionResource(R.dimen.shape_extra_large)

    /**
     * Values for the variant sheet. Each reads its own resource, and nothing here derives them
     * from the shared spacing scale, so changing spacingMd does not move them.
     */
    val variantSheetPaddingH: Dp
        @Composable get() = dimensionResource(R.dimen.variant_sheet_padding_h)

    val variantSheetPaddingV: Dp
        @Composable get() = dimensionResource(R.dimen.variant_sheet_padding_v)

    val variantImageWidth: Dp
        /**
         * Width and height of the variant image are separate reads, so only these two resources
         * set the image's aspect ratio.
         */
        @Composable get() = dimensionResource(R.dimen.variant_image_width)

    val variantImageHeight: Dp
        @Composable get() = dimensionResource(R.dimen.variant_image_height)

    val variantImageRadius: Dp
        /**
         * The variant image corner is its own resource and is not tied to radiusSm or shapeSmall.
         */
        @Composable get() = dimensionResource(R.dimen.variant_image_radius)

    val variantCountWidth: Dp
        @Composable get() = dimensionResource(R.dimen.variant_count_width)

    val variantActionSize: Dp
        @Composable get() = dimensionResource(R.dimen.variant_action_size)

    val variantFooterCorner: Dp
        @Composable get() = dimensionResource(R.dimen.variant_footer_corner)

    val variantFooterPaddingV: Dp
        /**
         * Only vertical footer padding is defined; there is no horizontal counterpart among these
         * getters.
         */
        @Composable get() = dimensionResource(R.dimen.variant_footer_padding_v)

    val variantCounterBtnSize: Dp
        @Composable get() = dimensionResource(R.dimen.variant_counter_btn_size)

    /**
     * Width and height of the minus control are separate resources, so the control need not be
     * square. Change both if it should stay square.
     */
    val variantCounterMinusW: Dp
        @Composable get() = dimensionResource(R.dimen.variant_counter_minus_w)

    val variantCounterMinusH: Dp
        @Composable get() = dimensionResource(R.dimen.variant_counter_minus_h)

    /**
     * Home-screen values, each with its own resource id. As with the variant group, none is
     * computed from another getter.
     */
    val homeSectionTopPadding: Dp
        @Composable get() = dimensionResource(R.dimen.home_section_top_padding)

    val homeSectionBottomPadding: Dp
        @Composable get() = dimensionResource(R.dimen.home_section_bottom_padding)

    val homeSectionRowGap: Dp
        /**
         * homeSectionRowGap and homeSectionRowGapLg are separate resources, and the Lg value is
         * not computed from the first.
         */
        @Composable get() = dimensionResource(R.dimen.home_section_row_gap)

    val homeSectionRowGapLg: Dp
        @Composable get() = dimensionResource(R.dimen.home_section_row_gap_lg)

    val homeBannerPaddingTop: Dp
        /**
         * Top and bottom banner padding are two reads, so any asymmetry comes from the resources
         * alone.
         */
        @Composable get() = dimensionResource(R.dimen.home_banner_padding_top)

    val homeBannerPaddingBottom: Dp
        @Composable get() = dimensionResource(R.dimen.home_banner_padding_bottom)

    val homeBannerCorner: Dp
        /**
         * Banner corners use their own resource, not radiusMd or a shape value.
         */
        @Composable get() = dimensionResource(R.dimen.home_banner_corner)

    /**
     * Active and inactive dot sizes are independent reads. Nothing here keeps the active dot
     * larger than the inactive one.
     */
    val homeBannerDotActive: Dp
        @Composable get() = dimensionResource(R.dimen.home_banner_dot_active)

    val homeBannerDotInactive: Dp
        @Composable get() = dimensionResource(R.dimen.home_banner_dot_inactive)

    val homeCategoryIconCardPadding: Dp
        @Composable get() = dimensionResource(R.dimen.home_category_icon_card_padding)

    val homeCategoryIconCardCorner: Dp
        @Composable get() = dimensionResource(R.dimen.home_category_icon_card_corner)

    val homeCategoryChipPaddingH: Dp
        /**
         * Horizontal and vertical chip padding are separate resources. Together with the text
         * size, they decide the chip's proportions.
         */
        @Composable get() = dimensionResource(R.dimen.home_category_chip_padding_h)

    val homeCategoryChipPaddingV: Dp
        @Composable get() = dimensionResource(R.dimen.home_category_chip_padding_v)

    /**
     * Circle and inner icon sizes are read separately. Nothing here keeps the inner value no
     * larger than the circle.
     */
    val homeQuickIconCircle: Dp
        @Composable get() = dimensionResource(R.dimen.home_quick_icon_circle)

    val homeQuickIconInner: Dp
        @Composable get() = dimensionResource(R.dimen.home_quick_icon_inner)

    /**
     * Card width and image height for home products come from separate resources. Nothing checks
     * that they fit together.
     */
    val homeProductCardWidth: Dp
        @Composable get() = dimensionResource(R.dimen.home_product_card_width)

    val homeProductImageHeight: Dp
        @Composable get() = dimensionResource(R.dimen.home_product_image_height)

    val homeProductCartPill: Dp
        /**
         * Cart and favourite pill sizes are separate resources, so the two pills need not match.
         */
        @Composable get() = dimensionResource(R.dimen.home_product_cart_pill)

    val homeProductFavPill: Dp
        @Composable get() = dimensionResource(R.dimen.home_product_fav_pill)

    val homeProductInnerPaddingH: Dp
        @Composable get() = dimensionResource(R.dimen.home_product_inner_padding_h)

    val homeProductInnerPaddingV: Dp
        @Composable get() = dimensionResource(R.dimen.home_product_inner_padding_v)

    val homeAmazingLeftColumnWidth: Dp
        /**
         * A fixed Dp from a resource, not a fraction of the available width.
         */
        @Composable get() = dimensionResource(R.dimen.home_amazing_left_column_width)

    val homeBlogImageHeight: Dp
        /**
         * Blog card width and image height are independent reads, like the brand pair below.
         */
        @Composable get() = dimensionResource(R.dimen.home_blog_image_height)

    val homeBlogCardWidth: Dp
        @Composable get() = dimensionResource(R.dimen.home_blog_card_width)

    val homeBrandImageHeight: Dp
        @Composable get() = dimensionResource(R.dimen.home_brand_image_height)

    val homeBrandCardWidth: Dp
        @Composable get() = dimensionResource(R.dimen.home_brand_card_width)

    val homeMarketImageWidth: Dp
        /**
         * The home market card has three values: image width, image height and card width. Nothing
         * ensures the image fits inside the card.
         */
        @Composable get() = dimensionResource(R.dimen.home_market_image_width)

    val homeMarketImageHeight: Dp
        @Composable get() = dimensionResource(R.dimen.home_market_image_height)

    val homeMarketCardWidth: Dp
        @Composable get() = dimensionResource(R.dimen.home_market_card_width)

    /**
     * Market detail values follow the same one-resource-per-getter rule. None is derived from the
     * home market card values above.
     */
    val marketDetailCoverHeight: Dp
        @Composable get() = dimensionResource(R.dimen.market_detail_cover_height)

    val marketDetailSocialIcon: Dp
        /**
         * The social icon size comes from its own resource, not from the iconXxs to icon2xl scale.
         */
        @Composable get() = dimensionResource(R.dimen.market_detail_social_icon)

    val marketDetailProductImageHeight: Dp
        /**
         * The market detail product card has its own width and image height, separate from
         * homeProductCardWidth and homeProductImageHeight.
         */
        @Composable get() = dimensionResource(R.dimen.market_detail_product_image_height)

    val marketDetailProductCardWidth: Dp
        @Composable get() = dimensionResource(R.dimen.market_detail_product_card_width)

    val marketDetailBottomInset: Dp
        /**
         * A fixed inset from a resource; nothing here adds system bar insets to it.
         */
        @Composable get() = dimensionResource(R.dimen.market_detail_bottom_inset)

    val marketDetailCallButtonCorner: Dp
        /**
         * Corner and height of the call button are separate reads. A fully round button needs the
         * corner to be at least half the height.
         */
        @Composable get() = dimensionResource(R.dimen.market_detail_call_button_corner)

    val marketDetailCallButtonHeight: Dp
        @Composable get() = dimensionResource(R.dimen.market_detail_call_button_height)

    val catalogProductRowImageSize: Dp
        /**
         * A single size value, unlike the width-and-height pairs used for the variant and market
         * images.
         */
        @Composable get() = dimensionResource(R.dimen.catalog_product_row_image_size)

    val blogCategoryCardHeight: Dp
        /**
         * No matching width is defined here; only the height comes from a resource.
         */
        @Composable get() = dimensionResource(R.dimen.blog_category_card_height)
}

package co.brivedex.imis.core.designsystem.theme;

import co.brivedex.imis.core.designsystem.R;

import fb.u0_2;

import g2.Composer;

/**
 * Single access point for the design system's dimension resources. Each getter takes the current
 * Composer and returns the value of one R.dimen entry, so a value is changed by editing the
 * resource, not this class. Nothing is cached here: every call goes back to u0_2.a with the
 * resource id.
 */
public final class ImisDimens {
    /**
     * Sole instance, built in the static initializer. The private constructor keeps callers from
     * making others. The class has no instance fields, so every caller gets the same behaviour
     * through it.
     */
    public static final ImisDimens INSTANCE;
    /**
     * Assigned 0 in the static block and never changed afterwards.
     */
    public static final int $stable;

    private ImisDimens() {
    }

    /**
     * Every float getter has the same shape. The Composer and one dimen id go to u0_2.a, and the
     * float it returns is passed back unchanged. The changed argument is accepted by every getter
     * but never read. Nothing checks that the id matches the getter name, so keep the two in step
     * when adding or renaming.
     */
    public final float getSpacingNone(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_none);
        return f;
    }

    public final float getSpacingXxs(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_xxs);
        return f;
    }

    public final float getSpacingXs(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_xs);
        return f;
    }

    public final float getSpacingSm(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_sm);
        return f;
    }

    public final float getSpacingMd(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_md);
        return f;
    }

    public final float getSpacingLg(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_lg);
        return f;
    }

    public final float getSpacingXl(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_xl);
        return f;
    }

    public final float getSpacing2xl(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_2xl);
        return f;
    }

    public final float getSpacing3xl(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_3xl);
        return f;
    }

    public final float getSpacing4xl(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_4xl);
        return f;
    }

    /**
     * The numbered spacing getters are declared out of numeric order (3, 5, 10, 13, 6, ...). The
     * number is only part of the resource name. The returned value is whatever that resource
     * holds, not the literal number.
     */
    public final float getSpacing3(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_3);
        return f;
    }

    public final float getSpacing5(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_5);
        return f;
    }

    public final float getSpacing10(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_10);
        return f;
    }

    public final float getSpacing13(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_13);
        return f;
    }

    public final float getSpacing6(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_6);
        return f;
    }

    public final float getSpacing14(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_14);
        return f;
    }

    public final float getSpacing22(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_22);
        return f;
    }

    public final float getSpacing26(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_26);
        return f;
    }

    public final float getSpacing40(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.spacing_40);
        return f;
    }

    /**
     * Size getters are also keyed only by resource name. getSize52 returns R.dimen.size_52 as read
     * through u0_2.a, not the literal 52. If the resource is edited, the name no longer describes
     * the value.
     */
    public final float getSize52(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_52);
        return f;
    }

    public final float getSize56(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_56);
        return f;
    }

    public final float getSize60(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_60);
        return f;
    }

    public final float getSize64(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_64);
        return f;
    }

    public final float getSize88(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_88);
        return f;
    }

    public final float getSize96(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_96);
        return f;
    }

    public final float getSize160(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_160);
        return f;
    }

    public final float getSize200(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_200);
        return f;
    }

    public final float getSize240(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_240);
        return f;
    }

    /**
     * Declaration order here is not numeric and carries no meaning. Adding a size means adding its
     * R.dimen entry and one more getter of the same shape.
     */
    public final float getSize83(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_83);
        return f;
    }

    public final float getSize74(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_74);
        return f;
    }

    public final float getSize75(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_75);
        return f;
    }

    public final float getSize76(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_76);
        return f;
    }

    public final float getSize79(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_79);
        return f;
    }

    public final float getSize80(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_80);
        return f;
    }

    public final float getSize140(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_140);
        return f;
    }

    public final float getSize90(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_90);
        return f;
    }

    public final float getSize99(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_99);
        return f;
    }

    public final float getSize300(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_300);
        return f;
    }

    public final float getSize260(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_260);
        return f;
    }

    public final float getSize280(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_280);
        return f;
    }

    public final float getSize111(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_111);
        return f;
    }

    public final float getSize115(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_115);
        return f;
    }

    public final float getSize120(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_120);
        return f;
    }

    public final float getSize1200(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_1200);
        return f;
    }

    public final float getSize110(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_110);
        return f;
    }

    public final float getSize400(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.size_400);
        return f;
    }

    /**
     * Icon sizes and icon-button sizes are separate resource entries. getIconMd and
     * getIconButtonMd read different ids, so changing one leaves the other as it is.
     */
    public final float getIconXl(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.icon_xl);
        return f;
    }

    public final float getIcon2xl(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.icon_2xl);
        return f;
    }

    public final float getIconButtonXl(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.icon_button_xl);
        return f;
    }

    public final float getIconMd(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.icon_md);
        return f;
    }

    public final float getIconXxs(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.icon_xxs);
        return f;
    }

    public final float getIconXs(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.icon_xs);
        return f;
    }

    public final float getIconLg(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.icon_lg);
        return f;
    }

    public final float getIconSm(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.icon_sm);
        return f;
    }

    public final float getIconButtonMd(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.icon_button_md);
        return f;
    }

    public final float getIconButtonLg(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.icon_button_lg);
        return f;
    }

    public final float getIconButtonSm(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.icon_button_sm);
        return f;
    }

    /**
     * Radius getters return the same kind of float as the spacing getters. The only difference is
     * the resource id they read.
     */
    public final float getRadiusXs(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.radius_xs);
        return f;
    }

    public final float getRadiusSm(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.radius_sm);
        return f;
    }

    public final float getRadiusMd(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.radius_md);
        return f;
    }

    public final float getRadiusLg(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.radius_lg);
        return f;
    }

    public final float getRadiusPill(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.radius_pill);
        return f;
    }

    /**
     * getStrokeThin and getBorderThin read distinct resources, stroke_thin and border_thin, even
     * though both name a thin line. Editing one does not affect the other.
     */
    public final float getStrokeThin(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.stroke_thin);
        return f;
    }

    public final float getScreenPaddingHorizontal(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.screen_padding_horizontal);
        return f;
    }

    public final float getBorderThin(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.border_thin);
        return f;
    }

    public final float getBorderThick(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.border_thick);
        return f;
    }

    /**
     * Text getters differ from the rest. The float read through u0_2.a is handed to ImisDimensKt,
     * which converts it with the composition's Density and returns a long instead of a float. The
     * result therefore follows the density current at read time. The incoming changed value is
     * dropped and 0 is passed on instead.
     */
    public final long getTextDisplayLg(Composer composer, int changed) {
        long sp;
        sp = ImisDimensKt._access$toSp_8Feqmps(u0_2.a(composer, R.dimen.text_display_lg), composer, 0);
        return sp;
    }

    public final long getTextDisplayMd(Composer composer, int changed) {
        long sp;
        sp = ImisDimensKt._access$toSp_8Feqmps(u0_2.a(composer, R.dimen.text_display_md), composer, 0);
        return sp;
    }

    public final long getTextHeadlineLg(Composer composer, int changed) {
        long sp;
        sp = ImisDimensKt._access$toSp_8Feqmps(u0_2.a(composer, R.dimen.text_headline_lg), composer, 0);
        return sp;
    }

    public final long getTextHeadlineMd(Composer composer, int changed) {
        long sp;
        sp = ImisDimensKt._access$toSp_8Feqmps(u0_2.a(composer, R.dimen.text_headline_md), composer, 0);
        return sp;
    }

    public final long getTextTitle(Composer composer, int changed) {
        long sp;
        sp = ImisDimensKt._access$toSp_8Feqmps(u0_2.a(composer, R.dimen.text_title), composer, 0);
        return sp;
    }

    public final long getTextBody(Composer composer, int changed) {
        long sp;
        sp = ImisDimensKt._access$toSp_8Feqmps(u0_2.a(composer, R.dimen.text_body), composer, 0);
        return sp;
    }

    public final long getTextBodySmall(Composer composer, int changed) {
        long sp;
        sp = ImisDimensKt._access$toSp_8Feqmps(u0_2.a(composer, R.dimen.text_body_small), composer, 0);
        return sp;
    }

    public final long getTextLabel(Composer composer, int changed) {
        long sp;
        sp = ImisDimensKt._access$toSp_8Feqmps(u0_2.a(composer, R.dimen.text_label), composer, 0);
        return sp;
    }

    public final long getTextCaption(Composer composer, int changed) {
        long sp;
        sp = ImisDimensKt._access$toSp_8Feqmps(u0_2.a(composer, R.dimen.text_caption), composer, 0);
        return sp;
    }

    /**
     * Letter spacing goes through the same conversion as the font sizes. Its result is a long in
     * the same unit as getTextBody, not a float like the spacing getters.
     */
    public final long getLetterSpacingNone(Composer composer, int changed) {
        long sp;
        sp = ImisDimensKt._access$toSp_8Feqmps(u0_2.a(composer, R.dimen.letter_spacing_none), composer, 0);
        return sp;
    }

    /**
     * text_title_sm and text_title_lg are separate resources from text_title. Neither is scaled
     * from it here.
     */
    public final long getTextTitleSm(Composer composer, int changed) {
        long sp;
        sp = ImisDimensKt._access$toSp_8Feqmps(u0_2.a(composer, R.dimen.text_title_sm), composer, 0);
        return sp;
    }

    public final long getTextTitleLg(Composer composer, int changed) {
        long sp;
        sp = ImisDimensKt._access$toSp_8Feqmps(u0_2.a(composer, R.dimen.text_title_lg), composer, 0);
        return sp;
    }

    /**
     * Shape sizes are a second set of corner values alongside the radius getters. The two sets
     * read different resources and nothing here ties them together.
     */
    public final float getShapeExtraSmall(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.shape_extra_small);
        return f;
    }

    public final float getShapeSmall(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.shape_small);
        return f;
    }

    public final float getShapeMedium(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.shape_medium);
        return f;
    }

    public final float getShapeLarge(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.shape_large);
        return f;
    }

    public final float getShapeExtraLarge(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.shape_extra_large);
        return f;
    }

    /**
     * Values for the variant sheet. Each reads its own resource, and nothing here derives them
     * from the shared spacing scale, so changing getSpacingMd does not move them.
     */
    public final float getVariantSheetPaddingH(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.variant_sheet_padding_h);
        return f;
    }

    public final float getVariantSheetPaddingV(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.variant_sheet_padding_v);
        return f;
    }

    public final float getVariantImageWidth(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.variant_image_width);
        return f;
    }

    public final float getVariantImageHeight(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.variant_image_height);
        return f;
    }

    public final float getVariantImageRadius(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.variant_image_radius);
        return f;
    }

    public final float getVariantCountWidth(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.variant_count_width);
        return f;
    }

    public final float getVariantActionSize(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.variant_action_size);
        return f;
    }

    public final float getVariantFooterCorner(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.variant_footer_corner);
        return f;
    }

    public final float getVariantFooterPaddingV(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.variant_footer_padding_v);
        return f;
    }

    public final float getVariantCounterBtnSize(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.variant_counter_btn_size);
        return f;
    }

    /**
     * Width and height of the minus control are separate resources, so the control need not be
     * square. Change both if it should stay square.
     */
    public final float getVariantCounterMinusW(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.variant_counter_minus_w);
        return f;
    }

    public final float getVariantCounterMinusH(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.variant_counter_minus_h);
        return f;
    }

    /**
     * Home-screen values, each with its own resource id. As with the variant group, none is
     * computed from another getter.
     */
    public final float getHomeSectionTopPadding(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_section_top_padding);
        return f;
    }

    public final float getHomeSectionBottomPadding(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_section_bottom_padding);
        return f;
    }

    public final float getHomeSectionRowGap(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_section_row_gap);
        return f;
    }

    public final float getHomeSectionRowGapLg(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_section_row_gap_lg);
        return f;
    }

    public final float getHomeBannerPaddingTop(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_banner_padding_top);
        return f;
    }

    public final float getHomeBannerPaddingBottom(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_banner_padding_bottom);
        return f;
    }

    public final float getHomeBannerCorner(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_banner_corner);
        return f;
    }

    /**
     * Active and inactive dot sizes are independent reads. Nothing here keeps the active dot
     * larger than the inactive one.
     */
    public final float getHomeBannerDotActive(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_banner_dot_active);
        return f;
    }

    public final float getHomeBannerDotInactive(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_banner_dot_inactive);
        return f;
    }

    public final float getHomeCategoryIconCardPadding(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_category_icon_card_padding);
        return f;
    }

    public final float getHomeCategoryIconCardCorner(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_category_icon_card_corner);
        return f;
    }

    public final float getHomeCategoryChipPaddingH(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_category_chip_padding_h);
        return f;
    }

    public final float getHomeCategoryChipPaddingV(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_category_chip_padding_v);
        return f;
    }

    /**
     * Circle and inner icon sizes are read separately. Nothing here keeps the inner value no
     * larger than the circle.
     */
    public final float getHomeQuickIconCircle(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_quick_icon_circle);
        return f;
    }

    public final float getHomeQuickIconInner(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_quick_icon_inner);
        return f;
    }

    /**
     * Card width and image height for home products come from separate resources. Nothing checks
     * that they fit together.
     */
    public final float getHomeProductCardWidth(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_product_card_width);
        return f;
    }

    public final float getHomeProductImageHeight(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_product_image_height);
        return f;
    }

    public final float getHomeProductCartPill(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_product_cart_pill);
        return f;
    }

    public final float getHomeProductFavPill(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_product_fav_pill);
        return f;
    }

    public final float getHomeProductInnerPaddingH(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_product_inner_padding_h);
        return f;
    }

    public final float getHomeProductInnerPaddingV(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_product_inner_padding_v);
        return f;
    }

    public final float getHomeAmazingLeftColumnWidth(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_amazing_left_column_width);
        return f;
    }

    public final float getHomeBlogImageHeight(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_blog_image_height);
        return f;
    }

    public final float getHomeBlogCardWidth(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_blog_card_width);
        return f;
    }

    public final float getHomeBrandImageHeight(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_brand_image_height);
        return f;
    }

    public final float getHomeBrandCardWidth(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_brand_card_width);
        return f;
    }

    public final float getHomeMarketImageWidth(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_market_image_width);
        return f;
    }

    public final float getHomeMarketImageHeight(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_market_image_height);
        return f;
    }

    public final float getHomeMarketCardWidth(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.home_market_card_width);
        return f;
    }

    /**
     * Market detail values follow the same one-resource-per-getter rule. None is derived from the
     * home market card values above.
     */
    public final float getMarketDetailCoverHeight(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.market_detail_cover_height);
        return f;
    }

    public final float getMarketDetailSocialIcon(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.market_detail_social_icon);
        return f;
    }

    public final float getMarketDetailProductImageHeight(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.market_detail_product_image_height);
        return f;
    }

    public final float getMarketDetailProductCardWidth(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.market_detail_product_card_width);
        return f;
    }

    public final float getMarketDetailBottomInset(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.market_detail_bottom_inset);
        return f;
    }

    public final float getMarketDetailCallButtonCorner(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.market_detail_call_button_corner);
        return f;
    }

    public final float getMarketDetailCallButtonHeight(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.market_detail_call_button_height);
        return f;
    }

    public final float getCatalogProductRowImageSize(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.catalog_product_row_image_size);
        return f;
    }

    public final float getBlogCategoryCardHeight(Composer composer, int changed) {
        float f = u0_2.a(composer, R.dimen.blog_category_card_height);
        return f;
    }

    static {
        // $stable is set before INSTANCE is built, but neither step depends on the other.
        $stable = 0;
        INSTANCE = new ImisDimens();
    }
}

/*
 * Keeps every argument of a product card call along with a caseId, and when invoked with a
 * Composer and an Integer passes all of them on to one of two card entry functions. All fields are
 * final and set once in the constructor, so invoking it again repeats the same call. The product
 * is cast to its model type only inside invoke, so a caseId that does not match the stored product
 * fails there with ClassCastException, not at construction.
 */
package co.brivedex.imis.core.ui.component;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import o4.ProductContentSlot;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Re-invokes the product card or related product card composable with the captured arguments. */
public final class ProductCardLambda implements Function2 {
    /**
     * Only 0 selects the product card; every other value, negatives included, selects the related
     * product card.
     */
    public final int caseId;

    /**
     * Parameter order matches the argument order used in invoke, so a new parameter must be added
     * in both places at the same position.
     */
    public ProductCardLambda(
            Object product,
            Function0 onClick,
            Modifier modifier,
            ProductContentSlot contentSlot,
            float elevation,
            Integer badgeCount,
            boolean selected,
            Function0 onLongClick,
            Function0 onPriceClick,
            Function0 onAddClick,
            Function0 onShareClick,
            Function0 onMoreClick,
            int changedA,
            int changedB,
            int changedC,
            int caseId) {
        this.caseId = caseId;
        this.product = product;
        this.onClick = onClick;
        this.modifier = modifier;
        this.contentSlot = contentSlot;
        this.elevation = elevation;
        this.badgeCount = badgeCount;
        this.selected = selected;
        this.onLongClick = onLongClick;
        this.onPriceClick = onPriceClick;
        this.onAddClick = onAddClick;
        this.onShareClick = onShareClick;
        this.onMoreClick = onMoreClick;
        this.changedA = changedA;
        this.changedB = changedB;
        this.changedC = changedC;
    }

    /**
     * Typed as Object so one class can carry either card model; the cast in invoke is what
     * enforces the type.
     */
    public final Object product;
    public final Function0 onClick;
    public final Modifier modifier;
    public final ProductContentSlot contentSlot;
    public final float elevation;
    public final Integer badgeCount;
    public final boolean selected;
    public final Function0 onLongClick;
    public final Function0 onPriceClick;
    public final Function0 onAddClick;
    public final Function0 onShareClick;
    public final Function0 onMoreClick;
    /**
     * The three changed values are passed through unchanged, ahead of the Composer; this class
     * never reads them.
     */
    public final int changedA;
    public final int changedB;
    public final int changedC;

    @Override
    public final Object invoke(Object object, Object object2) {
        // Five Function0 callbacks are passed by position. Because they share a type, a mix-up at
        // construction is not caught by any cast. The second argument is unboxed, so a null
        // Integer throws NullPointerException.
        return switch (caseId) {
            // For example, caseId 0 with an ImisProductCardModel calls productCardEntry with the
            // fifteen stored values followed by the Composer and Integer.
            case 0 -> ImisProductCardKt.productCardEntry((ImisProductCardModel) product, onClick, modifier, contentSlot,
                    elevation, badgeCount, selected,
                    onLongClick, onPriceClick, onAddClick, onShareClick, onMoreClick,
                    changedA,
                    changedB, changedC, (Composer) object, (Integer) object2);
            // Reached for any caseId other than 0, so the stored product must be an
            // ImisRelatedProductCardModel.
            default -> ImisRelatedProductCardKt.relatedProductCardEntry((ImisRelatedProductCardModel) product, onClick, modifier,
                    contentSlot,
                    elevation, badgeCount, selected, onLongClick, onPriceClick,
                    onAddClick,
                    onShareClick, onMoreClick, changedA, changedB, changedC, (Composer) object,
                    (Integer) object2);
        };
    }
}

/*
 * Draws the cart and turns taps into CartUiEvents. CartRoute reads the view model's state and
 * effect flows. It turns each effect into a toast or a call to the checkout callback, and passes
 * the state to the stateless CartScreen. CartScreen builds a top bar, a lazily built list of lines
 * with a note row and an invoice card, and, when the cart has lines, a bottom bar with the payable
 * and the checkout button. Each line is matched to its row in the last server preview to show
 * stock warnings, and every amount is printed through formatPrice.
 */
package co.brivedex.imis.feature.cart.ui

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.brivedex.imis.core.config.domain.AdditionalInvoiceCost
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.feature.cart.domain.model.CartDetails
import co.brivedex.imis.feature.cart.domain.model.CartItem
import co.brivedex.imis.feature.cart.domain.model.ValidatedCartItem
import co.brivedex.imis.feature.cart.presentation.CartUiEffect
import co.brivedex.imis.feature.cart.presentation.CartUiEvent
import co.brivedex.imis.feature.cart.presentation.CartUiState
import co.brivedex.imis.feature.cart.presentation.CartViewModel
import coil3.compose.AsyncImage
import java.util.Locale

/**
 * The cart: its lines with a stepper each, the invoice preview, the order note and the way on to
 * checkout. [onOpenCheckout] gets the note and the payable amount of the validation that let the
 * user through; [onContinueShopping] leaves an empty cart for home.
 */
@Composable
fun CartRoute(
    onOpenCheckout: (note: String, payable: Long) -> Unit,
    onBack: () -> Unit,
    onContinueShopping: () -> Unit,
    viewModel: CartViewModel = hiltViewModel(),
) {
    // Collects only while the lifecycle is at least STARTED, so the screen stops reading state
    // while it is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The effect below is keyed only on the view model and would keep the first lambda it saw.
    // Reading through this holder calls the latest onOpenCheckout the caller passed.
    val currentOnOpenCheckout by rememberUpdatedState(onOpenCheckout)
    // Keyed on the view model, so the collector starts once per view model and is not restarted by
    // recomposition. It is cancelled when CartRoute leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.effect.collect { effect ->
            when (effect) {
                is CartUiEffect.NavigateToCheckout -> currentOnOpenCheckout(effect.note, effect.payable)
                // A failed checkout validation sends its message even when it is empty; there is
                // nothing to show then (the state's errorMessage stays under the button).
                is CartUiEffect.ShowError -> if (effect.message.isNotBlank()) {
                    Toast.makeText(context, effect.message, Toast.LENGTH_LONG).show()
                }
                // This effect carries no text, so the message is taken from resources here.
                CartUiEffect.OfflineCheckoutBlocked -> Toast.makeText(
                    context,
                    context.getString(R.string.cart_offline_checkout_blocked),
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }
    // The checkout button only sends ValidateAndCheckout. The route navigates only when a
    // NavigateToCheckout effect comes back, carrying the note and payable that validation
    // produced.
    CartScreen(
        state              = state,
        onEvent            = viewModel::onEvent,
        onStartPayment     = { viewModel.onEvent(CartUiEvent.ValidateAndCheckout) },
        onContinueShopping = onContinueShopping,
        onBack             = onBack,
    )
}

/**
 * The top bar's back arrow runs [onBack], which falls back to [onContinueShopping] for callers that
 * pass none. Clearing the cart asks first; the question lives only in this screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CartScreen(
    state:              CartUiState,
    onEvent:            (CartUiEvent) -> Unit,
    onStartPayment:     () -> Unit,
    onContinueShopping: () -> Unit,
    modifier:           Modifier = Modifier,
    onBack:             () -> Unit = onContinueShopping,
) {
    // Kept in rememberSaveable, so an open clear confirmation survives rotation and process
    // recreation. This flag is local to the screen and is never part of CartUiState.
    var showClearConfirm by rememberSaveable { mutableStateOf(false) }
    // While loading this is false even if lines from an earlier load are present, which hides both
    // the clear action and the bottom bar.
    val hasItems = !state.isLoading && state.cartItems.isNotEmpty()

    Scaffold(
        modifier       = modifier,
        containerColor = ImisColors.surfacePage,
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text  = if (state.itemCount > 0) {
                            // The count in the title comes from itemCount, not cartItems.size.
                            // When itemCount is zero or less, the plain title is shown.
                            stringResource(R.string.cart_title_with_count, state.itemCount)
                        } else {
                            stringResource(R.string.cart_title)
                        },
                        color = ImisColors.textH1,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back), tint = ImisColors.textH1)
                    }
                },
                actions = {
                    if (hasItems) {
                        // This only opens the confirmation; Clear is sent from the dialog's
                        // confirm button.
                        IconButton(onClick = { showClearConfirm = true }) {
                            Icon(Icons.Filled.Delete, stringResource(R.string.cart_clear), tint = ImisColors.stateError)
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = ImisColors.surfaceWhite),
            )
        },
        bottomBar = {
            if (hasItems) CartBottomBar(state, onStartPayment)
        },
    ) { innerPadding ->
        CartContent(
            state              = state,
            onEvent            = onEvent,
            onContinueShopping = onContinueShopping,
            modifier           = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        )
    }

    // Confirming closes the dialog before sending Clear. Dismissing by cancel, back or an outside
    // tap only closes it and leaves the cart as it was.
    if (showClearConfirm) {
        ClearCartDialog(
            onConfirm = {
                showClearConfirm = false
                onEvent(CartUiEvent.Clear)
            },
            onDismiss = { showClearConfirm = false },
        )
    }

    // The draft lives in the state: dismissing throws it away, saving makes it the order note.
    if (state.showNoteModal) {
        NoteDialog(draft = state.noteInputDraft, onEvent = onEvent)
    }
}

/** Loading, then either the empty message or the lines with the note and the invoice under them. */
@Composable
private fun CartContent(
    state:              CartUiState,
    onEvent:            (CartUiEvent) -> Unit,
    onContinueShopping: () -> Unit,
    modifier:           Modifier = Modifier,
) {
    // The order of the checks matters. isLoading comes first, so a reload shows the spinner even
    // over stale lines, and the empty message appears only once loading has finished with no
    // lines.
    when {
        state.isLoading -> Box(modifier, contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = ImisColors.brand)
        }

        state.cartItems.isEmpty() -> Box(modifier, contentAlignment = Alignment.Center) {
            EmptyCart(onContinueShopping)
        }

        else -> LazyColumn(
            modifier            = modifier,
            contentPadding      = PaddingValues(ImisDimens.spacingLg),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
        ) {
            cartItemsContent(state, onEvent)
        }
    }
}

/**
 * Builds the list in a fixed order: one card per line, then the note row, then the invoice card
 * when there is something to put in it.
 */
private fun LazyListScope.cartItemsContent(state: CartUiState, onEvent: (CartUiEvent) -> Unit) {
    items(
        items = state.cartItems,
        // One product can sit in the cart once per variety.
        key   = { "${it.productId}|${it.varietyAttributeId}|${it.varietyAttributeValue}" },
    ) { item ->
        CartItemContent(
            item      = item,
            validated = state.cartDetails.lineFor(item),
            onEvent   = onEvent,
        )
    }
    // The keys "note" and "invoice" contain no | separator, while every line key contains two, so
    // they can never clash with a line's key.
    item(key = "note") {
        NoteRow(note = state.userNote, onClick = { onEvent(CartUiEvent.ShowNoteModal) })
    }
    // Copied into a local so the null check gives a smart cast. On the first load the invoice card
    // appears with only its spinner, and it stays hidden when there is neither a preview nor a
    // load running.
    val details = state.cartDetails
    if (details != null || state.isLoadingDetails) {
        item(key = "invoice") {
            InvoiceSummary(details, state.additionalInvoiceCost, state.isLoadingDetails)
        }
    }
}

/**
 * The validated row of [item], matched the way the view model drops a removed one: the details
 * side reads a null variety id as 0 and a null value as "".
 */
private fun CartDetails?.lineFor(item: CartItem): ValidatedCartItem? =
    this?.items?.firstOrNull {
        // firstOrNull takes the first match. If the preview held two rows for the same line, only
        // the first one's stock would be shown.
        it.productId == item.productId &&
            (it.varietyAttributeId ?: 0) == item.varietyAttributeId &&
            (it.varietyAttributeValue ?: "") == item.varietyAttributeValue
    }

@Composable
private fun CartItemContent(
    item:      CartItem,
    validated: ValidatedCartItem?,
    onEvent:   (CartUiEvent) -> Unit,
    modifier:  Modifier = Modifier,
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape    = MaterialTheme.shapes.medium,
        colors   = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
    ) {
        Row(
            modifier          = Modifier
                .fillMaxWidth()
                .padding(ImisDimens.spacingMd),
            verticalAlignment = Alignment.Top,
        ) {
            AsyncImage(
                model              = item.imageUrl,
                contentDescription = item.title,
                contentScale       = ContentScale.Crop,
                modifier           = Modifier
                    .size(ImisDimens.size80)
                    .clip(MaterialTheme.shapes.small)
                    .background(ImisColors.surfaceLight),
            )
            Spacer(Modifier.width(ImisDimens.spacingMd))
            Column(
                modifier            = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXxs),
            ) {
                item.title?.let {
                    Text(
                        text     = it,
                        color    = ImisColors.textH1,
                        style    = MaterialTheme.typography.titleSmall,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // varietyAttributeValue is never null on a CartItem, so a blank value is what
                // marks a line with no variety to show.
                if (item.varietyAttributeValue.isNotBlank()) {
                    Text(item.varietyAttributeValue, color = ImisColors.textBodyMuted, style = MaterialTheme.typography.bodySmall)
                }
                item.unit?.takeIf { it.isNotBlank() }?.let {
                    Text(stringResource(R.string.cart_unit_format, it), color = ImisColors.textBodyMuted, style = MaterialTheme.typography.bodySmall)
                }
                item.marketTitle?.takeIf { it.isNotBlank() }?.let {
                    Text(stringResource(R.string.cart_market_format, it), color = ImisColors.textBodyMuted, style = MaterialTheme.typography.bodySmall)
                }
                // Shows nothing until a preview row matches this line, so a fresh cart with no
                // details has no stock notes.
                StockNote(item, validated)
                Row(
                    modifier          = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weight gives the price all the free width, so the stepper keeps its
                    // natural size at the end of the row.
                    ItemPrice(item, Modifier.weight(1f))
                    CartStepper(
                        count       = item.count,
                        onIncrement = { incrementItem(onEvent, item) },
                        onDecrement = { decrementOrRemoveItem(onEvent, item) },
                    )
                }
            }
        }
    }
}

/** The unit price; a discounted one shows the original struck through above it. */
@Composable
private fun ItemPrice(item: CartItem, modifier: Modifier = Modifier) {
    // A line stored before its prices were known has no final price; it shows the list price.
    val shown = if (item.finalPrice > 0L) item.finalPrice else item.price
    // For example, price 120000 with finalPrice 100000 shows 120,000 struck through above 100,000.
    // With finalPrice 0 it shows only 120,000, since shown then equals price.
    Column(modifier) {
        if (shown < item.price) {
            Text(
                text           = stringResource(R.string.cart_price_format, formatPrice(item.price)),
                color          = ImisColors.textCaption,
                style          = MaterialTheme.typography.bodySmall,
                textDecoration = TextDecoration.LineThrough,
            )
        }
        Text(
            text       = stringResource(R.string.cart_price_format, formatPrice(shown)),
            color      = ImisColors.textH1,
            style      = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Bold,
        )
    }
}

/** Red when the last validation found the line out of stock or short of its count. */
@Composable
private fun StockNote(item: CartItem, validated: ValidatedCartItem?) {
    // Checked in order, so unavailability or zero stock wins over a shortage. For example, with
    // count 5, existingNumber 3 gives the shortage note with 3, existingNumber 0 gives the
    // unavailable note, and 5 or more gives nothing.
    val text = when {
        validated == null -> null
        !validated.isAvailable || validated.existingNumber <= 0 -> stringResource(R.string.cart_item_unavailable)
        validated.existingNumber < item.count -> stringResource(R.string.cart_item_insufficient_stock, validated.existingNumber)
        else -> null
    }
    if (text != null) {
        Text(text, color = ImisColors.stateError, style = MaterialTheme.typography.bodySmall)
    }
}

/** + adds one; the other end takes one away, or shows a bin that removes the last one. */
@Composable
private fun CartStepper(
    count:       Int,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
    modifier:    Modifier = Modifier,
) {
    Row(
        modifier          = modifier.border(
            width = ImisDimens.borderThin,
            color = ImisColors.surfaceOutline,
            shape = RoundedCornerShape(ImisDimens.radiusPill),
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onIncrement, modifier = Modifier.size(ImisDimens.iconButtonMd)) {
            Icon(Icons.Filled.Add, stringResource(R.string.cart_increment), tint = ImisColors.brand, modifier = Modifier.size(ImisDimens.iconSm))
        }
        Text(
            text      = count.toString(),
            color     = ImisColors.textH1,
            style     = MaterialTheme.typography.titleSmall,
            textAlign = TextAlign.Center,
            modifier  = Modifier.widthIn(min = ImisDimens.iconMd),
        )
        IconButton(onClick = onDecrement, modifier = Modifier.size(ImisDimens.iconButtonMd)) {
            // At a count of one this button shows a bin. decrementOrRemoveItem makes the same
            // choice from item.count, so the icon always matches the event sent: Remove at one,
            // Decrement above.
            if (count <= 1) {
                Icon(Icons.Filled.Delete, stringResource(R.string.cart_remove_item), tint = ImisColors.stateError, modifier = Modifier.size(ImisDimens.iconSm))
            } else {
                // material-icons-core has no minus; the sign is drawn as text and described like
                // the icons are.
                val label = stringResource(R.string.cart_decrement)
                Text(
                    text     = stringResource(R.string.cart_decrement_sign),
                    color    = ImisColors.brand,
                    style    = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.semantics { contentDescription = label },
                )
            }
        }
    }
}

private fun incrementItem(onEvent: (CartUiEvent) -> Unit, item: CartItem) {
    onEvent(CartUiEvent.Increment(item))
}

/** The last one of a line is removed rather than counted down to zero. */
private fun decrementOrRemoveItem(onEvent: (CartUiEvent) -> Unit, item: CartItem) {
    // For example, count 1 sends Remove and count 3 sends Decrement. A count of zero or below is
    // also treated as the last one and removed.
    onEvent(if (item.count <= 1) CartUiEvent.Remove(item) else CartUiEvent.Decrement(item))
}

@Composable
private fun NoteRow(note: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The whole card is the tap target that sends ShowNoteModal. The edit icon inside it is not a
    // separate button.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape    = MaterialTheme.shapes.medium,
        colors   = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
    ) {
        Row(
            modifier          = Modifier
                .fillMaxWidth()
                .padding(ImisDimens.spacingMd),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingXxs)) {
                Text(stringResource(R.string.cart_note_title), color = ImisColors.textH1, style = MaterialTheme.typography.titleSmall)
                // A note that is blank, including one of only spaces, shows the placeholder in
                // caption colour instead of the note itself.
                Text(
                    text     = note.ifBlank { stringResource(R.string.cart_note_empty) },
                    color    = if (note.isBlank()) ImisColors.textCaption else ImisColors.textBody,
                    style    = MaterialTheme.typography.bodySmall,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Icon(Icons.Filled.Edit, stringResource(R.string.cart_note_edit), tint = ImisColors.brand, modifier = Modifier.size(ImisDimens.iconSm))
        }
    }
}

/**
 * The server's figures for the cart. While a new preview loads the old figures stay, with a small
 * spinner by the title. The additional cost is shown only when the config turns it on with an
 * amount.
 */
@Composable
private fun InvoiceSummary(
    details:               CartDetails?,
    additionalInvoiceCost: AdditionalInvoiceCost,
    isLoading:             Boolean,
    modifier:              Modifier = Modifier,
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape    = MaterialTheme.shapes.medium,
        colors   = CardDefaults.cardColors(containerColor = ImisColors.surfaceWhite),
    ) {
        Column(
            modifier            = Modifier
                .fillMaxWidth()
                .padding(ImisDimens.spacingMd),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text     = stringResource(R.string.cart_invoice_title),
                    color    = ImisColors.textH1,
                    style    = MaterialTheme.typography.titleSmall,
                    modifier = Modifier.weight(1f),
                )
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier    = Modifier.size(ImisDimens.iconXs),
                        color       = ImisColors.brand,
                        strokeWidth = ImisDimens.borderThick,
                    )
                }
            }
            // Without details only the title row is drawn, holding the spinner when a load is
            // running.
            if (details != null) {
                LabeledRow(stringResource(R.string.cart_invoice_total_price), details.totalPrice, ImisColors.textBody)
                LabeledRow(stringResource(R.string.cart_invoice_discount), details.totalDiscount, ImisColors.brandRed)
                LabeledRow(stringResource(R.string.cart_invoice_tax), details.totalTax, ImisColors.textBody)
                LabeledRow(stringResource(R.string.cart_invoice_loading_cost), details.loadingCost, ImisColors.textBody)
                LabeledRow(stringResource(R.string.cart_invoice_delivery_cost), details.deliveryCost, ImisColors.textBody)
                // Both conditions are needed, so an active cost of zero is hidden. A null or blank
                // title falls back to the default label. This row is for display only: payable is
                // shown as the details carry it and is not recomputed here.
                if (additionalInvoiceCost.isActive && additionalInvoiceCost.amount != 0L) {
                    LabeledRow(
                        title  = additionalInvoiceCost.title?.takeIf { it.isNotBlank() }
                            ?: stringResource(R.string.cart_invoice_additional_cost),
                        amount = additionalInvoiceCost.amount,
                        color  = ImisColors.textBody,
                    )
                }
                HorizontalDivider(color = ImisColors.surfaceOutlineVariant)
                // The divider separates the parts above from the payable, which is coloured in
                // brand to stand out.
                LabeledRow(stringResource(R.string.cart_invoice_payable), details.payable, ImisColors.brand)
            }
        }
    }
}

@Composable
private fun LabeledRow(title: String, amount: Long, color: Color, modifier: Modifier = Modifier) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The weight pushes the amount to the end of the row, whatever the title's length.
        Text(title, color = ImisColors.textBodyMuted, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
        Text(
            text  = stringResource(R.string.cart_price_format, formatPrice(amount)),
            color = color,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/** The payable and the way on; the button turns into a spinner while the cart is validated. */
@Composable
private fun CartBottomBar(state: CartUiState, onStartPayment: () -> Unit) {
    Surface(color = ImisColors.surfaceWhite, shadowElevation = ImisDimens.spacingSm) {
        Column(
            modifier            = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = ImisDimens.screenPaddingHorizontal, vertical = ImisDimens.spacingMd),
            verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingSm),
        ) {
            // A blank errorMessage counts as none, just as the route skips a blank ShowError
            // toast, so a failed validation with an empty message shows nothing here either.
            state.errorMessage?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = ImisColors.stateError, style = MaterialTheme.typography.bodySmall)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(stringResource(R.string.cart_invoice_payable), color = ImisColors.textBodyMuted, style = MaterialTheme.typography.bodySmall)
                    val details = state.cartDetails
                    // Once a preview exists its payable stays visible even while a newer one
                    // loads. Before the first preview only a spinner shows, and with neither a
                    // preview nor a load the label stands alone.
                    if (details != null) {
                        Text(
                            text       = stringResource(R.string.cart_price_format, formatPrice(details.payable)),
                            color      = ImisColors.brand,
                            style      = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold,
                        )
                    } else if (state.isLoadingDetails) {
                        CircularProgressIndicator(
                            modifier    = Modifier.size(ImisDimens.iconXs),
                            color       = ImisColors.brand,
                            strokeWidth = ImisDimens.borderThick,
                        )
                    }
                }
                // Tapping sends ValidateAndCheckout through onStartPayment, and state.isValidating
                // puts the button in its loading look.
                PrimaryButton(
                    text = stringResource(R.string.cart_checkout),
                    onClick = onStartPayment,
                    modifier = Modifier.widthIn(min = ImisDimens.size160),
                    loading = state.isValidating,
                )
            }
        }
    }
}

@Composable
private fun EmptyCart(onContinueShopping: () -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier            = modifier.padding(ImisDimens.spacing2xl),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon has no content description because the text below says the same thing.
        Icon(Icons.Filled.ShoppingCart, contentDescription = null, tint = ImisColors.textGrey300, modifier = Modifier.size(ImisDimens.size80))
        Spacer(Modifier.height(ImisDimens.spacingLg))
        Text(
            text      = stringResource(R.string.cart_empty),
            color     = ImisColors.textBodyMuted,
            style     = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(ImisDimens.spacingXl))
        // Leaves the screen through the same callback the route gets as onContinueShopping, which
        // is also the top bar's default back action.
        Button(
            onClick = onContinueShopping,
            colors  = ButtonDefaults.buttonColors(
                containerColor = ImisColors.brand,
                contentColor   = ImisColors.onBrand,
            ),
        ) {
            Text(stringResource(R.string.cart_continue_shopping))
        }
    }
}

@Composable
private fun ClearCartDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // A back press or an outside tap goes to onDismiss, so only the explicit confirm button clears
    // the cart.
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor   = ImisColors.surfaceWhite,
        title            = { Text(stringResource(R.string.cart_clear_confirm_title), color = ImisColors.textH1) },
        text             = { Text(stringResource(R.string.cart_clear_confirm_message), color = ImisColors.textBody) },
        confirmButton    = {
            TextButton(onClick = onConfirm) {
                Text(stringResource(R.string.cart_remove_confirm_ok), color = ImisColors.stateError)
            }
        },
        dismissButton    = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.cart_remove_confirm_cancel), color = ImisColors.onSurfaceVariant)
            }
        },
    )
}

@Composable
private fun NoteDialog(draft: String, onEvent: (CartUiEvent) -> Unit) {
    // The field is fully controlled. It shows the draft from state, and each keystroke goes out as
    // NoteInputChanged, so the text changes only when new state comes back with the new value.
    // Closing by back, an outside tap or cancel all send DismissNoteModal.
    AlertDialog(
        onDismissRequest = { onEvent(CartUiEvent.DismissNoteModal) },
        containerColor   = ImisColors.surfaceWhite,
        title            = { Text(stringResource(R.string.cart_note_title), color = ImisColors.textH1) },
        text             = {
            OutlinedTextField(
                value         = draft,
                onValueChange = { onEvent(CartUiEvent.NoteInputChanged(it)) },
                modifier      = Modifier.fillMaxWidth(),
                label         = { Text(stringResource(R.string.cart_note_label)) },
                minLines      = 3,
                maxLines      = 6,
            )
        },
        confirmButton    = {
            TextButton(onClick = { onEvent(CartUiEvent.SaveNote) }) {
                Text(stringResource(R.string.cart_note_save), color = ImisColors.brand)
            }
        },
        dismissButton    = {
            TextButton(onClick = { onEvent(CartUiEvent.DismissNoteModal) }) {
                // The cancel button reuses the label from the remove confirmation.
                Text(stringResource(R.string.cart_remove_confirm_cancel), color = ImisColors.onSurfaceVariant)
            }
        },
    )
}

/** Whole toman with thousands separators, e.g. 1250000 -> "1,250,000". */
private fun formatPrice(amount: Long): String = String.format(Locale.US, "%,d", amount)

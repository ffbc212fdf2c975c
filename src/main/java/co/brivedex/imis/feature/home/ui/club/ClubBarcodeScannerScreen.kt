/*
 * Draws the club code screen from ClubBarcodeScannerUiState and sends every user action back as a
 * ClubBarcodeScannerUiEvent; it keeps no scan state of its own. The camera part binds a CameraX
 * preview and an analysis use case to the lifecycle owner. It feeds each analysed frame to an ML
 * Kit barcode client on one background thread and reports the first non-blank code through onCode,
 * which becomes BarcodeDetected. Torch changes travel the other way: the torchEnabled flag in the
 * state is pushed to the bound camera whenever the flag or the camera changes. The permission
 * prompt does not ask for permission itself; it calls the onRequestPermission it is given.
 */
package co.brivedex.imis.feature.home.ui.club

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.lifecycle.awaitInstance
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens
import co.brivedex.imis.core.ui.component.ImisTopAppBar
import co.brivedex.imis.core.ui.component.PrimaryButton
import co.brivedex.imis.core.ui.util.toPersianNumberString
import co.brivedex.imis.feature.home.presentation.ClubBarcodeScannerUiEvent
import co.brivedex.imis.feature.home.presentation.ClubBarcodeScannerUiState
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.Executors

/**
 * Scanning or typing a club code: the result when there is one, else the typed-code form, else the
 * camera (or, without camera permission, a prompt). The top bar switches between camera and typing
 * and, over the camera, the torch.
 */
@Composable
fun ClubBarcodeScannerScreen(
    state: ClubBarcodeScannerUiState,
    onEvent: (ClubBarcodeScannerUiEvent) -> Unit,
    onRequestPermission: () -> Unit,
) {
    Scaffold(
        topBar = {
            ImisTopAppBar(
                title = { Text(stringResource(R.string.club_scanner_title)) },
                navigationIcon = {
                    IconButton(onClick = { onEvent(ClubBarcodeScannerUiEvent.BackClicked) }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back))
                    }
                },
                actions = {
                    if (!state.isManualEntry && state.result == null) {
                        TextButton(onClick = { onEvent(ClubBarcodeScannerUiEvent.ToggleTorch) }) {
                            Text(stringResource(if (state.torchEnabled) R.string.club_scanner_torch_off else R.string.club_scanner_torch_on))
                        }
                    }
                    if (state.result == null) {
                        TextButton(onClick = { onEvent(ClubBarcodeScannerUiEvent.ToggleManualEntry) }) {
                            Text(stringResource(if (state.isManualEntry) R.string.club_scanner_camera else R.string.club_scanner_manual))
                        }
                    }
                },
            )
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            val result = state.result
            // The order of the branches sets priority: a result hides everything, typed entry
            // hides the camera, and the permission prompt replaces the camera only while scanning
            // is paused.
            when {
                result != null -> Message(
                    title = stringResource(if (result.success) R.string.club_scanner_success else R.string.club_scanner_failed),
                    body = listOfNotNull(
                        result.message,
                        result.credit?.let { stringResource(R.string.club_scanner_credit, it.toLong().toPersianNumberString()) },
                    ).joinToString("\n"),
                    action = stringResource(R.string.club_scanner_ok),
                    onAction = { onEvent(ClubBarcodeScannerUiEvent.DismissResult) },
                )
                state.isManualEntry -> Column(
                    modifier = Modifier.fillMaxWidth().padding(ImisDimens.spacingLg),
                    verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd),
                ) {
                    // Each keystroke goes to the view model and the field shows state.manualCode
                    // back, so the view model owns the typed text; Characters capitalization only
                    // asks the keyboard for capitals and does not change what is sent.
                    OutlinedTextField(
                        value = state.manualCode,
                        onValueChange = { onEvent(ClubBarcodeScannerUiEvent.ManualCodeChanged(it)) },
                        label = { Text(stringResource(R.string.club_scanner_code_label)) },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
                        modifier = Modifier.fillMaxWidth(),
                    )
                    PrimaryButton(
                        text = stringResource(R.string.club_scanner_submit),
                        onClick = { onEvent(ClubBarcodeScannerUiEvent.SubmitManualCode) },
                        loading = state.isSubmitting,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                state.isScanningPaused -> Message(
                    title = stringResource(R.string.club_scanner_permission),
                    body = null,
                    action = stringResource(R.string.club_scanner_grant),
                    onAction = onRequestPermission,
                )
                else -> ScannerPreview(
                    torchEnabled = state.torchEnabled,
                    onCode = { onEvent(ClubBarcodeScannerUiEvent.BarcodeDetected(it)) },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/**
 * A centred title, an optional body and one action button; a null or blank body is not drawn.
 */
@Composable
private fun Message(title: String, body: String?, action: String, onAction: () -> Unit) {
    Column(
        modifier = Modifier.padding(ImisDimens.spacingLg),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(ImisDimens.spacingMd),
    ) {
        Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        if (!body.isNullOrBlank()) Text(body, color = ImisColors.textBody, textAlign = TextAlign.Center)
        PrimaryButton(text = action, onClick = onAction)
    }
}

/**
 * The back camera's preview with ML Kit reading each frame; [onCode] gets the first code a frame
 * holds. Bound to the screen's lifecycle, released when it leaves.
 */
@Composable
private fun ScannerPreview(torchEnabled: Boolean, onCode: (String) -> Unit, modifier: Modifier) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Kept across recompositions so the same view stays attached to the surface provider that the
    // Preview below is given.
    val previewView = remember { PreviewView(context) }
    // The analyzer lambda is created once, so it reads onCode through this updated state in order
    // to call the latest callback.
    val currentOnCode by rememberUpdatedState(onCode)
    // Null until binding finishes; the torch effect below waits on it.
    var camera by remember { mutableStateOf<Camera?>(null) }
    val scanner = remember { BarcodeScanning.getClient() }
    val executor = remember { Executors.newSingleThreadExecutor() }
    // Keyed on Unit, so the scanner client and the executor are released only when the preview
    // leaves composition, not on recomposition.
    DisposableEffect(Unit) {
        onDispose {
            scanner.close()
            executor.shutdown()
        }
    }
    // Rebinds whenever the lifecycle owner changes; awaitInstance suspends until the camera
    // provider is ready.
    LaunchedEffect(lifecycleOwner) {
        val provider = ProcessCameraProvider.awaitInstance(context)
        val preview = Preview.Builder().build().also { it.surfaceProvider = previewView.surfaceProvider }
        // Keep-only-latest drops frames that arrive while one is still being read, so analysis
        // never queues up behind the camera.
        val analysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
        // Each frame is turned into a bitmap with its rotation and is closed only when ML Kit
        // finishes, on success or failure; CameraX gives the analyzer no further frame until the
        // current one is closed.
        analysis.setAnalyzer(executor) { frame ->
            scanner.process(InputImage.fromBitmap(frame.toBitmap(), frame.imageInfo.rotationDegrees))
                .addOnSuccessListener { onBarcodesScanned(currentOnCode, it) }
                .addOnCompleteListener { frame.close() }
        }
        // Clears earlier use cases so that a rebind for a new lifecycle owner does not collide
        // with the previous binding.
        provider.unbindAll()
        camera = provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
    }
    // Keyed on both values, so the torch is applied once the camera is bound and again on every
    // toggle.
    LaunchedEffect(camera, torchEnabled) { camera?.cameraControl?.enableTorch(torchEnabled) }
    AndroidView(factory = { previewView }, modifier = modifier)
}

/**
 * Picks the first barcode whose raw value is not blank: for raw values null, empty and ABC, only
 * ABC is sent. Nothing is sent when no barcode qualifies. Because this runs for every analysed
 * frame, a code held in view is reported again frame after frame.
 */
private fun onBarcodesScanned(onCode: (String) -> Unit, barcodes: List<Barcode>) {
    barcodes.firstNotNullOfOrNull { it.rawValue?.takeIf(String::isNotBlank) }?.let(onCode)
}

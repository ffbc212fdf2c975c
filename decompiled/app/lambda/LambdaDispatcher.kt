/*
 * Bundles many unrelated small actions into one function object: the integer kind picks a branch,
 * the payload is cast to the type that branch expects, and that branch's value is what invoke
 * returns. An instance keeps no state besides its two fields, so it can be invoked any number of
 * times with the same payload. A payload whose type does not match its kind fails at the cast with
 * a ClassCastException. Branches that only cause side effects return Unit, and kinds 9 and 12
 * return true.
 */
package app.lambda

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import app.compose.f9_2
import app.compose.ja_2
import app.compose.s5_2
import co.brivedex.imis.ImisApplication
import co.brivedex.imis.feature.addresses.presentation.AddressMapPickerViewModel
import co.brivedex.imis.feature.addresses.ui.addressMapPickerRouteAction
import co.brivedex.imis.feature.catalog.presentation.CatalogViewModel
import co.brivedex.imis.feature.catalog.ui.brandsRouteAction
import co.brivedex.imis.feature.catalog.ui.catalogRouteAction
import co.brivedex.imis.feature.favorites.data.repository.DefaultFavoritesRepository
import co.brivedex.imis.feature.notifications.data.repository.DefaultNotificationsRepository
import co.brivedex.imis.feature.preorder.data.repository.DefaultPreorderRepository
import co.brivedex.imis.feature.productdetail.ui.ProductDetailLambda
import co.brivedex.imis.feature.startup.presentation.StartupState
import co.brivedex.imis.feature.startup.ui.startupScreenAction
import co.brivedex.imis.feature.support.presentation.ContactUsViewModel
import co.brivedex.imis.feature.support.ui.contactUsRouteAction
import co.brivedex.imis.feature.wallet.data.repository.DefaultWalletRepository
import fb.df_2
import gb.s7
import java.io.File
import java.net.URI
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import kotlin.NoWhenBranchMatchedException

/**
 * A single function object that runs one of several captured actions,
 * chosen by [kind] and applied to [payload].
 */
class LambdaDispatcher(
    val kind: Int,
    val payload: Any?,
) : () -> Any? {

    /**
     * Fixes the kind at 9, so invoking runs the given action and returns true; the second argument
     * is not stored.
     */
    constructor(action: c2.f3_2, unused: s3.n2_2) : this(9, action)

    /**
     * Any kind outside 0 to 28 falls through to the final else branch, which casts the payload to
     * hg.h_2, so such a kind with any other payload type throws at that cast.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val maybeResult = payload as wf.l_2<*>
                wf.o_2.a(maybeResult.e()) as f1_2
            }
            1 -> {
                (payload as i2_2).f0
            }
            2 -> {
                val activity = payload as a7.g_2
                // Registers a lifecycle observer built from the same activity with the constant 0;
                // the branch returns Unit.
                activity.getLifecycle().a(a7.b_2(activity, 0))
                Unit
            }
            3 -> {
                (payload as o8.r_2).a.e.value as s8.a_2
            }
            4 -> {
                // Ignores the payload, so every call returns a fresh random UUID string, even on
                // the same instance.
                UUID.randomUUID().toString()
            }
            5 -> {
                androidx.lifecycle.r0_2.f(payload as androidx.lifecycle.c1_2)
            }
            6 -> {
                val launchedWork = payload as Runnable
                // Kinds 6 and 7 run the work on the calling thread, and any exception it throws
                // reaches the caller of invoke; the Callable's result is returned, while the
                // Runnable yields Unit.
                launchedWork.run()
                Unit
            }
            7 -> {
                val launchedWork = payload as Callable<*>
                launchedWork.call()
            }
            8 -> {
                val handler = payload as bd.a_2
                handler.a.await()
                Unit
            }
            9 -> {
                val lambda = payload as c2.f3_2
                lambda.invoke()
                // Whatever the action returns is discarded and true is reported instead; kind 12
                // follows the same pattern.
                true
            }
            10 -> {
                val lambda = payload as s5_2
                lambda.V.invoke()
                Unit
            }
            11 -> {
                (payload as f9_2).c
            }
            12 -> {
                val lambda = payload as ja_2
                lambda.a()
                true
            }
            13 -> {
                val application = payload as ImisApplication
                // Kinds 13 to 22 each hand the payload to one helper and return that helper's
                // result unchanged.
                ImisApplication.buildDiskCache(application)
            }
            14 -> {
                val viewModel = payload as AddressMapPickerViewModel
                addressMapPickerRouteAction(viewModel)
            }
            15 -> {
                val lambda = payload as g1.y_2
                brandsRouteAction(lambda)
            }
            16 -> {
                val viewModel = payload as CatalogViewModel
                catalogRouteAction(viewModel)
            }
            17 -> {
                val repository = payload as DefaultFavoritesRepository
                DefaultFavoritesRepository.createPagingSource(repository)
            }
            18 -> {
                val repository = payload as DefaultNotificationsRepository
                DefaultNotificationsRepository.createPagingSource(repository)
            }
            19 -> {
                val repository = payload as DefaultPreorderRepository
                DefaultPreorderRepository.createPagingSource(repository)
            }
            20 -> {
                val state = payload as StartupState
                startupScreenAction(state)
            }
            21 -> {
                val viewModel = payload as ContactUsViewModel
                contactUsRouteAction(viewModel)
            }
            22 -> {
                val repository = payload as DefaultWalletRepository
                DefaultWalletRepository.newTransactionsPagingSource(repository)
            }
            // Full opacity once the value reaches 1, dimmed otherwise
            23 -> {
                // A value of 1.0 or 1.5 gives 1f, while 0.99 or 0 gives 0.3f.
                val fraction = payload as d2.h0_2
                (if (fraction.invoke() >= 1f) 1f else 0.3f)
            }
            // Builds the SQLite open helper and applies the write-ahead logging setting
            24 -> {
                // The write-ahead logging flag is applied inside also, after construction, so the
                // helper that is returned already carries the configured setting.
                val configuration = payload as f7.h_2
                f7.g_2(
                    configuration.S,
                    configuration.T,
                    xc.c_2(14, false).apply {
                        T = null
                    },
                    configuration.U,
                ).also { it.setWriteAheadLoggingEnabled(configuration.W) }
            }
            25 -> {
                // Builds a descriptor with no type parameters under the Polymorphic serial name,
                // then wraps it together with the serializer's a field; the serializer also goes
                // into the builder object y_2(23, ...).
                val polySerializer = payload as fg.c_2<*>
                df_2.c(
                    "kotlinx.serialization.Polymorphic",
                    hg.c_2.b,
                    emptyArray<hg.g_2>(),
                    y_2(23, polySerializer),
                ).let { descriptor ->
                    hg.b_2(descriptor, polySerializer.a)
                }
            }
            // Collects the classpath roots: plain directories and the jar files holding a manifest
            26 -> {
                val properties = payload as fh.h_2
                val classLoader = properties.U
                val classpathScanner = properties.V
                // An empty resource name lists the classpath roots; only URLs with the file
                // protocol are kept, and every other URL becomes null and is dropped by
                // mapNotNull.
                val classpathJavaBase =
                    Collections.list(classLoader.getResources("")).mapNotNull { url ->
                        if (url.protocol != "file") null
                        else Pair(
                            classpathScanner,
                            rd.b_2.e(File(url.toURI())),
                        )
                    }

                // Each jar on the class loader's path that holds a manifest shows up here as a URL
                // like jar:file:/x.jar!/META-INF/MANIFEST.MF.
                val javaBaseClasspath =
                    Collections
                        .list(classLoader.getResources("META-INF/MANIFEST.MF"))
                        .mapNotNull { url ->
                            val manifestUrl = url.toString()
                            if (!manifestUrl.startsWith("jar:file:")) return@mapNotNull null
                            // The returned position becomes the end bound of substring(4, ...)
                            // below, so with the position at the '!' the example URL turns into
                            // file:/x.jar.
                            val jarDelimiter = lf.p_2.E(6, manifestUrl, "!")
                            // URLs with no delimiter are skipped, since the substring would have
                            // no end bound.
                            if (jarDelimiter == -1) return@mapNotNull null
                            // Drops the leading "jar:" to keep the file URI of the jar
                            Pair(
                                fh.b_2.e(
                                    rd.b_2.e(File(URI.create(manifestUrl.substring(4, jarDelimiter)))),
                                    classpathScanner,
                                    ProductDetailLambda(22),
                                ),
                                fh.h_2.X,
                            )
                        }

                // Directory roots are passed first and jar roots second, and the value of this
                // call is what the branch returns.
                oe.m_2.H(classpathJavaBase, javaBaseClasspath)
            }
            // Resumes the frame clock awaiter unless the recomposer is shutting down
            27 -> {
                // The awaiter is taken and the state is checked while holding handler.b, so both
                // reflect the same moment.
                val handler = payload as g2.c2_2
                val resource = handler.b
                val adapter: uf.g_2<Unit>?
                synchronized(resource) {
                    adapter = handler.w()
                    // States compare by enum order, so ShuttingDown and every state declared
                    // before it count as shut down; in that case the error is thrown with
                    // handler.d as its cause, after w() has already been called.
                    if ((handler.t.value as g2.z1) <= g2.z1.ShuttingDown) {
                        val cause = handler.d
                        val error = CancellationException("Recomposer shutdown; frame clock awaiter will never resume")
                        error.initCause(cause)
                        throw error
                    }
                }
                // resumeWith is called only after the synchronized block has ended, so whatever it
                // runs does not run while handler.b is held; a null awaiter is skipped.
                adapter?.resumeWith(Unit)
                Unit
            }
            // Parses an SVG document, fits it to the requested size and optionally renders it to a bitmap
            28 -> {
                val decoder = payload as g9.f_2
                // Decides at the end whether the result is drawn into a bitmap or returned as the
                // vector image.
                val renderToBitmap = decoder.f
                val options = decoder.b
                val converted =
                    decoder.a.n0().use { source ->
                        decoder.c.a(source)
                    }
                val svg = converted.T as mb.r0_2
                val root = svg.T as o9.s0_2?
                    ?: throw IllegalArgumentException("SVG document is empty")
                val viewBox = root.o
                val viewBoxRect =
                    if (viewBox == null) null
                    else RectF(viewBox.b, viewBox.c, viewBox.g(), viewBox.h())
                val bounds =
                    if (viewBoxRect != null) {
                        g9.d_2(viewBoxRect.left, viewBoxRect.top, viewBoxRect.right, viewBoxRect.bottom)
                    } else {
                        null
                    }
                var width: Float
                var height: Float
                // With decoder.e set and a viewBox of left 0, top 0, right 24, bottom 24, the
                // intrinsic size is 24 by 24; otherwise it comes from svg.n().
                if (decoder.e && bounds != null) {
                    width = bounds.c - bounds.a
                    height = bounds.d - bounds.b
                } else {
                    if (svg.T as o9.s0_2? == null) {
                        throw IllegalArgumentException("SVG document is empty")
                    }
                    width = svg.n().d
                    if (svg.T as o9.s0_2? == null) {
                        throw IllegalArgumentException("SVG document is empty")
                    }
                    height = svg.n().e
                }
                val size = options.b
                val scaling = options.c
                // The multiplier is applied only for this size mode and only to positive
                // dimensions; a zero or negative dimension stays as it is and becomes 512 below.
                if (size == f9.i_2.c) {
                    val multiplier = (decoder.d.invoke(options.a) as Number).toFloat()
                    if (width > 0f) {
                        width *= multiplier
                    }
                    if (height > 0f) {
                        height *= multiplier
                    }
                }
                // A non-positive dimension falls back to 512; the packed result holds the width in
                // the high 32 bits and the height in the low 32 bits.
                val packedSize = s7.a(
                    if (width > 0f) ef.a_2.d(width) else 512,
                    if (height > 0f) ef.a_2.d(height) else 512,
                    options.b,
                    scaling,
                    o8.m_2.e(options, e9.h_2.b) as f9.i_2,
                )
                // For example, 0x0000020000000100 unpacks to a width of 512 and a height of 256.
                var bitmapWidth = (packedSize shr 32).toInt()
                var bitmapHeight = (packedSize and 0xffffffffL).toInt()
                // Rescales with one ratio so the aspect ratio is kept: for an intrinsic size of 24
                // by 12 and a target of 48 by 48, the ratios are 2 and 4, so ordinal 0 gives 96 by
                // 48 and ordinal 1 gives 48 by 24.
                if (width > 0f && height > 0f) {
                    val widthRatio = bitmapWidth / width
                    val heightRatio = bitmapHeight / height
                    val ratio = when (scaling.ordinal) {
                        0 -> Math.max(widthRatio, heightRatio)
                        1 -> Math.min(widthRatio, heightRatio)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    bitmapWidth = (ratio * width).toInt()
                    bitmapHeight = (ratio * height).toInt()
                    // A missing viewBox is set to cover the intrinsic size, so under SVG rules the
                    // drawing scales to the viewport instead of staying at its intrinsic size.
                    if (bounds == null) {
                        val viewBoxWidth = width - 0f
                        val viewBoxHeight = height - 0f
                        val document = svg.T as o9.s0_2?
                            ?: throw IllegalArgumentException("SVG document is empty")
                        document.o = o9.r_2(0f, 0f, viewBoxWidth, viewBoxHeight)
                    }
                }
                val widthRoot = svg.T as o9.s0_2?
                    ?: throw IllegalArgumentException("SVG document is empty")
                // Width and height of 100% make the root fill the viewport of bitmapWidth by
                // bitmapHeight passed to g9.g_2.
                widthRoot.r = o9.h2_2.s("100%")
                val heightRoot = svg.T as o9.s0_2?
                    ?: throw IllegalArgumentException("SVG document is empty")
                heightRoot.s = o9.h2_2.s("100%")
                // The CSS option is optional; when it is present the parsed rules replace
                // converted.U, and when it is absent U keeps whatever it already held, which may
                // be null.
                val css = o8.m_2.e(options, g9.b_2.a) as String?
                if (css != null) {
                    val cssOptions = ng.o_2(2)
                    val cssParser = fb.y_2(2)
                    val cssScanner = o9.c_2(css)
                    cssScanner.M()
                    cssOptions.T = cssParser.f(cssScanner)
                    converted.U = cssOptions
                }
                val renderOptions = converted.U as ng.o_2?
                val svgImage = g9.g_2(svg, renderOptions, bitmapWidth, bitmapHeight)
                var image: o8.j = svgImage
                // When a bitmap is requested, the image is drawn once into an ARGB_8888 bitmap of
                // the computed size and only that bitmap is kept.
                if (renderToBitmap) {
                    val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
                    svgImage.d(Canvas(bitmap))
                    image = o8.a_2(bitmap)
                }
                r8.h_2(image, renderToBitmap)
            }
            else -> {
                // This branch serves any kind that is not listed above.
                val lambda = payload as hg.h_2
                jg.u0_2.e(lambda, lambda.j)
            }
        }
    }
}

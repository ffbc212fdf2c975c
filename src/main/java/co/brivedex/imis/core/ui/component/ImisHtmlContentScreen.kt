package co.brivedex.imis.core.ui.component

import android.graphics.Color as AndroidColor
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.designsystem.theme.ImisColors
import co.brivedex.imis.core.designsystem.theme.ImisDimens

/**
 * A titled page showing [htmlContent] in a WebView, right to left. Relative links and images
 * resolve against [baseUrl]. While the content is blank, [loadingPlaceholder] is shown instead
 * (or nothing when it is null).
 */
@Composable
fun ImisHtmlContentScreen(
    title: String,
    htmlContent: String,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
    baseUrl: String? = null,
    loadingPlaceholder: String? = null,
) {
    Surface(modifier = modifier.fillMaxSize(), color = ImisColors.surfaceWhite) {
        Column(modifier = Modifier.fillMaxSize()) {
            ImisTopAppBar(
                title = { Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) { backButton() }
                },
            )
            if (htmlContent.isBlank()) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(ImisDimens.spacingLg),
                    contentAlignment = Alignment.Center,
                ) {
                    if (loadingPlaceholder != null) {
                        Text(
                            text = loadingPlaceholder,
                            color = ImisColors.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            } else {
                HtmlWebView(
                    html = htmlContent,
                    baseUrl = baseUrl,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                )
            }
        }
    }
}

/** Loads the page once per (html, baseUrl); recompositions with the same content leave it be. */
@Composable
private fun HtmlWebView(html: String, baseUrl: String?, modifier: Modifier) {
    val page = wrapHtml(html)
    AndroidView(
        modifier = modifier,
        factory = { context ->
            WebView(context).apply { setBackgroundColor(AndroidColor.TRANSPARENT) }
        },
        update = { webView ->
            val key = baseUrl to page
            if (webView.tag != key) {
                webView.tag = key
                webView.loadDataWithBaseURL(baseUrl, page, "text/html", "UTF-8", null)
            }
        },
    )
}

/** A fragment gets a document around it with a mobile viewport and right-to-left text. */
private fun wrapHtml(html: String): String =
    if (html.contains("<html", ignoreCase = true)) {
        html
    } else {
        "<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<style>body{margin:16px;word-wrap:break-word}img{max-width:100%;height:auto}</style>" +
            "</head><body>$html</body></html>"
    }

/**
 * Hands content to the "content/html" route, which has no arguments: the caller calls [prepare]
 * right before navigating, and [HtmlContentRoute] shows what was prepared last.
 */
object HtmlContentNavigation {
    internal class Content(val title: String, val html: String, val baseUrl: String?)

    internal var content by mutableStateOf(Content(title = "", html = "", baseUrl = null))
        private set

    fun prepare(title: String, html: String, baseUrl: String?) {
        content = Content(title, html, baseUrl)
    }
}

/** The "content/html" destination: the page last given to [HtmlContentNavigation.prepare]. */
@Composable
fun HtmlContentRoute(onBack: () -> Unit) {
    val content = HtmlContentNavigation.content
    ImisHtmlContentScreen(
        title = content.title,
        htmlContent = content.html,
        onNavigateBack = onBack,
        baseUrl = content.baseUrl,
    )
}

/**
 * The back icon carries a localized label, so screen readers announce the action.
 */
@Composable
private fun backButton() = Icon(
    Icons.AutoMirrored.Filled.ArrowBack,
    contentDescription = stringResource(R.string.common_back),
)

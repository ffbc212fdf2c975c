package co.brivedex.imis.feature.startup.presentation

import co.brivedex.imis.core.config.domain.AppConfig
import co.brivedex.imis.core.config.domain.StartupDestination

data class StartupState(
    val loading: Boolean = true,
    val destination: StartupDestination? = null,
    val errorMessage: String? = null,
    val fromFailure: Boolean = false,
    val downloading: Boolean = false,
    val downloadProgress: Int = 0,
    val downloadError: String? = null,
    val config: AppConfig? = null,
)

sealed interface StartupAction {
    data object Retry : StartupAction
    data object ExitApp : StartupAction
    data object DownloadApk : StartupAction
    data object CancelDownload : StartupAction
    data object DismissOptionalUpdate : StartupAction
    data object DontShowOptionalUpdateAgain : StartupAction
    data class OpenMarketLink(val url: String?) : StartupAction
    data object OpenFallbackUpdateUrl : StartupAction
}

sealed interface StartupSideEffect {
    data object ReleaseSystemSplash : StartupSideEffect
    data object NavigateHome : StartupSideEffect
    data object NavigateAuthRequired : StartupSideEffect
    data object ExitApp : StartupSideEffect
    data object OpenUnknownSourcesSettings : StartupSideEffect
    data class ShowMessage(val message: String) : StartupSideEffect
    data class OpenUpdateUrl(val url: String) : StartupSideEffect
}

/*
 * The possible outcomes of start-up routing. AppUpdate nests another destination so that an
 * optional update can hand over to Home or sign-in.
 */
package co.brivedex.imis.core.config.domain

sealed interface StartupDestination {
    data object Home : StartupDestination

    data object AuthRequired : StartupDestination

    /**
     * ResolveStartupDestinationUseCase never returns this. message may be null when there is no
     * text to show.
     */
    data class Maintenance(val message: String?) : StartupDestination

    /** [continueTo] is where a dismissed optional update leads; a mandatory one has none. */
    data class AppUpdate(
        val mandatory: Boolean,
        val directApkUrl: String?,
        val updateUrl: String?,
        val marketLinks: List<AppMarketLink>,
        val continueTo: StartupDestination?,
        val changelog: String? = null,
    ) : StartupDestination
}

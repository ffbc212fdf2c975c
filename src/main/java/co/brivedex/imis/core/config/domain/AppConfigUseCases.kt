/*
 * Thin use-case wrappers over AppConfigRepository, plus the decision of where the app goes after
 * start-up. The resolver reads the installed version code from PackageManager and compares it with
 * the config's update thresholds. Callers supply the token state and the optional-update flags.
 */
package co.brivedex.imis.core.config.domain

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.config.data.AppConfigRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveAppConfigUseCase @Inject constructor(
    private val repository: AppConfigRepository,
) {
    operator fun invoke(): Flow<AppConfig?> = repository.observe()
}

class GetCachedAppConfigUseCase @Inject constructor(
    private val repository: AppConfigRepository,
) {
    suspend operator fun invoke(): AppConfig? = repository.cached()
}

class RefreshAppConfigUseCase @Inject constructor(
    private val repository: AppConfigRepository,
) {
    suspend operator fun invoke(): AppResult<AppConfig> = repository.refresh()
}

/**
 * Below the config's minimum version the update is mandatory and leads nowhere else; below its
 * latest version an optional update is offered unless skipped or not allowed. Otherwise the
 * stored token decides between Home and sign-in.
 */
class ResolveStartupDestinationUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    operator fun invoke(
        config: AppConfig,
        hasToken: Boolean,
        skipOptionalUpdate: Boolean,
        allowOptionalUpdate: Boolean,
    ): StartupDestination {
        val next = if (hasToken) StartupDestination.Home else StartupDestination.AuthRequired
        // With no update block the version code is never read, and the token alone decides.
        val update = config.update ?: return next
        val versionCode = PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0),
        )
        // A missing min_version_code decodes to 0, and an installed Android version code is never
        // below 0.
        val mandatory = versionCode < update.minVersionCode
        // Example: installed 40, min 35, latest 42, allowed and not skipped gives mandatory false
        // and optional true, so AppUpdate carries continueTo. With min 41 the update is mandatory
        // instead, and the skip flag no longer matters.
        val optional = allowOptionalUpdate && !skipOptionalUpdate && versionCode < update.latestVersionCode
        if (!mandatory && !optional) return next
        return StartupDestination.AppUpdate(
            mandatory = mandatory,
            directApkUrl = update.directApkUrl,
            updateUrl = update.updateUrl,
            marketLinks = update.marketLinks,
            continueTo = if (mandatory) null else next,
            changelog = update.changelog,
        )
    }
}

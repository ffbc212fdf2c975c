/*
 * Contract for a single persisted flag that says whether optional updates are skipped.
 */
package co.brivedex.imis.core.datastore.update

interface OptionalUpdatePreference {
    /**
     * The flag reaches the caller as a Boolean when the read completes.
     */
    suspend fun shouldSkipOptionalUpdate(): Boolean

    suspend fun setSkipOptionalUpdate(skip: Boolean)
}

/*
 * Carries contact details and page text; every field is nullable, so any may be absent.
 */
package co.brivedex.imis.feature.support.domain.model

data class ContactInfo(
    val phone: String?,
    val email: String?,
    val address: String?,
    val title: String?,
    val description: String?,
    val htmlContent: String?
)

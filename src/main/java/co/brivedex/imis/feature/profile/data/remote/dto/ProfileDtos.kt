/*
 * kotlinx-serialization shapes of the profile server's JSON: the profile, user, regions, photo and
 * referral replies, plus the referral page request. Every reply field is nullable with a null
 * default, so a missing key decodes to null and decoding does not fail. @SerialName maps the
 * snake_case keys onto camelCase properties.
 */
package co.brivedex.imis.feature.profile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The user sits one level down, under a user key. A reply without that key decodes to a null user.
 */
@Serializable
data class ProfileResponseDto(
    val user: UserDto? = null,
)

/** [avatar] and [image] are two names for the photo URL; [companyRepresentative] is 1 for yes. */
@Serializable
data class UserDto(
    val id: Int? = null,
    val mobile: String? = null,
    @SerialName("first_name") val firstName: String? = null,
    @SerialName("last_name") val lastName: String? = null,
    val email: String? = null,
    @SerialName("national_code") val nationalCode: String? = null,
    val avatar: String? = null,
    val image: String? = null,
    @SerialName("wallet_inventory") val walletInventory: Long? = null,
    @SerialName("my_reagent_code") val myReagentCode: String? = null,
    val gender: GenderDto? = null,
    @SerialName("birth_date") val birthDate: String? = null,
    val province: RegionDto? = null,
    val city: RegionDto? = null,
    @SerialName("company_name") val companyName: String? = null,
    @SerialName("company_phone") val companyPhone: String? = null,
    @SerialName("company_representative") val companyRepresentative: Int? = null,
    @SerialName("register_number") val registerNumber: String? = null,
    @SerialName("economy_code") val economyCode: String? = null,
    @SerialName("user_groups") val userGroups: List<UserGroupDto>? = null,
)

/**
 * Unlike the other ids here, the gender id is a String.
 */
@Serializable
data class GenderDto(
    val id: String? = null,
    val title: String? = null,
)

/**
 * One shape serves the user's province and city and every entry of the provinces and cities lists.
 */
@Serializable
data class RegionDto(
    val id: Int? = null,
    val title: String? = null,
)

@Serializable
data class UserGroupDto(
    val id: Int? = null,
    val name: String? = null,
)

/**
 * A missing list decodes to null, not to an empty list, so readers must handle both cases.
 */
@Serializable
data class ProvincesResponseDto(
    val provinces: List<RegionDto>? = null,
)

@Serializable
data class CitiesResponseDto(
    val cities: List<RegionDto>? = null,
)

/**
 * Holds the avatar value that the photo upload answers.
 */
@Serializable
data class AvatarResponseDto(
    val avatar: String? = null,
)

/**
 * The only request body here. Neither field has a default, so both must be given and both are
 * always encoded.
 */
@Serializable
data class ReferralListRequestDto(
    val page: Int,
    @SerialName("page_size") val pageSize: Int,
)

/** The count request fills [reagentsCount]; a page request fills [reagents] and [pagination]. */
@Serializable
data class ReferralsResponseDto(
    @SerialName("reagents_count") val reagentsCount: Int? = null,
    val reagents: List<ReferralDto>? = null,
    val pagination: PaginationDto? = null,
)

/**
 * id is non-null with no default, so an entry without an id fails to decode. Names arrive both
 * split and whole, and dates under shamsi_created_at and created_at.
 */
@Serializable
data class ReferralDto(
    val id: Int,
    @SerialName("first_name") val firstName: String? = null,
    @SerialName("last_name") val lastName: String? = null,
    val name: String? = null,
    val mobile: String? = null,
    @SerialName("shamsi_created_at") val shamsiCreatedAt: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)

/**
 * Carries only total_count, the full number of referred users across all pages.
 */
@Serializable
data class PaginationDto(
    @SerialName("total_count") val totalCount: Int? = null,
)

package co.brivedex.imis.core.model.user

/** The signed-in user's profile. Optional profile fields are null when the user has not set them. */
data class User(
    val id: Int,
    val mobile: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val nationalCode: String? = null,
    /** Profile photo URL. */
    val imageUrl: String? = null,
    val walletInventory: Long = 0L,
    /** The user's own code for inviting others. */
    val referralCode: String? = null,
    /** Gender id as the server sends it. */
    val gender: String? = null,
    val birthDate: String? = null,
    val provinceId: Int? = null,
    val provinceName: String? = null,
    val cityId: Int? = null,
    val cityName: String? = null,
    val companyName: String? = null,
    val companyPhone: String? = null,
    val isCompanyRepresentative: Boolean = false,
    val registerNumber: String? = null,
    val economyCode: String? = null,
    val userGroups: List<UserGroup> = emptyList(),
)

/** A customer group the user belongs to. */
data class UserGroup(
    val id: Int,
    val name: String,
)

package app.color

import hashing.HashHelper

/**
 * A color space identified by an id, a name and a packed color model.
 */
abstract class ColorSpace(
    val id: Int,
    val name: String,
    val model: Long
) {

    /**
     * The name must have at least one character and the id must lie in -1..63, so every
     * constructed instance keeps both rules.
     */
    init {
        if (name.length == 0) {
            throw IllegalArgumentException("The name of a color space cannot be null and must contain at least 1 character")
        }
        if (id < -1 || id > 63) {
            throw IllegalArgumentException("The id must be between -1 and 63")
        }
    }

    /**
     * Whether this color space is a wide-gamut color space.
     *
     * @return False, unless overridden
     */
    open val isWideGamut: Boolean
        get() = false

    /**
     * Computes a single value from the three given components.
     */
    abstract fun toXyz(r: Float, g: Float, b: Float): Float

    /**
     * Packs the three given components into a long value.
     */
    abstract fun toRgbInt(r: Float, g: Float, b: Float): Long

    /**
     * Returns the minimum valid value for the specified color component.
     *
     * @see .getMaxValue
     */
    abstract fun getMinValue(component: Int): Float

    /**
     * Returns the maximum valid value for the specified color component.
     *
     * @see .getMinValue
     */
    abstract fun getMaxValue(component: Int): Float

    /**
     * Converts the given components and alpha, using the given color space,
     * into a packed long value.
     */
    abstract fun convert(
        r: Float, g: Float, b: Float,
        rgbInput: Float,
        rgbOutput: ColorSpace
    ): Long

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the exact same runtime class can match, so a subclass instance never equals an
        // instance of its parent class.
        if (other == null || javaClass != other.javaClass) return false
        val color: ColorSpace = other as ColorSpace
        if (id != color.id) return false
        if (name != color.name) return false
        // Models are compared through ColorUtils.sameModel rather than plain equality, after id
        // and name already match.
        return ColorUtils.sameModel(model, color.model)
    }

    override fun hashCode(): Int {
        val result: Int = name.hashCode() * 31
        return HashHelper.combine(result, 31, model) + id
    }

    /**
     * Final so every subclass prints the same "name (id=…, model=…)" form.
     */
    final override fun toString(): String {
        return name + " (id=" + id + ", model=" + ColorUtils.modelName(model) + ")"
    }
}

package app.color

import util.MathUtils

/**
 * Applies a transfer function of [space] together with clamping to its range;
 * [mode] 0 clamps before the forward transfer, otherwise the inverse transfer
 * result is clamped.
 */
class ComponentMapper(val space: RgbColorSpace, val mode: Int) : (Double) -> Double {

    /**
     * With range 0..1, mode 0 transfers 1.5 as 1.0, and any other mode clamps the inverse result
     * into the range.
     */
    override fun invoke(x: Double): Double {
        return when (mode) {
            0 -> space.forwardTransfer.transform(MathUtils.clamp(x, space.minValue, space.maxValue))
            else -> MathUtils.clamp(space.inverseTransfer.transform(x), space.minValue, space.maxValue)
        }
    }
}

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
            0 -> {
                val colorSpace = space
                colorSpace.forwardTransfer.transform(
                    MathUtils.clamp(x, colorSpace.minValue, colorSpace.maxValue)
                )
            }
            else -> {
                val colorSpace = space
                MathUtils.clamp(
                    colorSpace.inverseTransfer.transform(x),
                    colorSpace.minValue,
                    colorSpace.maxValue
                )
            }
        }
    }
}

/*
 * Gathers every icon the app draws behind one object. Core Material icons are passed through
 * getters, and the others are built by singlePathIcon from a path string into a vector that is
 * then cached.
 */
package co.brivedex.imis.core.ui.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * The app's icon set. Most come from material-icons-core; the ones that exist only in
 * material-icons-extended (not a dependency) are drawn here as single 24x24 paths.
 */
object ImisIcons {
    /**
     * Each getter reads the Material icon on access rather than storing its own copy.
     */
    val Add: ImageVector get() = Icons.Filled.Add
    val Close: ImageVector get() = Icons.Filled.Close
    val Search: ImageVector get() = Icons.Filled.Search
    val Confirm: ImageVector get() = Icons.Filled.Check

    /** Cross-hair in a ring: the user's current position. */
    val MyLocation: ImageVector by lazy {
        // Runs once, on the first read; the vector is reused afterwards.
        singlePathIcon(
            "MyLocation",
            "M12,8c-2.21,0 -4,1.79 -4,4s1.79,4 4,4 4,-1.79 4,-4 -1.79,-4 -4,-4z" +
                "M20.94,11c-0.46,-4.17 -3.77,-7.48 -7.94,-7.94L13,1h-2v2.06C6.83,3.52 3.52,6.83 3.06,11L1,11v2h2.06" +
                "c0.46,4.17 3.77,7.48 7.94,7.94L11,23h2v-2.06c4.17,-0.46 7.48,-3.77 7.94,-7.94L23,13v-2h-2.06z" +
                "M12,19c-3.87,0 -7,-3.13 -7,-7s3.13,-7 7,-7 7,3.13 7,7 -3.13,7 -7,7z",
        )
    }

    /**
     * Kept private and reached through attach(), so callers read it inside composition.
     */
    private val attachIcon: ImageVector by lazy {
        singlePathIcon(
            "Attach",
            "M16.5,6v11.5c0,2.21 -1.79,4 -4,4s-4,-1.79 -4,-4V5c0,-1.38 1.12,-2.5 2.5,-2.5s2.5,1.12 2.5,2.5v10.5" +
                "c0,0.55 -0.45,1 -1,1s-1,-0.45 -1,-1V6H10v9.5c0,1.38 1.12,2.5 2.5,2.5s2.5,-1.12 2.5,-2.5V5" +
                "c0,-2.21 -1.79,-4 -4,-4S7,2.79 7,5v12.5c0,3.04 2.46,5.5 5.5,5.5s5.5,-2.46 5.5,-5.5V6h-1.5z",
        )
    }

    /** Paper clip for attaching a file (chat). */
    @Composable
    fun attach(): ImageVector = attachIcon

    /**
     * The 24x24 viewport equals the 24dp default size, so path units map one to one. The black
     * fill is what Icon's tint recolours, and autoMirror false keeps the icon unflipped in
     * right-to-left layouts.
     */
    private fun singlePathIcon(name: String, pathData: String): ImageVector =
        ImageVector.Builder(
            name = name,
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = false,
        ).addPath(pathData = addPathNodes(pathData), fill = SolidColor(Color.Black)).build()
}

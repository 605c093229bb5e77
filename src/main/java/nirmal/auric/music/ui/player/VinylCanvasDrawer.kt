/*
 * Draws a plain vinyl disc, sized to the shorter side of the drawing area.
 */
package nirmal.auric.music.ui.player

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * Layers are painted in order: body, then grooves, then label on top.
 */
internal val VinylCanvasDrawer: DrawScope.() -> Unit = {
    val center = size.minDimension / 2f

    // Dark vinyl body
    drawCircle(
        color = Color(0xFF0E0E0E),
        radius = center
    )

    // Groove rings
    for (i in 1..9) {
        // Radii step from 0.93 (i=1) down to 0.61 (i=9) of the disc radius, so every groove stays
        // outside the 0.38 label.
        drawCircle(
            color = Color(0xFF252525),
            radius = center * (0.97f - i * 0.04f),
            style = Stroke(width = 1.5f)
        )
    }

    // Center label
    drawCircle(
        color = Color(0xFF1A1A1A),
        radius = center * 0.38f
    )
}

/*
 * Applies a float animation's current value as the layer's Z rotation, so the drawn disc spins as
 * the animation runs.
 */
package nirmal.auric.music.ui.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class VinylRotationLayer(
    private val vinylRotationAnim: Animatable<Float, AnimationVector1D>
) : (GraphicsLayerScope) -> Unit {

    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // The value is read each time the layer block runs, in degrees.
        graphicsLayer.rotationZ = vinylRotationAnim.value
    }
}

/*
 * Draws one page of the player grid as a vinyl record with the current item's artwork on top, and
 * turns taps on that page into like, seek, play/pause and lyrics actions. The caller builds one
 * ThumbnailGridItem with shared MutableState flags, the player connection and a rotation
 * Animatable. It then calls the item once per cell with an index into items. The gesture handlers
 * read the flags at tap time and write showSeekEffect. Drawing stacks three layers in order: a
 * native-canvas disc, the circular artwork rotated by vinylRotationAnim during the draw phase, and
 * a small spindle box.
 */
package nirmal.auric.music.ui.player

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.media3.common.MediaItem
import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import nirmal.auric.music.R
import nirmal.auric.music.constants.playerHorizontalPadding
import nirmal.auric.music.constants.seekExtraSeconds
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.utils.rememberPreference

/**
 * The MutableState parameters are shared with the caller, so a flag changed by either side is read
 * here on the next tap, and showSeekEffect set here is seen by the caller.
 */
class ThumbnailGridItem(
    private val items: List<MediaItem>,
    private val horizontalLazyGridItemWidth: Dp,
    private val doubleTapToLike: MutableState<Boolean>,
    private val playerConnection: PlayerConnection,
    private val layoutDirection: LayoutDirection,
    private val context: Context,
    private val tapAlbumArtForLyrics: MutableState<Boolean>,
    private val onToggleLyrics: () -> Unit,
    private val seekDirection: MutableState<Int?>,
    private val showSeekEffect: MutableState<Boolean>,
    private val containerMaxWidth: Dp,
    private val vinylRotationAnim: Animatable<Float, AnimationVector1D>
    ) {
    /**
     * As an operator invoke, an instance is called like a composable function from the grid's item
     * content; index must lie within items or the lookup below throws.
     */
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        val item = items[index]
        // This preference is read only on double taps that land inside the 1000 ms window; every
        // other seek passes extra = false.
        val seekExtraSeconds = rememberPreference(key = seekExtraSeconds, defaultValue = false)
        // seekSteps scales the seek distance of chained double taps, and lastTapTime holds the
        // time of the previous double tap; starting at 0 puts the first double tap outside the
        // window.
        val seekSteps = remember { mutableIntStateOf(1) }
        val lastTapTime = remember { mutableLongStateOf(0L) }

        Box(
            modifier =
                Modifier
                    .width(horizontalLazyGridItemWidth)
                    .fillMaxSize()
                    .padding(horizontal = playerHorizontalPadding)
                    .pointerInput(Unit) {
                        // Keyed on Unit, the detector is not restarted on recomposition, so the
                        // handlers read state through .value at tap time. Because onDoubleTap is
                        // set, a single tap reaches onTap only after the double-tap timeout
                        // passes.
                        detectTapGestures(
                            onDoubleTap = { offset ->
                                if (doubleTapToLike.value) {
                                    playerConnection.toggleLike()
                                    // With like mode on, a double tap never seeks or toggles
                                    // playback.
                                    return@detectTapGestures
                                }

                                val currentTime = System.currentTimeMillis()
                                val isDoubleTapWithinWindow = currentTime - lastTapTime.longValue < 1000
                                lastTapTime.longValue = currentTime

                                val width = size.width
                                val isRtl = layoutDirection == LayoutDirection.Rtl
                                val isLeftSide = if (isRtl) offset.x > width / 2 else offset.x < width / 2
                                val isRightSide = if (isRtl) offset.x < width / 2 else offset.x > width / 2

                                if (isLeftSide) {
                                    // isLeftSide is mirrored in RTL, so this back-seek branch runs
                                    // for the physical right half there.
                                    if (isDoubleTapWithinWindow) {
                                        // A Long times a Float speed gives a Float scaled by
                                        // playback speed: steps 2 at speed 1.5 gives 2 × 5000 ×
                                        // 1.5 = 15000.
                                        val delta = seekSteps.intValue * 5000L * playerConnection.player.playbackParameters.speed
                                        playerConnection.seekBack(extra = seekExtraSeconds.value, delta)
                                        vibrateForSeek(context)
                                        // Chained taps grow the seek. At speed 1.0, a double tap
                                        // at 0 ms does a plain seek and sets steps to 1. One at
                                        // 700 ms seeks by 5000 and sets steps to 2. One at 1500
                                        // ms, 800 ms later, uses 10000.
                                        seekSteps.intValue++
                                    } else {
                                        // A first or late double tap uses the default back seek
                                        // with no delta and restarts the chain at 1, so the next
                                        // chained tap again starts at 5000 × speed.
                                        playerConnection.seekBack(extra = false)
                                        vibrateForSeek(context)
                                        seekSteps.intValue = 1
                                    }
                                } else if (isRightSide) {
                                    if (isDoubleTapWithinWindow) {
                                        val delta = seekSteps.intValue * 5000L * playerConnection.player.playbackParameters.speed
                                        // Mirrors the back branch, with the same delta and the
                                        // same step growth.
                                        playerConnection.seekForward(extra = seekExtraSeconds.value, delta)
                                        vibrateForSeek(context)
                                        seekSteps.intValue++
                                    } else {
                                        playerConnection.seekForward(extra = false)
                                        vibrateForSeek(context)
                                        seekSteps.intValue = 1
                                    }
                                } else {
                                    // Reached only when x lies exactly on width / 2, the integer
                                    // half of the pixel width, since every other x is on one side
                                    // or the other.
                                    playerConnection.player.playWhenReady = !playerConnection.player.playWhenReady
                                }
                            },
                            onTap = { offset ->
                                val width = size.width
                                val height = size.height
                                val isRtl = layoutDirection == LayoutDirection.Rtl
                                val isCenter = if (isRtl) {
                                    // Both branches test the same box, because the middle half of
                                    // width and height is unchanged by mirroring; on a 400 × 400
                                    // px item it is 100 < x < 300 and 100 < y < 300, edges
                                    // excluded.
                                    offset.x > width * 0.25f && offset.x < width * 0.75f &&
                                    offset.y > height * 0.25f && offset.y < height * 0.75f
                                } else {
                                    offset.x > width * 0.25f && offset.x < width * 0.75f &&
                                    offset.y > height * 0.25f && offset.y < height * 0.75f
                                }

                                if (isCenter) {
                                    // With lyrics-on-tap off, a center tap acts as a back seek and
                                    // raises the seek effect flag.
                                    if (tapAlbumArtForLyrics.value) {
                                        onToggleLyrics()
                                    } else {
                                        playerConnection.seekBack(extra = false)
                                        vibrateForSeek(context)
                                        showSeekEffect.value = true
                                    }
                                } else {
                                    // Outside the center box the halves choose the direction,
                                    // mirrored in RTL; a tap exactly on the midline is not left
                                    // and so seeks forward.
                                    val isLeft = if (isRtl) offset.x > width / 2 else offset.x < width / 2
                                    if (isLeft) {
                                        playerConnection.seekBack(extra = false)
                                        vibrateForSeek(context)
                                        showSeekEffect.value = true
                                    } else {
                                        playerConnection.seekForward(extra = false)
                                        vibrateForSeek(context)
                                        showSeekEffect.value = true
                                    }
                                }
                            }
                        )
                    },
            contentAlignment = Alignment.Center
        ) {
            // Vinyl disc: fixed size, always perfectly round.
            val innerDimension = containerMaxWidth - playerHorizontalPadding * 2
            // innerDimension subtracts the same padding the outer box applies on each side, so the
            // square disc fills the padded cell width; the canvas, artwork and spindle are all
            // sized from it.
            Box(
                modifier = Modifier.size(innerDimension),
                contentAlignment = Alignment.Center
            ) {
                // ── Vinyl disc with groove lines ──────────────────────────
                Canvas(modifier = Modifier.size(innerDimension)) {
                    // Drawing goes through the platform canvas with android.graphics.Paint, and
                    // later circles paint over earlier ones, so the order below is the stacking
                    // order.
                    drawContext.canvas.nativeCanvas.apply {
                        val cx = size.width / 2f
                        val cy = size.height / 2f
                        // Taking the smaller side keeps the disc inside the canvas even if the
                        // canvas were not square.
                        val r  = size.minDimension / 2f

                        // Outer black disc
                        drawCircle(cx, cy, r, android.graphics.Paint().apply {
                            color     = 0xFF0D0D0D.toInt()
                            isAntiAlias = true
                        })
                        // Concentric groove rings
                        val groovePaint = android.graphics.Paint().apply {
                            color       = 0xFF2A2A2A.toInt()
                            style       = android.graphics.Paint.Style.STROKE
                            // Stroke width scales with the disc: r = 500 px gives 3 px.
                            strokeWidth = r * 0.006f
                            isAntiAlias = true
                            // Setting alpha after color replaces the color's opaque alpha with 180
                            // of 255.
                            alpha       = 180
                        }
                        val ringCount = 14
                        for (i in 1..ringCount) {
                            // Radii step down by 0.055 r from 0.915 r. i = 13 gives 0.255 r and is
                            // drawn, while i = 14 gives 0.2 r and hits the break, so 13 of the 14
                            // rings appear. Rings inside 0.72 r lie under the artwork, whose
                            // diameter is 0.72 of innerDimension.
                            val ringR = r * (0.97f - i * 0.055f)
                            if (ringR <= r * 0.25f) break
                            drawCircle(cx, cy, ringR, groovePaint)
                        }
                        // Shimmer highlight
                        drawCircle(cx, cy, r, android.graphics.Paint().apply {
                            // The gradient fades from faint white at the center to fully
                            // transparent at r, drawn over the rings; CLAMP holds the edge color
                            // past r.
                            shader = android.graphics.RadialGradient(
                                cx, cy, r,
                                intArrayOf(
                                    0x33FFFFFF.toInt(), 0x0AFFFFFF.toInt(), 0x00000000.toInt()
                                ),
                                floatArrayOf(0f, 0.5f, 1f),
                                android.graphics.Shader.TileMode.CLAMP
                            )
                            isAntiAlias = true
                        })
                        // Dark-purple center hole
                        drawCircle(cx, cy, r * 0.065f, android.graphics.Paint().apply {
                            // Radius 0.065 r matches the spindle box drawn last, whose diameter is
                            // 0.065 of innerDimension.
                            color       = 0xFF1B0A2E.toInt()
                            isAntiAlias = true
                        })
                    }
                }

                // ── Album art clipped to circle, rotates like a real record ────────
                val context = LocalContext.current
                // A missing artworkUri leaves the request data null; a failed load shows the app
                // logo through the error painter.
                val thumbnailUrl = item.mediaMetadata.artworkUri?.toString()
                // The request is rebuilt on each recomposition of this item; with memory, disk and
                // network caching enabled, a repeat load of the same URL can come from cache.
                val thumbnailRequest = ImageRequest.Builder(context)
                    .data(thumbnailUrl)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .networkCachePolicy(CachePolicy.ENABLED)
                    .build()

                // graphicsLayer reads vinylRotationAnim.value directly during the draw phase
                // — no recomposition needed.
                AsyncImage(
                    model = thumbnailRequest,
                    contentDescription = null,
                    modifier = Modifier
                        .size(innerDimension * 0.72f)
                        .clip(CircleShape)
                        .graphicsLayer { rotationZ = vinylRotationAnim.value },
                    error = painterResource(id = R.drawable.auric_logo),
                    contentScale = ContentScale.Crop
                )

                // ── Center spindle hole (near black) ──────────────────────────────
                Box(
                    modifier = Modifier
                        .size(innerDimension * 0.065f)
                        .clip(CircleShape)
                        .background(Color(0xFF0E0E0E))
                )
            }
        }
    }
}

/*
 * Renders the player's artwork pager and keeps it and the player's current item in step in both
 * directions. The queue windows, current index, metadata and playing flag flow from
 * playerConnection into a single-row LazyHorizontalGrid. One effect scrolls the grid when the
 * current index changes; another seeks the player when a scroll comes to rest on a different item.
 * The outer box's pointer handler gets clickOffset, which the overlay effect reads to place the
 * icon and pick the seek direction. ThumbnailGridItem receives the seek state holders, the
 * preferences and the vinyl rotation.
 */
package nirmal.auric.music.ui.player

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import nirmal.auric.music.R
import nirmal.auric.music.constants.doubleTapToLikeKey
import nirmal.auric.music.constants.tapAlbumArtForLyricsKey
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.utils.rememberPreference

/** A short buzz for a seek made on the artwork. */
fun vibrateForSeek(context: Context) {
    // A 30 ms one-shot at default amplitude; with no Vibrator service the call does nothing.
    context.getSystemService(Vibrator::class.java)?.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE))
}

/** A record's turn: the angle keeps growing while [spinning], and holds while it does not. */
@Composable
internal fun rememberVinylRotation(spinning: Boolean): Animatable<Float, AnimationVector1D> {
    // Remembered, so the angle survives a pause and resumes from where it stopped.
    val rotation = remember { Animatable(0f) }
    LaunchedEffect(spinning) {
        while (spinning) {
            // Wrapping below 360 before each turn keeps the value bounded; snapTo is instant, and
            // 370 becomes 10, the same visual angle.
            rotation.snapTo(rotation.value % 360f)
            // One full turn per 8 s at a constant speed. When spinning turns false, the effect is
            // cancelled mid-turn and the angle stays where it stopped.
            rotation.animateTo(rotation.value + 360f, tween(durationMillis = 8000, easing = LinearEasing))
        }
    }
    return rotation
}

/**
 * The queue's artworks as a pager that follows the song playing; settling on another artwork
 * plays its song. The cell is square, or 16:9 when the artwork is wide. A tap on the artwork's
 * side seeks, with an overlay where the finger was.
 */
@Composable
fun Thumbnail(
    playerConnection: PlayerConnection,
    vinylView: Boolean,
    onToggleLyrics: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val layoutDirection = LocalLayoutDirection.current
    val windows by playerConnection.queueWindows.collectAsState()
    val currentIndex by playerConnection.currentWindowIndex.collectAsState()
    val mediaMetadata by playerConnection.mediaMetadata.collectAsState()
    val isPlaying by playerConnection.isPlaying.collectAsState()
    // Recomputed only when a new windows list arrives.
    val items = remember(windows) { windows.map { it.mediaItem } }
    val doubleTapToLike = rememberPreference(doubleTapToLikeKey, false)
    val tapAlbumArtForLyrics = rememberPreference(tapAlbumArtForLyricsKey, false)
    val seekDirection = remember { mutableStateOf<Int?>(null) }
    val showSeekEffect = remember { mutableStateOf(false) }
    val clickOffset = remember { mutableStateOf(Offset.Zero) }
    // Starts square until loadThumbnailShape, which is given this holder, marks the artwork as
    // wide.
    val isRectangularThumbnail = remember { mutableStateOf(false) }
    val vinylRotationAnim = rememberVinylRotation(spinning = vinylView && isPlaying)
    val gridState = rememberLazyGridState()

    LaunchedEffect(mediaMetadata) {
        mediaMetadata?.let { loadThumbnailShape(it, context, isRectangularThumbnail) }
    }
    // Also keyed on items.size, so a queue that grows to include currentIndex still scrolls. An
    // index outside items.indices leaves the grid where it is. scrollToItem jumps without
    // animation.
    LaunchedEffect(currentIndex, items.size) {
        if (currentIndex in items.indices) gridState.scrollToItem(currentIndex)
    }
    LaunchedEffect(gridState) {
        // drop(1) skips the first value, the initial false, and filter keeps only the moments a
        // scroll stops. A scroll made to follow the player ends on the player's own index, so it
        // causes no seek.
        snapshotFlow { gridState.isScrollInProgress }.drop(1).filter { !it }.collect {
            // With snap flinging and one full-width item per column, the first visible item is the
            // one that settled. Example: swiping from item 3 to item 4 settles with
            // firstVisibleItemIndex 4, and the player seeks to item 4's default position.
            val settled = gridState.firstVisibleItemIndex
            if (settled != playerConnection.player.currentMediaItemIndex && settled in items.indices) {
                playerConnection.player.seekToDefaultPosition(settled)
            }
        }
    }

    // pointerInput is keyed on Unit, so the handler is installed once and keeps the same
    // clickOffset holder.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(if (isRectangularThumbnail.value) 16f / 9f else 1f)
            .testTag("Thumbnail")
            .pointerInput(Unit, ClickOffsetHandler(clickOffset)),
    ) {
        // Rebuilt whenever this content recomposes, for example on new constraints. It is then
        // called as itemContent for every index, with maxWidth as each cell's width.
        val gridItem =
            ThumbnailGridItem(
                items = items,
                horizontalLazyGridItemWidth = maxWidth,
                doubleTapToLike = doubleTapToLike,
                playerConnection = playerConnection,
                layoutDirection = layoutDirection,
                context = context,
                tapAlbumArtForLyrics = tapAlbumArtForLyrics,
                onToggleLyrics = onToggleLyrics,
                seekDirection = seekDirection,
                showSeekEffect = showSeekEffect,
                // The record fits the cell's shorter side.
                containerMaxWidth = minOf(maxWidth, maxHeight),
                vinylRotationAnim = vinylRotationAnim,
            )
        LazyHorizontalGrid(
            rows = GridCells.Fixed(1),
            state = gridState,
            flingBehavior = rememberSnapFlingBehavior(gridState),
            modifier = Modifier.fillMaxSize(),
        ) {
            // Keys from window uid hashes let an artwork keep its item state when the queue
            // reorders. Every item spans the whole single row, and all items share the null
            // content type.
            items(
                count = windows.size,
                key = ThumbnailItemKeyLookup({ it.uid.hashCode() }, windows),
                span = ThumbnailItemSpanLookup({ scope, _ -> GridItemSpan(scope.maxLineSpan) }, windows),
                contentType = ThumbnailItemContentTypeLookup(ThumbnailItemContentTypeNull, windows),
                itemContent = { gridItem(this, it) },
            )
        }

        LaunchedEffect(showSeekEffect.value) {
            if (!showSeekEffect.value) return@LaunchedEffect
            // A tap on the right half means forward in left-to-right layouts, and the inequality
            // with RTL flips that for right-to-left. Example: with a width of 1080 px and a tap at
            // x 800 in LTR, 800 > 540 and the layout is not RTL, so the seek goes forward.
            val forward = (clickOffset.value.x > constraints.maxWidth / 2) != (layoutDirection == LayoutDirection.Rtl)
            seekDirection.value = if (forward) 1 else -1
            // Setting showSeekEffect to true again while it is already true doesn't restart this
            // effect, so the direction and the 600 ms timer stay from the first tap.
            delay(600)
            showSeekEffect.value = false
        }
        AnimatedVisibility(
            visible = showSeekEffect.value,
            enter = fadeIn(),
            exit = fadeOut(),
            modifier = Modifier.offset { IntOffset(clickOffset.value.x.toInt() - 36.dp.roundToPx(), clickOffset.value.y.toInt() - 36.dp.roundToPx()) },
        ) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .size(72.dp)
                    .background(Color.Black.copy(alpha = 0.4f), CircleShape),
            ) {
                // Any direction other than 1, including null before the first seek, shows the
                // rewind icon.
                Icon(
                    painter = painterResource(if (seekDirection.value == 1) R.drawable.fast_forward else R.drawable.fast_rewind),
                    contentDescription = null,
                    tint = Color.White,
                )
            }
        }
    }
}

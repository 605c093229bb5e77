package nirmal.auric.music.ui.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Overlay scrollbar for a LazyListState. Counts exclude the first headerItems entries, and nothing
 * is drawn until more than minItemCountForScroll of the remaining items exist and they don't all
 * fit on screen.
 */
@Composable
fun DraggableScrollbar(
    scrollState: LazyListState,
    modifier: Modifier = Modifier,
    thumbColor: Color = LocalContentColor.current.copy(alpha = 0.8f),
    thumbColorActive: Color = MaterialTheme.colorScheme.secondary,
    thumbHeight: Dp = 72.dp,
    thumbWidth: Dp = 8.dp,
    thumbCornerRadius: Dp = 4.dp,
    trackWidth: Dp = 24.dp,
    minItemCountForScroll: Int = 15,
    minScrollRangeForDrag: Int = 5, // Minimum number of items to scroll for drag to work
    headerItems: Int = 0 // Number of header items to exclude
) {
    val density = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()
    val isDragging = remember { mutableStateOf(false) }
    val lastScrollTime = remember { mutableLongStateOf(0L) }
    // Not reset in onDragStart, so a new drag starts blending from where the previous drag's
    // progress ended.
    val scrollbarDragProgress = remember { mutableFloatStateOf(0f) }
    // Top edge of the thumb in pixels while dragging, kept within 0..(track height - thumb
    // height).
    val smoothY = remember { mutableFloatStateOf(0f) }
    val targetThumbY = remember { mutableFloatStateOf(0f) }
    // Displayed thumb top in pixels. The Canvas reads it, and the LaunchedEffect below is its only
    // writer.
    val animatedThumbY = remember { Animatable(0f) }

    // True while the list is scrolling
    val isUserScrolling by remember(scrollState) {
        derivedStateOf {
            scrollState.isScrollInProgress
        }
    }

    // Not keyed, so this keeps the headerItems and minItemCountForScroll seen on first
    // composition.
    val scrollbarVisible = remember {
        derivedStateOf {
            val totalItems = scrollState.layoutInfo.totalItemsCount
            val visibleItems = scrollState.layoutInfo.visibleItemsInfo.size
            // Calculate scrollable items (total minus headers)
            val scrollableItems = totalItems - headerItems
            // Only show scrollbar if we have enough scrollable items
            scrollableItems > minItemCountForScroll && scrollableItems > visibleItems
        }
    }
    // Everything below is skipped while hidden, so scrollTargetIndex is created again at -1 when
    // the bar reappears.
    if (!scrollbarVisible.value) return
    val scrollTargetIndex = remember { mutableIntStateOf(-1) }

    val boxModifier = modifier
        .width(trackWidth)
        .fillMaxHeight()
        .pointerInput(scrollState) {
            // Keyed only on scrollState, so the gesture block keeps the parameters it first
            // captured.
            detectDragGestures(
                onDragStart = { offset ->
                    isDragging.value = true
                    // Reset tracking variables
                    scrollTargetIndex.intValue = -1

                    // Initialize drag position from click location
                    val thumbHeightPx = with(density) { thumbHeight.toPx() }
                    smoothY.floatValue = (offset.y - thumbHeightPx / 2).coerceIn(
                        0f, size.height.toFloat() - thumbHeightPx
                    )
                },
                onDragEnd = {
                    isDragging.value = false
                    lastScrollTime.longValue = 0L
                },
                onDragCancel = {
                    isDragging.value = false
                    lastScrollTime.longValue = 0L
                },
                onDrag = { change, dragAmount ->
                    val now = System.currentTimeMillis()
                    val containerHeight = size.height.toFloat()

                    // Get actual thumb height in pixels
                    val actualThumbHeightPx = with(density) { thumbHeight.toPx() }

                    // Target position where the center of thumb follows the drag point
                    val newTargetY = (change.position.y - actualThumbHeightPx / 2)
                        .coerceIn(0f, containerHeight - actualThumbHeightPx)

                    // Calculate smoothing factor based on total items
                    val layoutInfo = scrollState.layoutInfo
                    val totalItems = layoutInfo.totalItemsCount
                    // Calculate scrollable items (total minus headers)
                    val scrollableItems = totalItems - headerItems

                    // Smaller lists get a smaller smoothing factor
                    val smoothingFactor = when {
                        // Per drag event, smoothY moves this fraction of the way to the finger. At
                        // 0.1, going from 0 toward 500 px gives 50, then 95.
                        scrollableItems < 20 -> 0.1f
                        scrollableItems < 50 -> 0.3f
                        else -> 0.7f
                    }

                    smoothY.floatValue = smoothY.floatValue * (1f - smoothingFactor) +
                            newTargetY * smoothingFactor

                    // Only rate limit scroll operations
                    if (now - lastScrollTime.longValue < 40) return@detectDragGestures
                    lastScrollTime.longValue = now

                    // Get visible info for calculations
                    val visibleItemsInfo = layoutInfo.visibleItemsInfo
                    if (visibleItemsInfo.isEmpty()) return@detectDragGestures

                    // Calculate max scroll range excluding headers
                    val visibleItemsCount = visibleItemsInfo.size
                    val maxScrollIndex =
                        (scrollableItems - visibleItemsCount).coerceAtLeast(1)

                    // Dragging only scrolls when the scroll range is large enough
                    if (maxScrollIndex > minScrollRangeForDrag) {
                        // Normal drag behavior for longer lists
                        val progress =
                            (change.position.y / size.height.toFloat()).coerceIn(0f, 1f)

                        // Apply additional smoothing to progress calculation
                        val progressSmoothingFactor = when {
                            scrollableItems < 20 -> 0.15f
                            scrollableItems < 50 -> 0.4f
                            else -> 0.8f
                        }

                        // Same moving average applied to progress. At 0.8, a jump from 0 to 1
                        // gives 0.8, then 0.96.
                        scrollbarDragProgress.floatValue =
                            scrollbarDragProgress.floatValue * (1f - progressSmoothingFactor) +
                                    progress * progressSmoothingFactor

                        // Calculate scroll index with headers skipped
                        val rawTargetIndex = (scrollbarDragProgress.floatValue * maxScrollIndex).toInt()
                        // Example: progress 0.5 with maxScrollIndex 100 and 2 headers gives raw 50
                        // and target 52. The upper bound keeps the index inside the list.
                        val target = (rawTargetIndex + headerItems) // Add header count to skip headers
                            .coerceIn(headerItems, layoutInfo.totalItemsCount - 1)

                        // The -1 set on drag start makes the first event of each drag always
                        // launch a scroll.
                        val diff = abs(target - scrollTargetIndex.intValue)
                        val indexChangeThreshold = 1

                        if (diff >= indexChangeThreshold) {
                            scrollTargetIndex.intValue = target
                            coroutineScope.launch {
                                // A newer animateScrollToItem interrupts a running one, and that
                                // cancellation also lands in this catch.
                                try {
                                    // Animated scroll to the target item
                                    scrollState.animateScrollToItem(target)
                                } catch (e: Exception) {
                                    // Scroll failures are ignored
                                }
                            }
                        }
                    }
                }
            )
        }
    BoxWithConstraints(boxModifier) {
        val containerHeight = with(density) { maxHeight.toPx() }
        val thumbHeightPx = with(density) { thumbHeight.toPx() }

        val calculatedThumbY by remember(containerHeight, thumbHeightPx) {
            derivedStateOf {
                val layoutInfo = scrollState.layoutInfo
                val visibleItemsInfo = layoutInfo.visibleItemsInfo
                if (visibleItemsInfo.isEmpty()) {
                    // Holds the last tracked position while no items are laid out.
                    targetThumbY.floatValue // Keep the last tracked position
                } else {
                    // Calculate scrollable items
                    val scrollableItems = layoutInfo.totalItemsCount - headerItems
                    // The floor of 1 keeps the division below from dividing by zero.
                    val maxScrollIndex =
                        (scrollableItems - visibleItemsInfo.size).coerceAtLeast(1)

                    // Same condition under which onDrag skips scrolling, so on short ranges the
                    // thumb neither scrolls the list nor follows it.
                    if (maxScrollIndex <= minScrollRangeForDrag) {
                        // For short lists, maintain current position
                        targetThumbY.floatValue
                    } else {
                        // Ratio of scrolled items to the scrollable range
                        val scrolledItems =
                            (scrollState.firstVisibleItemIndex - headerItems).coerceAtLeast(0)
                        // Example: 100 scrollable items, 10 visible, 2 headers and first visible
                        // index 12 give 10 / 90 ≈ 0.11. Over 600 px of travel that is about 67 px.
                        val scrollRatio = scrolledItems.toFloat() / maxScrollIndex

                        // Thumb travel range
                        val totalHeight = containerHeight - thumbHeightPx

                        // Each recomputation moves only 20% of the way to the ratio. Going from
                        // 300 of 600 px (0.5) toward ratio 0 gives 0.4, which is 240 px.
                        val targetPosition = if (scrollableItems < 30) {
                            // For lists with few items, blend with the previous position (80/20)
                            targetThumbY.floatValue / totalHeight * 0.8f + scrollRatio * 0.2f
                        } else {
                            // Normal behavior for larger lists
                            scrollRatio
                        }

                        // Ensure position is in bounds
                        val newY = (targetPosition * totalHeight).coerceIn(0f, totalHeight)

                        // Store the position
                        targetThumbY.floatValue = newY
                        newY
                    }
                }
            }
        }
        // Any key change restarts the effect and cancels a running animateTo. During a drag
        // smoothY changes on every event, so the thumb snaps to each value.
        LaunchedEffect(
            calculatedThumbY,
            isDragging.value,
            isUserScrolling,
            smoothY.floatValue
        ) {
            // Get total items for animation tuning
            val totalItems = scrollState.layoutInfo.totalItemsCount
            val scrollableItems = totalItems - headerItems

            if (isDragging.value) {
                // Complete bypass during dragging - no animation at all
                animatedThumbY.snapTo(smoothY.floatValue)
            } else if (isUserScrolling) {
                // A damping ratio above 1 means no overshoot.
                if (scrollableItems < 30) {
                    // Spring animation for short lists
                    animatedThumbY.animateTo(
                        calculatedThumbY,
                        animationSpec = spring(
                            dampingRatio = 1.2f,
                            stiffness = 100f
                        )
                    )
                } else {
                    // For longer lists during scroll - use snap
                    // (no animation - follow immediately)
                    animatedThumbY.snapTo(calculatedThumbY)
                }
            } else {
                // Scrolling has stopped: settle with a spring
                animatedThumbY.animateTo(
                    calculatedThumbY,
                    animationSpec = spring(
                        dampingRatio = if (scrollableItems < 30) 1.5f else 0.9f,
                        stiffness = if (scrollableItems < 30) 80f else 150f
                    )
                )
            }
        }

        val canvasModifier = Modifier
            .width(thumbWidth)
            .fillMaxHeight()
            .align(Alignment.CenterEnd)

        Canvas(canvasModifier) {
            // The active colour is shown only while a drag is in progress.
            val color = if (isDragging.value) thumbColorActive else thumbColor
            val cornerRadiusPx = thumbCornerRadius.toPx()

            drawRoundRect(
                color = color,
                topLeft = Offset(0f, animatedThumbY.value),
                size = Size(size.width, thumbHeightPx),
                cornerRadius = CornerRadius(cornerRadiusPx)
            )
        }
    }
}

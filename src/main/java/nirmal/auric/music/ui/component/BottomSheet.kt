/*
 * Provides two sheets. BottomSheetMenu hosts whatever a MenuState currently holds inside a
 * Material modal sheet. BottomSheet is a drag-to-expand panel driven by BottomSheetState, which
 * keeps one Animatable running from 0 to 1. Drags snap that value and releases animate it to an
 * end. The layout reads progress each frame to interpolate the height, the bottom padding and the
 * two contents' alpha. rememberBottomSheetState ties the state to the composition's coroutine
 * scope.
 */
package nirmal.auric.music.ui.component

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.lerp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The sheet that shows the open menu of [state] over the screen; dragging it down, tapping
 * outside or going back dismisses it. [background] is drawn behind the rows and draws nothing
 * unless a caller gives one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetMenu(
    state: MenuState,
    modifier: Modifier = Modifier,
    background: @Composable BoxScope.() -> Unit = ComposableSingletonsBottomSheetKt.lambda1240349564,
) {
    // While the menu holds no content, nothing is composed and no sheet is shown.
    val content = state.content ?: return
    ModalBottomSheet(
        onDismissRequest = state::dismiss,
        modifier = modifier,
    ) {
        Box {
            background()
            // A menu shown while another was still open starts afresh, not with the other's state.
            key(content) { Column(content = content) }
        }
    }
}

/**
 * A sheet that lies collapsed at [collapsedBound] high, [bottomInset] above the bottom of its box,
 * and expands to [expandedBound] over everything; [progress] runs from 0 (collapsed) to 1.
 */
@Stable
class BottomSheetState(
    private val coroutineScope: CoroutineScope,
    val collapsedBound: Dp,
    val expandedBound: Dp,
    val bottomInset: Dp,
) {
    /**
     * Snaps and animations share this single Animatable, so a new drag or animateTo cancels
     * whichever one is running.
     */
    private val animatable = Animatable(0f)

    val progress: Float
        get() = animatable.value

    /**
     * Reads the target rather than the current value. It turns true as soon as expand starts and
     * false as soon as collapse starts. snapTo also sets the target, so a drag that ends at
     * exactly 1 counts as expanded.
     */
    val isExpanded: Boolean
        get() = animatable.targetValue == 1f

    fun expand() {
        coroutineScope.launch { animatable.animateTo(1f) }
    }

    fun collapse() {
        coroutineScope.launch { animatable.animateTo(0f) }
    }

    internal fun dragBy(fraction: Float) {
        // The sum is clamped so that overshooting drags stop at the ends. For example, 0.9 plus
        // 0.2 snaps to 1.
        coroutineScope.launch { animatable.snapTo((animatable.value + fraction).coerceIn(0f, 1f)) }
    }
}

/**
 * Keeps one state per set of bounds. A change to any bound creates a fresh state with progress at
 * 0.
 */
@Composable
fun rememberBottomSheetState(
    collapsedBound: Dp,
    expandedBound: Dp,
    bottomInset: Dp,
): BottomSheetState {
    // The composition's scope, so the state's animations stop when the caller leaves the
    // composition.
    val coroutineScope = rememberCoroutineScope()
    return remember(collapsedBound, expandedBound, bottomInset) {
        BottomSheetState(coroutineScope, collapsedBound, expandedBound, bottomInset)
    }
}

/**
 * The sheet of [state]: [collapsedContent] while it is collapsed, [content] as it expands, over
 * [background]. Dragging it up or down expands or collapses it; back collapses it.
 */
@Composable
fun BottomSheet(
    state: BottomSheetState,
    modifier: Modifier = Modifier,
    background: @Composable BoxScope.() -> Unit = ComposableSingletonsBottomSheetKt.lambda1240349564,
    collapsedContent: @Composable BoxScope.() -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // The distance in pixels between the two bounds; drag deltas are divided by it to get a
    // progress fraction. For example, bounds of 64 dp and 800 dp at density 2 give 1472 px, so an
    // upward drag of 147.2 px adds 0.1.
    val range = with(LocalDensity.current) { (state.expandedBound - state.collapsedBound).toPx() }
    // Back is intercepted only while the target is expanded, so a collapsed sheet lets back reach
    // the screen below.
    BackHandler(enabled = state.isExpanded, onBack = state::collapse)
    // The bottom inset shrinks to 0 as progress reaches 1. Drag deltas are negated because screen
    // y grows downward while progress grows upward. On release, a fling faster than 500 px/s in
    // either direction decides the end. A slower release goes to the nearer end, and exactly 0.5
    // collapses.
    Box(
        modifier = modifier
            .padding(bottom = state.bottomInset * (1f - state.progress))
            .fillMaxWidth()
            .height(lerp(state.collapsedBound, state.expandedBound, state.progress))
            .draggable(
                orientation = Orientation.Vertical,
                state = rememberDraggableState { delta -> state.dragBy(-delta / range) },
                onDragStopped = { velocity ->
                    if (velocity < -500f || (velocity <= 500f && state.progress > 0.5f)) state.expand() else state.collapse()
                },
            ),
    ) {
        background()
        // The collapsed content fades four times faster than progress grows, reaching alpha 0 at
        // progress 0.25. It is removed entirely once fully expanded.
        if (state.progress < 1f) {
            Box(Modifier.alpha(1f - state.progress * 4f).fillMaxWidth().height(state.collapsedBound), content = collapsedContent)
        }
        // The expanded content is left out of the composition at progress 0 and fades in linearly
        // from there.
        if (state.progress > 0f) {
            Box(Modifier.alpha(state.progress), content = content)
        }
    }
}

/**
 * A page over the screen, such as a song's details: a second sheet like the menu's, that
 * MainActivity draws above it.
 */
typealias BottomSheetPageState = MenuState

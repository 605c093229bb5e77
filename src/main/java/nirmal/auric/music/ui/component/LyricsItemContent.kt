/*
 * Renders one row of a lyrics list: the lyric line, an optional translated or romanized line
 * beneath it, a size and fade based on its distance from the current line, and tap and long-press
 * handling for selection or seeking. One LyricsItemContent holds state shared by all rows and is
 * invoked once per row index. The click handlers write to selectedIndices, isSelectionModeActive
 * and showMaxSelectionToast. Recomposition reads those back to set the row's tint and opacity.
 * Outside selection mode, a tap on a synced line seeks the player to that line and scrolls the
 * list to it.
 */
package nirmal.auric.music.ui.component

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import nirmal.auric.music.lyrics.LyricsEntry
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.ui.screens.settings.LyricsPosition
import kotlin.math.abs

/**
 * Every constructor parameter is shared by all rows, so a selection change made from one row's
 * handler reaches every row and any other holder of the same state objects.
 */
class LyricsItemContent(
    private val items: List<LyricsEntry>,
    private val selectedIndices: SnapshotStateList<Int>,
    private val displayedCurrentLineIndex: Int,
    private val isSynced: Boolean,
    private val isSelectionModeActive: MutableState<Boolean>,
    private val changeLyrics: MutableState<Boolean>,
    private val playerConnection: PlayerConnection,
    private val coroutineScope: CoroutineScope,
    private val lazyListState: LazyListState,
    private val lastPreviewTime: MutableLongState,
    private val maxSelectionLimit: Int,
    private val showMaxSelectionToast: MutableState<Boolean>,
    private val lyricsTextPosition: MutableState<LyricsPosition>,
    private val palette: List<Color>,
    private val textColor: Color,
    private val translateMode: MutableState<String>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items; an index outside the list throws here.
        val item = items[index]
        val isCurrentLine = index == displayedCurrentLineIndex
        val isSelected = selectedIndices.contains(index)
        // Only synced lyrics have an active line, so unsynced lyrics never get the highlight
        // colour, extra weight or glow.
        val isActive = isCurrentLine && isSynced

        val distance = abs(index - displayedCurrentLineIndex)
        // For synced lyrics the active line is 1.05, neighbours at distance 1 are 0.95 and lines
        // two or more away are 0.85; unsynced lyrics keep every line at 1.05.
        val targetScale = if (!isSynced || isActive) {
            1.05f
        } else {
            when {
                distance == 1 -> 0.95f
                distance >= 2 -> 0.85f
                else -> 1f
            }
        }

        // A selected line stays fully opaque during selection mode, even far from the current
        // line. Otherwise, for example, distance 1 gives 0.6, 2 gives 0.3 and 3 or more gives
        // 0.15.
        val targetAlpha = if (!isSynced || isActive || (isSelectionModeActive.value && isSelected)) {
            1f
        } else {
            when (distance) {
                1 -> 0.6f
                2 -> 0.3f
                else -> 0.15f
            }
        }

        // A damping ratio below 1 lets the scale overshoot and settle with a small bounce; the
        // alpha spring uses ratio 1, so its fade does not overshoot.
        val scale by animateFloatAsState(
            targetValue = targetScale,
            animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f),
            label = "scale"
        )
        val alpha by animateFloatAsState(
            targetValue = targetAlpha,
            animationSpec = spring(dampingRatio = 1f, stiffness = 1500f),
            label = "alpha"
        )

        // The tint needs both flags, so stale entries in selectedIndices show no tint once
        // selection mode is off.
        val selectionBg = if (isSelected && isSelectionModeActive.value) {
            MaterialTheme.colorScheme.primary.copy(alpha = 0.3f)
        } else {
            Color.Transparent
        }

        val itemModifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .combinedClickable(
                enabled = true,
                onLongClick = {
                    if (!isSelectionModeActive.value) {
                        // The first long press enters selection mode and selects this row without
                        // checking maxSelectionLimit.
                        isSelectionModeActive.value = true
                        selectedIndices.add(index)
                    } else if (!isSelected) {
                        // Once in selection mode, a long press on an already selected row does
                        // nothing, and one on an unselected row adds it only while under the
                        // limit.
                        if (selectedIndices.size < maxSelectionLimit) {
                            selectedIndices.add(index)
                        } else {
                            showMaxSelectionToast.value = true
                        }
                    }
                },
                onClick = {
                    if (isSelectionModeActive.value) {
                        // Tapping a selected row deselects it; removing the last selection also
                        // leaves selection mode.
                        if (isSelected) {
                            selectedIndices.remove(index)
                            if (selectedIndices.isEmpty()) {
                                isSelectionModeActive.value = false
                            }
                        } else if (selectedIndices.size < maxSelectionLimit) {
                            selectedIndices.add(index)
                        } else {
                            showMaxSelectionToast.value = true
                        }
                    } else if (isSynced && changeLyrics.value) {
                        playerConnection.player.seekTo(item.time)
                        // animateScrollToItem suspends, so it runs in the supplied scope instead
                        // of inside the click callback.
                        coroutineScope.launch {
                            lazyListState.animateScrollToItem(index)
                        }
                        lastPreviewTime.longValue = 0L
                    }
                }
            )
            .background(selectionBg)
            .padding(horizontal = 24.dp, vertical = 8.dp)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
                this.alpha = alpha
            }

        // Horizontal alignment follows lyricsTextPosition and so does the text alignment below,
        // keeping short lines on the same side.
        Column(
            modifier = itemModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = when (lyricsTextPosition.value) {
                LyricsPosition.LEFT -> Alignment.Start
                LyricsPosition.CENTER -> Alignment.CenterHorizontally
                LyricsPosition.RIGHT -> Alignment.End
            }
        ) {
            // Each row collects its own entry's flows, so a translation or romanization that
            // arrives later recomposes just that row.
            val translatedText by item.translatedTextFlow.collectAsState()
            val romanizedText by item.romanizedTextFlow.collectAsState()

            // Failed translations are reported through the translated text itself
            val isError = translatedText?.startsWith("\u26a0\ufe0f") == true ||
                    translatedText?.startsWith("Error:") == true

            // A blank lyric draws no text, but the row still takes padding and stays clickable.
            if (item.text.isNotBlank()) {
                // The highlight uses the first palette colour; with an empty palette, the active
                // line falls back to textColor.
                val syllableColor = if (isActive && palette.isNotEmpty()) {
                    palette.first()
                } else {
                    textColor
                }

                // "Literal" and any unknown mode behave alike, showing only a non-error
                // translation. "Transcribed" falls back to the romanized text when the translation
                // is missing or an error. For example, translatedText "Error: x" with
                // romanizedText "abc" shows "abc".
                val (bottomText, shouldShowBottom) = when (translateMode.value) {
                    "Literal" -> {
                        val t = if (translatedText != null && !isError && item.text.isNotBlank()) {
                            translatedText
                        } else {
                            null
                        }
                        t to (t != null)
                    }
                    "Transcribed" -> {
                        val t = (if (translatedText != null && !isError) translatedText else null)
                            ?: romanizedText
                        t to (t != null && item.text.isNotBlank())
                    }
                    else -> {
                        val t = if (translatedText != null && !isError && item.text.isNotBlank()) {
                            translatedText
                        } else {
                            null
                        }
                        t to (t != null)
                    }
                }

                // The active line gets extra bold weight, the highlight colour and a blur-30 glow;
                // other lines are bold at 80% of textColor.
                Text(
                    text = item.text,
                    fontSize = 24.sp,
                    fontWeight = if (isActive) FontWeight.ExtraBold else FontWeight.Bold,
                    color = if (isActive) syllableColor else textColor.copy(alpha = 0.8f),
                    textAlign = when (lyricsTextPosition.value) {
                        LyricsPosition.LEFT -> TextAlign.Left
                        LyricsPosition.CENTER -> TextAlign.Center
                        LyricsPosition.RIGHT -> TextAlign.Right
                    },
                    style = TextStyle(
                        shadow = if (isActive) {
                            Shadow(
                                color = syllableColor.copy(alpha = 0.9f),
                                blurRadius = 30f
                            )
                        } else {
                            Shadow.None
                        }
                    )
                )

                // The secondary line is smaller and dimmer than the lyric. On the active row it
                // keeps the highlight colour at 0.7 alpha with a weaker blur-15 glow.
                if (shouldShowBottom && bottomText != null) {
                    Text(
                        text = bottomText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        color = if (isActive) {
                            syllableColor.copy(alpha = 0.7f)
                        } else {
                            textColor.copy(alpha = 0.5f)
                        },
                        modifier = Modifier.padding(top = 2.dp, bottom = 8.dp),
                        textAlign = when (lyricsTextPosition.value) {
                            LyricsPosition.LEFT -> TextAlign.Left
                            LyricsPosition.CENTER -> TextAlign.Center
                            LyricsPosition.RIGHT -> TextAlign.Right
                        },
                        style = TextStyle(
                            shadow = if (isActive) {
                                Shadow(
                                    color = syllableColor.copy(alpha = 0.6f),
                                    blurRadius = 15f
                                )
                            } else {
                                Shadow.None
                            }
                        )
                    )
                }
            }
        }
    }
}

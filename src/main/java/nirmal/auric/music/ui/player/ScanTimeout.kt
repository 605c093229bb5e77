/*
 * Suspends five seconds, then marks route scanning finished whatever was found.
 */
package nirmal.auric.music.ui.player

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

internal suspend fun scanTimeout(isScanning: MutableState<Boolean>) {
    delay(5000)
    isScanning.value = false
}

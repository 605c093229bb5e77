/*
 * Test helper that waits for a condition under Robolectric.
 */
package nirmal.auric.music

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Lets the main looper and Robolectric's clock run in step with real time until [condition]
 * holds: the player's thread runs its timed work only as that clock moves.
 */
fun awaitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val start = System.currentTimeMillis()
    var last = start
    while (!condition()) {
        // Fails with IllegalStateException once the loop has run past the timeout; the condition
        // is tested again before every check.
        check(last - start < timeoutMillis) { "Condition still not met after $timeoutMillis ms" }
        Thread.sleep(10)
        val now = System.currentTimeMillis()
        // Moves the looper's clock by the real time since the last step, about 10 ms, so the clock
        // stays level with the wall clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
        last = now
    }
}

/*
 * Lets the composition's coroutines run as they would on a device's main thread. Work dispatched
 * on the main thread runs at once, and work from other threads joins a standard test queue that
 * the main looper or the shared scheduler drains. The suppression lets this file reach members of
 * the coroutine test library that are not public.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package nirmal.auric.music

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Runnable
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestCoroutineScheduler
import kotlinx.coroutines.test.TestDispatcher

/**
 * The compose rule's dispatcher for the composition's coroutines, as a device's main dispatcher: on
 * the main thread it goes on at once, and a coroutine that resumes on another thread (after a
 * database or network call) goes on on the main thread, through the main looper or the rule's own
 * runs of the test scheduler, whichever comes first. The rule's own dispatcher would go on on that
 * thread, with the recomposition that it starts, beside the main thread.
 */
class MainThreadTestDispatcher : TestDispatcher() {
    private val queue = StandardTestDispatcher()

    /**
     * Shared with the inner queue, so any run of this scheduler also drains the blocks queued in
     * dispatch.
     */
    override val scheduler: TestCoroutineScheduler
        get() = queue.scheduler

    override fun isDispatchNeeded(context: CoroutineContext) = Looper.myLooper() != Looper.getMainLooper()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.dispatch(context, block)
        // The block is queued before the post. Whichever comes first, the looper's run or the
        // rule's own scheduler run, finds the block; the later one finds nothing left and does
        // nothing.
        Handler(Looper.getMainLooper()).post(scheduler::runCurrent)
    }
}

/*
 * Launches every task at once in GlobalScope on its dispatcher. Each task waits on the done
 * deferreds of the tasks it names, runs its block and then completes its own deferred, which
 * releases the tasks that depend on it. No scope owns the tasks, so start returns immediately and
 * nothing here cancels them.
 */
package com.torbedor.app.cold.launch

import com.torbedor.utils.LOG
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Start-up tasks run on their dispatchers; a task starts when the tasks it depends on have ended
 * (failed or not). Unknown dependency names are ignored.
 */
object ColdLaunchMgr {

    private const val TAG = "ColdLaunchMgr"

    class Builder internal constructor() {
        /**
         * A repeated name replaces the earlier task but keeps its first position in the order.
         */
        internal val tasks = LinkedHashMap<String, Task>()

        fun addTask(name: String, dispatcher: CoroutineDispatcher, vararg dependsOn: String, block: suspend () -> Unit) {
            tasks[name] = Task(name, dispatcher, dependsOn.toList(), block)
        }
    }

    class Task internal constructor(
        val name: String,
        val dispatcher: CoroutineDispatcher,
        val dependsOn: List<String>,
        val block: suspend () -> Unit
    ) {
        internal val done = CompletableDeferred<Unit>()
    }

    fun start(block: Builder.() -> Unit) {
        val tasks = Builder().apply(block).tasks
        for (task in tasks.values) {
            GlobalScope.launch(task.dispatcher) {
                try {
                    // A cycle, such as a task that depends on itself, leaves the tasks in it
                    // waiting forever.
                    task.dependsOn.mapNotNull { tasks[it] }.forEach { it.done.await() }
                    val begin = System.currentTimeMillis()
                    task.block()
                    LOG.D(TAG, "${task.name} done in ${System.currentTimeMillis() - begin}ms")
                } catch (e: Throwable) {
                    LOG.E(TAG, "${task.name} failed", e)
                } finally {
                    // The deferred is completed in finally, so dependent tasks start even after a
                    // failure or a cancellation.
                    task.done.complete(Unit)
                }
            }
        }
    }
}

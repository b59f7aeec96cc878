/*
 * Each value overwrites the shared latest slot. The first value after an idle period starts one
 * coroutine, which waits delayMs and then hands the newest stored value to callback.
 */
package com.ralronia.aegis.core.ui

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Stores the latest value and, unless a delivery is already pending,
 * delivers it to [callback] after [delayMs].
 */
internal class DebounceCallback(
    private val latest: AtomicReference<Any?>,
    private val job: AtomicReference<Job?>,
    private val scope: CoroutineScope,
    private val delayMs: Long,
    private val callback: (Any?) -> Unit
) : (Any?) -> Unit {

    fun onValue(value: Any?) {
        latest.set(value)
        val current = job.get()
        // While a job is pending, values only update latest; e.g. with delayMs 300, values at 0,
        // 100 and 250 ms deliver just the 250 ms value, at 300 ms.
        if (current == null || current.isCompleted) {
            job.set(scope.launch {
                delay(delayMs)
                callback(latest.get())
            })
        }
    }

    override fun invoke(value: Any?) {
        onValue(value)
    }
}

/*
 * The three steps run in strict order inside one job launched on scope. If the scope is cancelled
 * while action runs, withContext throws and postProcess is skipped.
 */
package com.belbelio.edu.americanenglish.helper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs preProcess on the scope's thread, action off the main thread, then hands action's result to
 * postProcess back on the scope's thread.
 */
fun <T> execute(scope: CoroutineScope, preProcess: () -> Unit, action: suspend () -> T, postProcess: (T) -> Unit): Job =
    scope.launch {
        preProcess()
        val result = withContext(Dispatchers.IO) { action() }
        postProcess(result)
    }

/*
 * Runs a composable body so that logging inside it carries the given MDC map. This covers the body
 * itself, the lambdas it creates (including their destroy callbacks) and its callbacks. Each of
 * these layers enters FleetMDC.withMDC on every call.
 */
package fleet.frontend.ui.components

import androidx.compose.runtime.Composable

import fleet.util.logging.slf4j.FleetMDC

import noria.CallbackInterceptor
import noria.LambdaInterceptor
import noria.NoriaContext
import noria.withCallbackInterceptor
import noria.withLambdaInterceptor
import noria.wrap

/**
 * Runs [body], the lambdas and callbacks created inside it with [mdcContextMap] installed as the MDC context.
 */
@Composable
fun NoriaContext.withMdc(mdcContextMap: Map<String, String>?, body: @Composable NoriaContext.() -> Unit) {
    withLambdaInterceptor(object : LambdaInterceptor {
        override fun <T> execute(id: Int, invalidate: () -> Unit, block: () -> T): T =
            FleetMDC.withMDC(mdcContextMap) { block() }

        // Cleanup also runs under the MDC map, so log lines written during destruction carry the
        // same context.
        override fun destroy(id: Int, f: () -> Unit): Unit =
            FleetMDC.withMDC(mdcContextMap) { f() }
    }) {
        withCallbackInterceptor(object : CallbackInterceptor {
            override fun <T> execute(f: () -> T): T =
                FleetMDC.withMDC(mdcContextMap) { f() }
        }) {
            // The wrap lambda's parameter deliberately reuses the name body, shadowing the outer
            // parameter.
            @Suppress("NAME_SHADOWING")
            wrap<Unit>(body) { body ->
                FleetMDC.withMDC(mdcContextMap) {
                    body()
                }
            }
        }
    }
}

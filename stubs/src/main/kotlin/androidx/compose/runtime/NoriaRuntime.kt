// Stand-in for the host's additions to androidx.compose.runtime (names Compose itself lacks):
// the runtime's logger, optimized static locals, collecting flows as state in a NoriaContext.
package androidx.compose.runtime

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlinx.coroutines.flow.Flow
import noria.NoriaContext

val runtimeLogger: KLogger by lazy { KLoggers.logger(NoriaContext::class) }

/** A static composition local; [slot] is the host's fast-path index, unused here. */
fun <T> staticOptimizedCompositionLocalOf(slot: Int, defaultFactory: () -> T): ProvidableCompositionLocal<T> =
  staticCompositionLocalOf(defaultFactory)

/** The latest value of this flow, as state read in [context]. */
fun <T> Flow<T>.noriaCollectAsState(context: NoriaContext, initial: T): State<T> {
  val cell = noria.SimpleStateCell(initial)
  return cell
}

/**
 * Provides [values] to [content], which renders in a context of its own (it sees the provided values
 * through getCurrent too); what it emits is drawn inside the provider.
 */
@Composable
fun NoriaContext.CompositionLocalProvider(vararg values: ProvidedValue<*>, content: @Composable NoriaContext.() -> Unit) {
  val outer = this
  androidx.compose.runtime.CompositionLocalProvider(*values, content = {
    val inner = noria.NoriaContextImpl(outer.noriaState, currentComposer.currentCompositionLocalMap)
    inner.content()
    noria.ui.RenderNodes(inner.nodes)
  })
}

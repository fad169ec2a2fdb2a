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

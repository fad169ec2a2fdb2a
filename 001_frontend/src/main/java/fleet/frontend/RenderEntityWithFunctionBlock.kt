/*
 * Binds a render function to one entity and focus requester, runs it on each invocation, and logs
 * renders whose initial reconcile takes over 32 ms.
 */
package fleet.frontend

import androidx.compose.ui.focus.FocusRequester
import com.jetbrains.rhizomedb.Entity
import noria.NoriaContext
import noria.remember
import noria.ui.core.NoriaLogger
import kotlin.time.TimeSource

internal class RenderEntityWithFunctionBlock(
    private val renderFn: (NoriaContext, Entity, FocusRequester?) -> Unit,
    private val entity: Entity,
    private val focusRequester: FocusRequester?) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    // Remembered, so later invocations keep the first render's start mark.
    val startTime = context.remember { TimeSource.Monotonic.markNow() }
    renderFn.invoke(context, entity, focusRequester)
    // Measured once, after the first render only
    context.remember {
      val endTime = startTime.elapsedNow().inWholeMilliseconds
      // Logs only above 32 ms, so 33 ms logs and 32 does not.
      if (endTime > 32L) {
        NoriaLogger.logger.info { "Long initial reconcile of $renderFn entity $entity: $endTime ms" }
      }
    }
  }
}

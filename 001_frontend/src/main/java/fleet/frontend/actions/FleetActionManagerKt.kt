/*
 * Registers action listeners as entities, which the action manager calls after each action, and
 * merges several deferreds into one.
 */
@file:JvmName("FleetActionManagerKt")

package fleet.frontend.actions

import fleet.kernel.plugins.ContributionScope
import fleet.util.AtomicRef
import fleet.util.decrementAndGet
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import noria.model.Action
import noria.model.ActionContext

fun ContributionScope.actionListener(listener: (action: Action, context: ActionContext) -> Unit) {
  new(ActionListenerEntity::class) {
    this.listener = listener
  }
}

/**
 * The result fails with the first exception seen; otherwise it completes when the counter reaches
 * zero. For example, with three deferreds it completes on the third callback.
 */
internal fun Collection<Deferred<Unit>>.waitForAllDeferred(): Deferred<Unit> {
  val jobsCount = AtomicRef(this.size)
  val resultJob = CompletableDeferred<Unit>()
  // Nothing to wait for
  if (isEmpty()) resultJob.complete(Unit)
  forEach { j ->
    j.invokeOnCompletion {
      it?.let { resultJob.completeExceptionally(it) }
      if (jobsCount.decrementAndGet() == 0) resultJob.complete(Unit)
    }
  }
  return resultJob
}

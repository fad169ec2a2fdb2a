package fleet.frontend.editor

import andel.EditLog
import fleet.kernel.change
import fleet.util.async.catching
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

suspend fun runWorkerCreatorQueue(
  state: TextSearchStateEntity,
  workerCreator: Deferred<CompletableDeferred<Unit>>) {
  with(state) {
    val searchWorkerCreators = searchWorkerCreators
    // Only the creator at the head of the queue may advance it; any other caller returns without
    // touching the state.
    if (searchWorkerCreators.current == workerCreator) {
      val nextCreator = searchWorkerCreators.next?.first?.invoke()
      change(nextCreatorChange(state, nextCreator))
      if (nextCreator != null) {
        if(logger.isTraceEnabled()) {
          logger.trace("Start worker creator from queue")
        }
        // A queued creator was started, so the finish check below is left to that creator.
        return
      }
    } else {
      return
    }
  }
  catching {
    workerCreator.getCompleted().await()
  }
  change {
    with(state) {
      // The search finishes only when no creator is pending and every worker has completed; the
      // edit log is then reset.
      if (searchWorkerCreators.current == null &&
          searchWorkers.all { search -> search.deferred.isCompleted }) {
        searchSession.searchStatus = TextSearchStatus.FINISHED
        editLog = EditLog.empty()
      }
    }
  }
}

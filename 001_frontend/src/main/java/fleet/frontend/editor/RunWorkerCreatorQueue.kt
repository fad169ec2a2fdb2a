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
    // Only the creator at the head of the queue may advance it; any other caller returns without
    // touching the state. The queue is read and advanced in one change, so that a search queued
    // meanwhile is not dropped and the next creator is current before it can finish.
    var nextCreator: Deferred<Deferred<Unit>>? = null
    val isHead = change {
      val searchWorkerCreators = searchWorkerCreators
      (searchWorkerCreators.current == workerCreator).also { isHead ->
        if (isHead) {
          nextCreator = searchWorkerCreators.next?.first?.invoke()
          nextCreatorChange(state, nextCreator)()
        }
      }
    }
    if (isHead) {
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

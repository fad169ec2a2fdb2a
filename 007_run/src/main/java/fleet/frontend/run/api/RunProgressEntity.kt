package fleet.frontend.run.api

import fleet.api.BackendProgressId
import fleet.api.IOError
import fleet.common.run.api.RunNodeEntity
import fleet.common.GlobalProgressProvider
import fleet.kernel.change

interface RunProgressEntity : GlobalProgressProvider {

  var canceled: Boolean

  /** The node the run started, once it did. */
  var runNode: RunNodeEntity?

  /** Why the run failed to start, if it did. */
  var error: IOError?

  /** The title of the run, kept with the error. */
  var title: String?

  override fun available(): Boolean = true

  /**
   * progressId is ignored: any cancel marks the whole entity canceled, inside a change
   * transaction.
   */
  override suspend fun cancelProgress(progressId: BackendProgressId) {
    change {
      canceled = true
    }
  }

  override suspend fun pauseProgress(progressId: BackendProgressId) {
    TODO("Not yet implemented")
  }

  override suspend fun resumeProgress(progressId: BackendProgressId) {
    TODO("Not yet implemented")
  }
}

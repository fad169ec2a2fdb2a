/*
 * Fills a freshly created RunTaskRequestEntity from the run configuration, the requesting user and
 * the launch flags, then runs the caller's context callback.
 */
package fleet.frontend.run.api

import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.run.api.noDebug
import fleet.common.run.api.withDebug
import fleet.common.user.UserEntity
import fleet.kernel.SharedChangeScope
import fleet.protocol.run.RunTask

internal class RunTaskRequestInitializer(
  private val configEntity: RunConfigEntity,
  private val currentUser: UserEntity?,
  private val debug: Boolean,
  private val runTask: RunTask,
  private val showRunTab: Boolean,
  private val addToRecent: Boolean,
  private val additionalContextProvider: SharedChangeScope.(RunTaskRequestEntity) -> Unit,
  private val sharedScope: SharedChangeScope
) : (RunTaskRequestEntity) -> Unit {
  override fun invoke(newEntity: RunTaskRequestEntity) {
    newEntity.runConfigEntity = configEntity
    newEntity.requestor = currentUser
    // The debug flag picks withDebug or noDebug for the stored task.
    newEntity.runTask = if (debug) runTask.withDebug() else runTask.noDebug()
    // Hidden is the inverse of showRunTab, so showRunTab = false gives hidden = true.
    newEntity.hidden = !showRunTab
    newEntity.addToRecent = addToRecent
    // Runs last, so the callback sees every field set above.
    additionalContextProvider(sharedScope, newEntity)
  }
}

/*
 * Creates a RunTaskRequestEntity in a shared change scope and returns it. Field setup is handed to
 * RunTaskRequestInitializer inside the entity's creation block, so every field, and whatever
 * additionalContextProvider adds, is in place when the entity is returned.
 */
package fleet.frontend.run.api

import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.user.UserEntity
import fleet.kernel.SharedChangeScope
import fleet.protocol.run.RunTask

internal class RunTaskRequestCreator(
  private val configEntity: RunConfigEntity,
  private val currentUser: UserEntity?,
  private val debug: Boolean,
  private val runTask: RunTask,
  private val showRunTab: Boolean,
  private val addToRecent: Boolean,
  private val additionalContextProvider: SharedChangeScope.(RunTaskRequestEntity) -> Unit
) : (SharedChangeScope) -> RunTaskRequestEntity {
  override fun invoke(shared: SharedChangeScope): RunTaskRequestEntity {
    return shared.new(RunTaskRequestEntity::class) {
      // The shared scope is passed on so additionalContextProvider can make further changes in the
      // same scope.
      RunTaskRequestInitializer(
        configEntity = configEntity,
        currentUser = currentUser,
        debug = debug,
        runTask = runTask,
        showRunTab = showRunTab,
        addToRecent = addToRecent,
        additionalContextProvider = additionalContextProvider,
        sharedScope = shared
      ).invoke(this)
    }
  }
}

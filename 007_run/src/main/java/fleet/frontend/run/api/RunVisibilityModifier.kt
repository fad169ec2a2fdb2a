package fleet.frontend.run.api

import fleet.protocol.run.RunTask

interface RunVisibilityModifier {
  /**
   * If the modifier returns false for [runTask], the run tab won't be shown.
   */
  fun showRunTab(runTask: RunTask): Boolean = true

  /**
   * If the modifier returns false for [runTask], the run tab won't be added to recents.
   */
  fun addToRecents(runTask: RunTask): Boolean = true

  /**
   * Suppresses both the run tab and the recents entry for every task.
   */
  object Hide : RunVisibilityModifier {
    override fun showRunTab(runTask: RunTask): Boolean = false

    override fun addToRecents(runTask: RunTask): Boolean = false
  }
}

/*
 * Reports whether a run node has finished, treating a node that no longer exists as finished.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.exists

import fleet.common.run.api.RunNodeEntity

internal class RunNodeTerminalCheck(
  val runNodeEntity: RunNodeEntity
) : () -> Boolean {
  override fun invoke(): Boolean =
    !runNodeEntity.exists() || runNodeEntity.status.terminal
}

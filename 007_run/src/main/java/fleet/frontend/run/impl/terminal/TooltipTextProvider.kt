/*
 * Finds a terminal tab's tooltip text by following its run request to the run node, passing it
 * through skipSequentialRunNodeEntity, then taking the single shared tooltip entity whose parent
 * is that node. Gives null when there is no run node or no matching entity.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.run.impl.TerminalTooltipTextSharedEntity
import fleet.common.run.impl.skipSequentialRunNodeEntity

internal class TooltipTextProvider(
  private val terminalEntity: TerminalTabEntity,
) : () -> String? {
  override fun invoke(): String? =
    terminalEntity.runTaskRequestEntity.runNodeEntity
      ?.skipSequentialRunNodeEntity()
      ?.let { runNode ->
        val prop = TerminalTooltipTextSharedEntity::parent
        // At most one tooltip entity may point at the run node
        var single: Any? = null
        var found = false
        // The lookup reads the thread-bound database context, so this must run where one is bound.
        for (element in lookupImpl(DbContext.threadBound.impl, prop, runNode, TerminalTooltipTextSharedEntity::class)) {
          // A second match throws with both elements named, so duplicates fail instead of yielding
          // null.
          if (found) {
            throw IllegalArgumentException(
              "Collection contains more than one matching element: $single, $element  searched prop $prop and value $runNode")
          }
          single = element
          found = true
        }
        // Stays null when the loop saw no element.
        single as TerminalTooltipTextSharedEntity?
      }?.tooltipText
}

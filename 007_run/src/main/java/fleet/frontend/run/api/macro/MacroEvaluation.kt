/*
 * Extension properties that pair a possibly null FileAddress or TaskType with its MacroContext
 * key, producing a typed MacroContextBinding.
 */
package fleet.frontend.run.api.macro

import fleet.api.FileAddress
import fleet.protocol.run.TaskType

val FileAddress?.macroBinding: MacroContextBinding<FileAddress>
  get() {
    return MacroContextBinding(MacroContext.FileAddress, this)
  }

val TaskType?.macroBinding: MacroContextBinding<TaskType>
  get() {
    return MacroContextBinding(MacroContext.TaskType, this)
  }

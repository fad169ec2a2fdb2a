/*
 * Factory that creates a new RunFilePathCompleter with arguments false and true on every call.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.schema.RunFilePathCompleter
import fleet.schema.frontend.SchemaCompleter

class RunFilePathCompleterSecondFactory : () -> SchemaCompleter {
  override fun invoke(): SchemaCompleter {
    return RunFilePathCompleter(false, true)
  }
}

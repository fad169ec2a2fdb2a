/*
 * Factory that creates a new RunFilePathCompleter with both arguments true on every call.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.schema.RunFilePathCompleter
import fleet.schema.frontend.SchemaCompleter

class RunFilePathCompleterSecondWithFlagFactory : () -> SchemaCompleter {
  override fun invoke(): SchemaCompleter {
    return RunFilePathCompleter(true, true)
  }
}

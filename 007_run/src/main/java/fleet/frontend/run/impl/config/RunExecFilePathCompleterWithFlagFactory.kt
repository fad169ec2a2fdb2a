/*
 * Factory that creates a new RunExecFilePathCompleter on each call, with its single argument set
 * to true.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.schema.RunExecFilePathCompleter
import fleet.schema.frontend.SchemaCompleter

class RunExecFilePathCompleterWithFlagFactory : () -> SchemaCompleter {
  override fun invoke(): SchemaCompleter {
    return RunExecFilePathCompleter(true)
  }
}

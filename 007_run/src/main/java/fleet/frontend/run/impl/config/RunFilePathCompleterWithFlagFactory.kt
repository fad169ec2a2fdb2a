/*
 * Factory that creates a new RunFilePathCompleter with a single true argument on every call.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.schema.RunFilePathCompleter
import fleet.schema.frontend.SchemaCompleter

class RunFilePathCompleterWithFlagFactory : () -> SchemaCompleter {
  override fun invoke(): SchemaCompleter {
    return RunFilePathCompleter(true)
  }
}

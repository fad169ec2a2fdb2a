/*
 * Factory that creates a fresh RunFilePathCompleter with false on every call.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.schema.RunFilePathCompleter
import fleet.schema.frontend.SchemaCompleter

class RunFilePathCompleterFactory : () -> SchemaCompleter {
  override fun invoke(): SchemaCompleter {
    return RunFilePathCompleter(false)
  }
}

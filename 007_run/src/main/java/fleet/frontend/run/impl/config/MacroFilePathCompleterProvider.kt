/*
 * A no-argument factory that creates a new MacroFilePathCompleter on each call, with both
 * constructor flags set to true.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.schema.MacroFilePathCompleter
import fleet.schema.frontend.SchemaCompleter

private object MacroFilePathCompleterProvider : () -> SchemaCompleter {
  override fun invoke(): SchemaCompleter = MacroFilePathCompleter(true, true)
}

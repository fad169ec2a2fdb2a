/*
 * A no-argument factory that creates a new RunFilePathCompleter with the arguments true and false
 * on each call.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.schema.RunFilePathCompleter
import fleet.schema.frontend.SchemaCompleter

private object RunFilePathCompleterProvider : () -> SchemaCompleter {
  override fun invoke(): SchemaCompleter = RunFilePathCompleter(true, false)
}

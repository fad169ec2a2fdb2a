/*
 * Returns DependsOnCompleter whenever invoked as a SchemaCompleter supplier.
 */
package fleet.frontend.run.impl.config

import fleet.schema.frontend.SchemaCompleter

class DependsOnCompleterFactory : () -> SchemaCompleter {
  override fun invoke(): SchemaCompleter {
    return DependsOnCompleter
  }
}

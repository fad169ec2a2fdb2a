/*
 * Factory that returns NameAnalyser whenever invoked as a SchemaDataAnalyzer supplier.
 */
package fleet.frontend.run.impl.config

import fleet.schema.common.SchemaDataAnalyzer

class NameAnalyserFactory : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> {
    return NameAnalyser
  }

}

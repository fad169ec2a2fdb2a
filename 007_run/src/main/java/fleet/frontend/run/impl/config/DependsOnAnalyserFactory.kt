/*
 * A no-argument factory that returns DependsOnAnalyser as a SchemaDataAnalyzer with wildcard type
 * arguments.
 */
package fleet.frontend.run.impl.config

import fleet.schema.common.SchemaDataAnalyzer

private object DependsOnAnalyserFactory : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = DependsOnAnalyser
}

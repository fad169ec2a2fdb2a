/*
 * The public factory creates a new RunFilePathAnalyzer with false on each call. The private object
 * variant builds one with true.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.schema.RunFilePathAnalyzer
import fleet.schema.common.SchemaDataAnalyzer

class RunFilePathAnalyzerFactory : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> {
    return RunFilePathAnalyzer(false)
  }
}

private object RunFilePathFirstAnalyzerFactory : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = RunFilePathAnalyzer(true)
}

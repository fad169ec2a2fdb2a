package fleet.frontend.run.impl.config

import fleet.frontend.run.api.schema.RunFilePathAnalyzer
import fleet.schema.common.SchemaDataAnalyzer

class RunFilePathAnalyzerFactory : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> {
    // Each call builds a new analyzer with the flag set to false.
    return RunFilePathAnalyzer(false)
  }
}

package fleet.frontend.run.impl.config

import fleet.frontend.run.api.schema.RunFilePathAnalyzer
import fleet.schema.common.SchemaDataAnalyzer

/**
 * Fresh analyzer each call; unlike the directory variants, no AllowedFileTypes argument is passed.
 */
private object RunFilePathAnalyzerFactory : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> = RunFilePathAnalyzer(true)
}

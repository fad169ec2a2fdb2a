/*
 * Internal factory that builds a new RunFilePathAnalyzer on every call, passing true and limiting
 * allowed file types to FILE.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.schema.RunFilePathAnalyzer
import fleet.schema.common.SchemaDataAnalyzer
import fleet.schema.frontend.kind.AllowedFileTypes

internal class FileRunFilePathAnalyzerFactory : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> {
    return RunFilePathAnalyzer(true, AllowedFileTypes.FILE)
  }
}

package fleet.frontend.run.impl.config

import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.schema.common.schemaRootByFile
import fleet.schema.frontend.schemaDocumentationProvider

/**
 * The schema of run.json files: the schema root of those files, its documentation, and the worker that keeps the
 * schema in step with the registered task types.
 */
fun ContributionScope.runConfigSchema() {
  schemaRootByFile(RunConfigFileSchemaProvider)
  schemaDocumentationProvider(RunConfigSchemaDocumentation)
  worker("run configurations schema") {
    collectConfigurationTypeSchema()
  }
}

/*
 * Picks the schema for a file: run config files get the stored run configuration schema, and all
 * other files get null.
 */
package fleet.frontend.run.impl.config

import fleet.api.FileAddress
import fleet.frontend.run.impl.isRunConfig
import fleet.schema.common.Schema

object RunConfigFileSchemaProvider : (FileAddress) -> Schema? {
  override fun invoke(file: FileAddress): Schema? {
    return if (file.isRunConfig) RunConfigSchemaEntity.get() else null
  }
}

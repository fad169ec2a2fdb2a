/*
 * A change that logs a trace message, then recommits a run config document with the given schema,
 * name and parsed items inside the supplied ChangeScope.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.ChangeScope

import fleet.common.document.getDocumentFileEntity
import fleet.common.run.impl.RunConfigDocumentEntity
import fleet.schema.common.Schema

import kotlinx.serialization.json.JsonObject

private class RunConfigReloadChange(private val schema: Schema, private val config: RunConfigDocumentEntity, private val name: String, private val items: List<JsonObject>)
  : (ChangeScope) -> Unit {
  override fun invoke(tr: ChangeScope) {
    // The file address prints as null when the document has no document file entity.
    RunConfigSchemaLogger.logger.trace {
      val fileAddress = config.document.getDocumentFileEntity()?.fileAddress
      "Reloading $fileAddress after the schema change"
    }
    commitRunConfig(tr, schema, config, name, items)
  }
}

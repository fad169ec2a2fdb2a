/*
 * Maps a pair of run config document and schema to a triple that adds the document's current text,
 * which is the shape that RunConfigMappingCollector receives inside its matches.
 */
package fleet.frontend.run.impl.config

import andel.text.Text

import fleet.common.run.impl.RunConfigDocumentEntity
import fleet.schema.common.Schema

private object RunConfigTextMapper : (Pair<RunConfigDocumentEntity, Schema>) -> Triple<RunConfigDocumentEntity, Schema, Text> {
  override fun invoke(entry: Pair<RunConfigDocumentEntity, Schema>): Triple<RunConfigDocumentEntity, Schema, Text> {
    return entry.let { (config, schema) ->
      Triple(config, schema, config.document.text)
    }
  }
}

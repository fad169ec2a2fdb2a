/*
 * Stores the built run configuration schema as a database entity; get reads it from the first such
 * entity, or logs a warning and returns NullSchema when none exists yet.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType
import fleet.schema.common.NullSchema
import fleet.schema.common.Schema

interface RunConfigSchemaEntity : LegacyEntity {
  var keys: Set<String>
  var schema: Schema

  companion object {
    fun get(): Schema {
      val schema = byEntityType(RunConfigSchemaEntity::class)
        .firstOrNull()
        ?.schema
      if (schema == null) {
        RunConfigSchemaLogger.logger.warn { "No run configuration schema built yet." }
        return NullSchema
      }
      return schema
    }
  }
}

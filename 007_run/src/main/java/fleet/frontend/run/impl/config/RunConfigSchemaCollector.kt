/*
 * Consumes lists of key and configuration type pairs from a flow and keeps one
 * RunConfigSchemaEntity matching the latest list. Each emission builds a schema from the list,
 * then creates the entity if needed and updates it inside a single change transaction.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.singletonOrNull
import fleet.frontend.run.api.ConfigurationType
import fleet.kernel.change
import fleet.schema.common.schema
import kotlinx.coroutines.flow.FlowCollector

internal object RunConfigSchemaCollector : FlowCollector<List<Pair<String, ConfigurationType>>> {
    override suspend fun emit(value: List<Pair<String, ConfigurationType>>) {
      // Only the keys are compared, as a set, so order and duplicates do not count: [("a", X),
      // ("a", Y)] becomes {"a"}. A different configuration type under an existing key leaves the
      // stored schema as it is.
      val newKeys = value.map { it.first }.toSet()
      // Built before the transaction on every emission, even when the keys turn out unchanged.
      val newSchema = buildRunConfigSchema(value)
      change {
        // On the first emission the entity starts with empty keys, so any non-empty key set
        // differs and is written.
        val runConfigSchemaEntity = RunConfigSchemaEntity::class.singletonOrNull() ?: new(RunConfigSchemaEntity::class) {
          keys = setOf()
          schema = schema { }
        }
        // the schema is only rebuilt when the set of configuration types changes
        if (newKeys != runConfigSchemaEntity.keys){
          RunConfigSchemaLogger.logger.trace { "Updating the run configurations schema $newKeys" }
          runConfigSchemaEntity.keys = newKeys
          runConfigSchemaEntity.schema = newSchema
        }
      }
    }
}

/*
 * Reports, for each project, how many run configurations exist and, for each type of
 * document-based and provided configurations, its source and its share. report() groups both
 * entity kinds by type, adds up one total across them, and makes one value builder per group. Each
 * builder fills a fresh fields object, which becomes one value map of the logged event.
 */
package fleet.frontend.run.impl

import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.FieldsValues
import com.jetbrains.rhizomedb.byEntityType
import fleet.common.fus.StateReporter
import fleet.common.fus.StateReporterType
import fleet.common.log
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.common.run.api.ProvidedRunConfigEntity

/**
 * Reports the project's run configurations: how many there are and, per type and source, their share.
 */
class RunConfigsReporter : StateReporter {
  override val type: StateReporterType = StateReporterType.project

  override val group: EventLogGroup
    get() = RunConfigReports.StateEventGroup

  override suspend fun report() {
    val documentBased = byEntityType(DocumentBasedRunConfigEntity::class).groupBy { it.type }
    val provided = byEntityType(ProvidedRunConfigEntity::class).groupBy { it.type }
    // The total counts both kinds together, so each group's share is measured against all
    // configurations; its anonymized form is also logged with the event.
    val total = documentBased.values.sumOf { it.size } + provided.values.sumOf { it.size }
    val builders: List<(RunConfigReports.RunConfigTypeFields) -> Unit> =
      documentBased.map { (type, list) -> DocumentBasedRunConfigsValueBuilder(type, this, list, total) } +
      provided.map { (type, list) -> ProvidedRunConfigsValueBuilder(type, this, list, total) }
    val values: List<FieldsValues> = builders.map { builder ->
      val fields = RunConfigReports.RunConfigTypesField.fields()
      builder(fields)
      // zip pairs by position, so the first three field names take the type, the source name (null
      // when unset) and the percentage, in that order.
      fields.fields.map { it.name }.zip(listOf(fields.typeField, fields.runConfigSource?.name, fields.percentageField)).toMap()
    }
    RunConfigReports.StateEvent.log(RunConfigReports.anonymizeConfigsNum(total), values)
  }

  /** The share of [count] in [total], in percent, rounded to a multiple of 5. */
  fun anonymizePerc(count: Int, total: Int): Int =
    if (total == 0) 0 else ((count * 100.0 / total) / 5).toInt() * 5
}

/*
 * Fills one entry of the run-config type list for configs read from RunJson documents. When
 * invoked, it sets the task type id, the RunJson source, and the value reporter.anonymizePerc
 * returns for the list's size against total.
 */
package fleet.frontend.run.impl

import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.protocol.run.TaskType

internal class DocumentBasedRunConfigsValueBuilder(private val type: TaskType,
                                                   private val reporter: RunConfigsReporter,
                                                   private val list: List<DocumentBasedRunConfigEntity>,
                                                   private val total: Int) : Function1<RunConfigReports.RunConfigTypeFields, Unit> {

  override fun invoke(fields: RunConfigReports.RunConfigTypeFields) {
    fields.typeField = type.id
    fields.runConfigSource = RunConfigReports.ConfigurationSource.RunJson
    fields.percentageField = reporter.anonymizePerc(list.size, total)
  }
}

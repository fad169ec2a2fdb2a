/*
 * Fills one entry of the run-config type list for configs provided by the Backend. It sets the
 * task type id, the Backend source, and the value reporter.anonymizePerc returns for the list's
 * size against total.
 */
package fleet.frontend.run.impl

import fleet.common.run.api.ProvidedRunConfigEntity
import fleet.protocol.run.TaskType

internal class ProvidedRunConfigsValueBuilder(private val type: TaskType,
                                              private val reporter: RunConfigsReporter,
                                              private val list: List<ProvidedRunConfigEntity>,
                                              private val total: Int) : Function1<RunConfigReports.RunConfigTypeFields, Unit> {

  override fun invoke(fields: RunConfigReports.RunConfigTypeFields) {
    fields.typeField = type.id
    fields.runConfigSource = RunConfigReports.ConfigurationSource.Backend
    fields.percentageField = reporter.anonymizePerc(list.size, total)
  }
}

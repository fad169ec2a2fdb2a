/*
 * Declares the usage-statistics schema for run configurations as two event log groups built with
 * the FUS reporting schema library. The state group carries one event holding the config count and
 * a list of per-type entries; each entry is shaped by RunConfigTypeFields and filled by the value
 * builders, which set all three of its properties. The counter group registers events for the
 * popup, lookup, selection, creation, copy-editing, editing, deletion, and task start and finish.
 * Private field objects are shared between events, so TypeField is checked against the same
 * allowed list wherever it appears.
 */
package fleet.frontend.run.impl

import com.jetbrains.fus.reporting.schema.BooleanEventField
import com.jetbrains.fus.reporting.schema.EnumEventField
import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventId
import com.jetbrains.fus.reporting.schema.EventId1
import com.jetbrains.fus.reporting.schema.EventId2
import com.jetbrains.fus.reporting.schema.EventId3
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.FieldListDescription
import com.jetbrains.fus.reporting.schema.FieldsValues
import com.jetbrains.fus.reporting.schema.IntEventField
import com.jetbrains.fus.reporting.schema.LongEventField
import com.jetbrains.fus.reporting.schema.ObjectListEventField

import fleet.frontend.fus.ReportUtil
import fleet.frontend.run.api.RunOrigin
import fleet.frontend.run.api.reportedTaskTypes
import fleet.frontend.run.api.runTaskTypes

import kotlinx.serialization.Serializable

object RunConfigReports {
  /**
   * State-type group whose only registered event, StateEvent, pairs the config count with the
   * per-type list.
   */
  internal val StateEventGroup: EventLogGroup = EventLogGroup("fleet.executions.state",
                                                              21,
                                                              EventLogGroup.Type.STATE,
                                                              "Run Configurations Overview")

  private val RunConfigsNumField: IntEventField = EventFields.Int("run_configs_count", "number of run configs in the project")
  /**
   * The allowed values come from a lambda that calls rcTypes. The type entries and both task
   * events use this field.
   */
  private val TypeField: ReportUtil.StringFieldValidatedByAllowedValues = ReportUtil.StringFieldValidatedByAllowedValues("type", "run config type") { rcTypes() }
  private val RunConfigSource: EnumEventField<ConfigurationSource> = EventFields.Enum("config_source", ConfigurationSource::class.java,
                                                                                      "source of the run configuration")
  private val PercentageField: IntEventField = EventFields.Int("percentage", "% of run configs in the project")

  /**
   * Each var is delegated through field(...) to one of the private schema fields above, so
   * assigning it sets that field's value in an entry. The value builders assign all three.
   */
  object RunConfigTypeFields : FieldListDescription() {
    var typeField by field(TypeField)
    var runConfigSource by field(RunConfigSource)
    var percentageField by field(PercentageField)
  }

  /**
   * List field whose element description is the RunConfigTypeFields object, supplied through a
   * lambda. The name "fileTypes" is what the schema uses, although entries describe run config
   * types.
   */
  internal val RunConfigTypesField: ObjectListEventField<RunConfigTypeFields> =
    EventFields.ObjectList("fileTypes", { RunConfigTypeFields }, "types of configs in the project (type, %)")

  /**
   * Callers pass the config count first and the per-type entries second, matching the field order
   * here and the Int, List<FieldsValues> type parameters.
   */
  internal val StateEvent: EventId2<Int, List<FieldsValues>> = StateEventGroup.registerEvent("run_configs_state",
                                                                                             RunConfigsNumField,
                                                                                             RunConfigTypesField)

  /**
   * Counter-type group for events logged as actions happen, unlike the state group above.
   */
  internal val CounterEventGroup: EventLogGroup = EventLogGroup("fleet.executions", 23, EventLogGroup.Type.COUNTER, "Run Configurations Usage")

  internal val windowOpenedEvent: EventId = CounterEventGroup.registerEvent("window_opened", "run configurations popup is shown")

  private val SearchStringLenField: IntEventField = EventFields.Int("query_length", "number of chars in the query")
  /**
   * Records only the length of the search query, not its text.
   */
  internal val lookupStartedEvent: EventId1<Int> = CounterEventGroup.registerEvent("lookup_started", SearchStringLenField, "run configs lookup started")

  private val ResultsCountField: IntEventField = EventFields.Int("lookup_res_count", "number of matching configs")
  internal val lookupResultsEvent: EventId1<Int> = CounterEventGroup.registerEvent("lookup_results", ResultsCountField, "run configs lookup results available")

  internal val ConfigSelectedEvent: EventId = CounterEventGroup.registerEvent("config_selected", "run configuration was chosen in the run configs list")
  internal val ConfigCopyEditedEvent: EventId = CounterEventGroup.registerEvent("config_duplicated", "run configuration was edited as copy from UI")

  private val CreationStepField: EnumEventField<ConfigCreationStep> = EventFields.Enum("creation_step", ConfigCreationStep::class.java, "step kind")
  internal val ConfigCreationEvent: EventId1<ConfigCreationStep> = CounterEventGroup.registerEvent("config_created", CreationStepField, "run configuration creation")
  internal val ConfigEditedEvent: EventId = CounterEventGroup.registerEvent("config_edited", "navigating to run configuration source from UI")
  internal val ConfigDeletedEvent: EventId = CounterEventGroup.registerEvent("config_deleted", "run configuration was deleted from UI")

  private val IsDebugField: BooleanEventField = EventFields.Boolean("is_debug", "whether run configuration was run in debug mode or not")
  private val RunOriginField: EnumEventField<RunOrigin> = EventFields.Enum("origin", RunOrigin::class.java, "how the configuration was executed")
  /**
   * Arguments go in the order debug flag, RunOrigin, type id. The type id is a String checked
   * against the same allowed list as the type in state entries.
   */
  internal val taskStartedEvent: EventId3<Boolean, RunOrigin, String> = CounterEventGroup.registerEvent("task_started",
                                                                                                        IsDebugField,
                                                                                                        RunOriginField,
                                                                                                        TypeField,
                                                                                                        "run task is started")

  private val FinishTypeField: EnumEventField<RunConfigurationFinishType> = EventFields.Enum("finish_type",
                                                                                             RunConfigurationFinishType::class.java,
                                                                                             "configuration termination type")

  private val DurationField: LongEventField = EventFields.Long("total_duration_ms", "duration in ms")
  /**
   * Takes the finish type, the total duration in milliseconds as a Long, and the type id, in that
   * order.
   */
  internal val taskFinishedEvent: EventId3<RunConfigurationFinishType, Long, String> = CounterEventGroup.registerEvent("task_finished",
                                                                                                                       FinishTypeField,
                                                                                                                       DurationField,
                                                                                                                       TypeField,
                                                                                                                       "run task is finished")

  enum class RunConfigurationFinishType {
    UNKNOWN, FAILED_TO_START, STOPPED, SUCCEED, FAILED
  }

  @Serializable
  enum class ConfigCreationStep {
    CREATE_CONFIG_INVOKED, CONFIG_ROOT_SELECTION, CREATED
  }

  /**
   * ProvidedRunConfigsValueBuilder reports Backend, and DocumentBasedRunConfigsValueBuilder
   * reports RunJson.
   */
  enum class ConfigurationSource {
    Backend, RunJson
  }

  /**
   * Joins runTaskTypes and reportedTaskTypes, then maps each type to its id. Because plus keeps
   * order and duplicates, ids [a, b] and [b, c] give [a, b, b, c].
   */
  private fun rcTypes(): List<String> = runTaskTypes().plus(reportedTaskTypes()).map { it.id }

  // Caps the reported number of configs at 100
  internal fun anonymizeConfigsNum(size: Int): Int = Math.min(size, 100)
}

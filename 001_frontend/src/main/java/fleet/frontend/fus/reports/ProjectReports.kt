/*
 * Describes the project state group, which has two events: projectState, whose fields come from
 * ProjectStructureFieldsDescriptor, and openedFiles, a list of file extensions checked by the
 * FileTypesValidator rule. registerProjectEvents adds a validator for the configurator rule,
 * registers the group on the main API, and installs ProjectReporter to supply the state.
 */
package fleet.frontend.fus.reports

import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.FieldListDescription

import fleet.common.fus.customValidation
import fleet.common.fus.eventLogGroup
import fleet.common.fus.stateReporter
import fleet.dock.connectors.fus.FusApiKind
import fleet.dock.connectors.fus.registerEvent
import fleet.frontend.editor.scratch.FileTypesValidator
import fleet.kernel.plugins.ContributionScope

internal object ProjectReports {
  val EventGroup: EventLogGroup = EventLogGroup(
    id = "fleet.project",
    version = 20,
    type = EventLogGroup.Type.STATE
  )

  /**
   * The factory lambda returns the descriptor object, so the event's fields are exactly the ones
   * its init block registers.
   */
  val StructureEvent = EventGroup.registerEvent(
    id = "projectState",
    factory = { ProjectStructureFieldsDescriptor }
  )

  private val FilesField = EventFields.StringListValidatedByCustomRule(
    fieldName = "files",
    ruleId = FileTypesValidator.RULE_ID,
    description = "extensions of opened files"
  )

  val OpenedFilesEvent = EventGroup.registerEvent(
    id = "openedFiles",
    field = FilesField,
    description = "opened file types"
  )

  object ProjectStructureFieldsDescriptor : FieldListDescription() {
    val RootCountField = EventFields.Int(
      id = "rootNumber",
      description = "number of project roots")

    val FilesCountField = EventFields.Int(
      id = "filesNumber",
      description = "number of files in the project")

    val ProjectCountField = EventFields.Int(
      id = "projectsNumber",
      description = "number of discovered fleet projects")

    val ProjectSizeField = EventFields.Long(
      id = "projectSize",
      description = "project folder size (bytes)")

    val SmartModeStateField = EventFields.Boolean(
      id = "smartModeEnabled",
      description = "smart mode state (true when enabled)")

    val FileTypeField = EventFields.StringValidatedByCustomRule(
      id = "type",
      ruleId = FileTypesValidator.RULE_ID,
      description = "extension")

    // This rule id must stay identical to the string passed to customValidation in
    // registerProjectEvents, since that string is what ties this field to ConfiguratorValidator.
    private val ConfiguratorField = EventFields.StringValidatedByCustomRule(
      id = "configurator",
      ruleId = "fleet.project.configurator",
      description = "project configurator"
    )

    val FilePercField = EventFields.Int(
      id = "percentage",
      description = "% of files in the project")

    private val ConfiguratorsPercField = EventFields.Int(
      id = "configuratorsPercentage",
      description = "% of configurators in the project")

    // Each list entry pairs an extension with its percentage of project files, so FileTypeField
    // and FilePercField reach the event only through this list and are not added on their own.
    val FileTypesField = EventFields.ObjectList(
      "fileTypes",
      FileTypeField,
      FilePercField,
      "used file types (ext, %)"
    )

    private val ConfigurationTypeField = EventFields.ObjectList(
      "configurationIds",
      ConfiguratorField,
      ConfiguratorsPercField,
      "used configurations ids (ext, %)"
    )

    // Only these seven fields belong to projectState; fields declared above but not passed to
    // field() here are carried only inside the object lists.
    init {
      field(RootCountField)
      field(FilesCountField)
      field(ProjectSizeField)
      field(FileTypesField)
      field(SmartModeStateField)
      field(ProjectCountField)
      field(ConfigurationTypeField)
    }
  }
}

internal val backendLabels = setOf("intellij", "rust", "resharper-content-root", "clangd", "terraform")




internal fun ContributionScope.registerProjectEvents() {
  // Adds the configurator validator before the group is registered, under the same id that
  // ConfiguratorField uses as its rule.
  customValidation("fleet.project.configurator", ::ConfiguratorValidator)
  eventLogGroup(ProjectReports::EventGroup, FusApiKind.Main)
  stateReporter(::ProjectReporter)
}

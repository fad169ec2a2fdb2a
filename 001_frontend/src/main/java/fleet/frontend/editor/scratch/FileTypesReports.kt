/*
 * Defines the "fleet.files" counter event group and its two events, which report a media type or
 * an extension being set on a file or scratch, tagged with source and origin.
 */
package fleet.frontend.editor.scratch

import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventLogGroup
import fleet.frontend.actions.ActionsReports

object FileTypesReports {
  /**
   * Internal, which lets the registration in FileTypesReportsKt pass it to eventLogGroup.
   */
  internal val EventGroup = EventLogGroup(
    groupId = "fleet.files",
    version = 8,
    description = "File Types stats",
    type = EventLogGroup.Type.COUNTER)

  enum class Origin { SAVED_AS_FILE, LANGUAGE_CHOSEN, NEW_FILE_CREATION }
  enum class Source { FILE, SCRATCH }
  private val OriginField = EventFields.Enum("origin", Origin::class.java,
                                             "where the user change originated from")
  private val SourceField = EventFields.Enum("source", Source::class.java,
                                             "subject of the change")
  /**
   * Values are checked by the rule registered under LanguageIdValidator.RULE_ID in
   * registerFileTypesReporting.
   */
  private val LanguageIdField = EventFields.StringValidatedByCustomRule("language_id", LanguageIdValidator.RULE_ID,
                                                                        "language of a context file")
  val MediatypeDefinedEvent = EventGroup.registerEvent("mediatype_defined", SourceField, LanguageIdField, OriginField, "mediatype defined for a file or a scratch without changing its extension")
  /**
   * The file type field comes from ActionsReports rather than being declared here.
   */
  val extensionDefinedEvent = EventGroup.registerEvent("extension_defined", SourceField, ActionsReports.FieldsDescriptor.fileTypeField, OriginField, "extension defined for a file or a scratch (the first time, renames/moves do not count)")
}

// Stand-in for the host's formatter services of the workspace: the language formatter, the external formatting
// tools, and the on-the-fly formatter. None of them runs on this machine.
package fleet.common.code.formatter

import andel.text.TextRange
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.FileDescriptor
import fleet.api.Location
import fleet.api.SourceRange
import fleet.api.workspace.document.VersionedOperation
import fleet.common.run.StandInEntityType
import fleet.common.topology.ServiceEntity
import fleet.protocol.code.formatter.ExternalFormattingTool
import fleet.protocol.code.formatter.FormattingFallbackSettings
import fleet.protocol.code.formatter.WsFormattingResult

interface FormatterService : ServiceEntity<FormatterService> {
  fun canFormat(location: FileDescriptor): Boolean
  suspend fun reformatDocument(location: FileDescriptor, ranges: List<TextRange>, tools: List<ExternalFormattingTool>): VersionedOperation?
  suspend fun setGlobalSettings(settings: FormattingFallbackSettings)
  suspend fun optimizeImports(location: Location): VersionedOperation?

  companion object : StandInEntityType<FormatterService>(FormatterService::class)
}

/** Runs the external formatting tools of the workspace by formatter id. */
interface WsFormatterService : ServiceEntity<WsFormatterService> {
  suspend fun formatFileWithTool(formatterId: String, file: FileDescriptor): WsFormattingResult
  suspend fun formatRangesWithTool(formatterId: String, location: Location, ranges: List<SourceRange>): WsFormattingResult

  companion object : StandInEntityType<WsFormatterService>(WsFormatterService::class)
}

interface ImplicitOnTheFlyFormatterService : ServiceEntity<ImplicitOnTheFlyFormatterService> {
  suspend fun formatDocument(location: Location)

  companion object : StandInEntityType<ImplicitOnTheFlyFormatterService>(ImplicitOnTheFlyFormatterService::class)
}

/** A formatter descriptor that the workspace shares. */
interface SharedFormatterDescriptorHolder : LegacyEntity {
  var descriptor: FormatterDescriptor

  companion object : StandInEntityType<SharedFormatterDescriptorHolder>(SharedFormatterDescriptorHolder::class)
}

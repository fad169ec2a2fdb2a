package fleet.frontend.code.formatter.impl

import com.jetbrains.rhizomedb.exists
import fleet.common.code.formatter.FormatterDescriptor
import fleet.common.code.formatter.SharedFormatterDescriptorHolder
import fleet.common.document.DocumentEntity
import fleet.common.document.locationFileAddress
import fleet.frontend.code.formatter.api.FrontendFormatterHolderEntity
import fleet.frontend.code.formatter.api.ReformatMode
import fleet.frontend.code.formatter.api.applyOperationToDocument
import fleet.frontend.code.formatter.api.bindToEditorAndCreateReformatContext
import fleet.frontend.code.formatter.api.reformatLogger
import fleet.frontend.code.formatter.api.validateDocument
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.schema.common.DynamicSchemaProvider
import fleet.schema.common.EnumSchema
import fleet.schema.common.Schema
import java.nio.file.FileSystems

/**
 * What a formatter is chosen from for one document: the frontend's own formatters and the
 * workspace's that match it, the formatter the settings name, and whether the workspace's
 * formatter may run only in smart mode.
 */
interface FormatterChoosingContext {
  val localFormatters: List<FormatterDescriptor>
  val wsFormatters: List<FormatterDescriptor>
  val formatterName: String?
  val fleetFormatterOnlySmartMode: Boolean
}

/** The formatter chosen for a document. */
data class SelectedFormatter(
  val descriptor: FormatterDescriptor,
  /** A formatter of the frontend rather than of the workspace. */
  val isLocal: Boolean,
  /** The workspace's formatter, set to run only in smart mode. */
  val requiresSmartMode: Boolean,
)

/** The formatters a document may use, and the one chosen ([selected]; null when none fits). */
data class SuitableFormatters(
  val selected: SelectedFormatter?,
  val available: List<FormatterDescriptor>,
)

/**
 * Whether a descriptor's matcher (a glob over file paths) accepts the document; a descriptor with
 * no matcher accepts every document, one with a malformed glob none.
 */
fun matchesDocument(matcher: String?, document: DocumentEntity): Boolean {
  if (matcher == null) return true
  val path = document.locationFileAddress?.path?.toNio() ?: return false
  return try {
    FileSystems.getDefault().getPathMatcher("glob:$matcher").matches(path)
  }
  catch (e: IllegalArgumentException) {
    false
  }
}

/**
 * The formatter named by the settings when one is named and fits, else the first of the
 * frontend's, else the first of the workspace's.
 */
fun suitableFormatterDescriptorForDocument(context: FormatterChoosingContext): SuitableFormatters {
  val local = context.localFormatters
  val ws = context.wsFormatters
  val name = context.formatterName
  val selected = when {
    name != null && (local.any { it.id == name } || ws.any { it.id == name }) -> local.firstOrNull { it.id == name }?.let { SelectedFormatter(it, isLocal = true, requiresSmartMode = false) }
                    ?: ws.firstOrNull { it.id == name }?.let { SelectedFormatter(it, isLocal = false, requiresSmartMode = context.fleetFormatterOnlySmartMode) }
    local.isNotEmpty() -> SelectedFormatter(local.first(), isLocal = true, requiresSmartMode = false)
    ws.isNotEmpty() -> SelectedFormatter(ws.first(), isLocal = false, requiresSmartMode = context.fleetFormatterOnlySmartMode)
    else -> null
  }
  return SuitableFormatters(selected, local + ws)
}

/**
 * Reformats [document] with the chosen formatter: a frontend formatter formats the whole document,
 * a workspace formatter the selected ranges when only some are selected, else the whole document.
 * Answers whether the document was changed.
 */
suspend fun reformattedNew(
  document: DocumentEntity,
  mode: ReformatMode,
  formatters: SuitableFormatters,
  pluginScope: PluginScope,
): Boolean {
  val selected = formatters.selected
  if (selected == null) {
    reformatLogger.debug { "no formatter for document ${document.locationFileAddress}" }
    return false
  }
  mode.validateDocument(document)
  val context = document.bindToEditorAndCreateReformatContext(mode)
  val operation = when {
    selected.isLocal ->
      FrontendFormatterHolderEntity.all().firstOrNull { it.descriptor == selected.descriptor }?.formatter?.formatDocument(document)
    mode.requiresRangeFormatter() -> WsRangeFormatterProxy(selected.descriptor).formatRanges(document, context.rangesToReformat)
    else -> WsFormatterProxy(selected.descriptor).formatDocument(document)
  }
  if (operation == null) {
    context.cancellableSaga?.let { saga -> change { if (saga.exists()) delete(saga) } }
    return false
  }
  document.applyOperationToDocument(context.withResult(operation))
  return true
}

/** The setting that names the formatter: one of the formatters known now, or empty for the default. */
object FormatterSettingSchemaProvider : DynamicSchemaProvider {
  override fun properties(): Map<String, Schema> {
    val ids = FrontendFormatterHolderEntity.all().map { it.descriptor.id } +
              SharedFormatterDescriptorHolder.all().map { it.descriptor.id }
    return mapOf("formatter" to EnumSchema(setOf("") + ids))
  }
}

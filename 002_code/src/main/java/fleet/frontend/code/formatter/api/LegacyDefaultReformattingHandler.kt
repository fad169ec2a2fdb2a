/*
 * Reformats any document at priority 0, trying three routes in order: local formatting when it is
 * possible, backend formatting while smart mode is running, and otherwise a failure that may be
 * reported in a dialog. External tools are chosen separately. A registered tool is kept only if
 * its own applicability check passes and fileIsApplicable confirms two things: the file lies under
 * an active shared project root that the tool's configurator manages, and the file path matches
 * the tool's glob setting.
 */
package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.lookupOne

import fleet.api.startsWith
import fleet.common.code.formatter.ExternalReformatTool
import fleet.common.code.formatter.externalReformatTools
import fleet.common.code.formatter.getGlobSettingsKey
import fleet.common.code.formatter.isApplicable
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.common.document.mediaType
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.isActive
import fleet.common.settings.querySettingsKey
import fleet.common.smartMode.SmartModeState
import fleet.common.smartMode.canSmartModeBeTurnedOn
import fleet.common.smartMode.smartModeState
import fleet.frontend.code.formatter.impl.canBeFormattedLocally
import fleet.frontend.code.formatter.impl.reformattedLocally
import fleet.frontend.smartMode.showSmartModeActionUnavailableDialog
import fleet.kernel.change
import fleet.protocol.code.formatter.ExternalFormattingTool

import java.nio.file.FileSystems

/**
 * Default handler, applicable to every document: formats locally when possible, otherwise on the backend
 */
@Deprecated("use new api to register local formatters: fleet.frontend.code.formatter.api.FrontendContributeFormatterKt.registerFleetFrontendFormatter")
object LegacyDefaultReformattingHandler : ReformattingHandler() {
    /**
     * Because legacyReformat sorts handlers by ascending priority, 0 puts this handler ahead of
     * any handler with a higher value, so it becomes the innermost original handler of the chain.
     */
    override val priority: Int = 0

    override fun isApplicable(document: DocumentEntity): Boolean = true

    override suspend fun reformatCausedSideEffects(
      document: DocumentEntity,
      mode: ReformatMode,
      externalFormattingTools: List<ExternalFormattingTool>,
    ): Boolean {
        // Local formatting is checked first. The backend is used only when smart mode is exactly
        // RUNNING. Any other state returns false, meaning no side effects were caused.
        val result =
          when {
              canBeFormattedLocally(document) -> {
                  if (reformatLogger.isDebugEnabled) reformatLogger.debug("DefaultHandler: invoke local format")
                  reformattedLocally(document, mode)
              }
              (smartModeState() == SmartModeState.RUNNING) -> {
                  if (reformatLogger.isDebugEnabled) reformatLogger.debug("DefaultHandler: invoking reformatWithBackend")
                  reformatWithFleetOnBackend(document, mode, externalFormattingTools)
              }
              else -> {
                  if (reformatLogger.isDebugEnabled) reformatLogger.debug("DefaultHandler: smartModeState is ${smartModeState()}, can not invoke backend-reformat")
                  // The dialog is told whether smart mode can be turned on from its current state.
                  // When mode.mayShowDialogs is false, the failure stays silent.
                  if (mode.mayShowDialogs) {
                      change {
                          showSmartModeActionUnavailableDialog(
                            "Reformat Code is not available",
                            canSmartModeBeTurnedOn(smartModeState()),
                          )
                      }
                  }
                  false
              }
          }
        return result
    }

    override fun getExternalFormattingTools(document: DocumentEntity): List<ExternalFormattingTool> {
        // A document without a DocumentFileEntity gets no external tools at all.
        val documentFile = lookupOne(DocumentFileEntity::document, document) ?: return emptyList()

        // A tool passes only if both checks hold, and each surviving tool is reduced to its
        // toolchainKind and priority.
        return externalReformatTools()
          .filter { applicableTool ->
              applicableTool.isApplicable(document, documentFile) && fileIsApplicable(documentFile, applicableTool)
          }
          .map { applicableTool ->
              ExternalFormattingTool(applicableTool.toolchainKind, applicableTool.priority)
          }
    }

    private fun fileIsApplicable(documentFile: DocumentFileEntity, applicableTool: ExternalReformatTool): Boolean {
        val sharedRoots =
            SharedProjectRootEntity.all().filter { it.isActive && (applicableTool.configurator in it.configurators) }
        // The first active root whose address prefixes the file address is taken. If no such root
        // exists, the tool does not apply to this file.
        val rootOfSharedProjectFile = sharedRoots.firstOrNull { documentFile.fileAddress.startsWith(it.fileAddress) }
        if (rootOfSharedProjectFile == null) {
            return false
        }

        val settingsKey = applicableTool.getGlobSettingsKey()

        // The glob is looked up for this file's address and media type, so different files can
        // receive different patterns.
        val glob = querySettingsKey<String>(settingsKey,
                                            documentFile.fileAddress,
                                            documentFile.document?.mediaType)

        // A malformed pattern such as "*.{kt" with an unclosed brace makes getPathMatcher throw
        // PatternSyntaxException, a subclass of IllegalArgumentException. In that case the tool is
        // treated as not applicable instead of failing the reformat.
        try { // in case glob pattern is incorrect
            val pathMatcher = FileSystems.getDefault().getPathMatcher("glob:${glob}")
            return pathMatcher.matches(documentFile.fileAddress.path.toNio())
        }
        catch (e: IllegalArgumentException) {
            return false
        }
    }
}

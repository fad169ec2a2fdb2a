// Stand-in for the host's code analysis protocol (fleet.protocol.code.daemon.DaemonApi): what the analysis of a
// document reports (highlights, problems with their quick fixes, inlay hints, code vision), the dialogs of a
// quick fix, and what applying one does.
package fleet.protocol.code.daemon

import fleet.api.Location
import fleet.api.SymbolLocation
import fleet.api.UserId
import fleet.api.codeinsight.GlobalDiff
import fleet.protocol.code.presentation.TargetPresentation
import fleet.util.UID
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
enum class DaemonStatus { ANALYZING, UPDATE, FINISHED }

/** A range of a document that the daemon marks up. */
data class Interval(val from: Long, val to: Long)

interface DaemonApi {
  /** The analysis state of the document [documentId], as it changes. */
  suspend fun subscribeToDaemon(documentId: UID): Flow<DaemonStatus>
  /** The usages in the same document of the identifier at [location]. */
  suspend fun highlightIdentifier(location: SymbolLocation): List<IdentifierHighlight>
  suspend fun executeLspCommand(userId: UserId, action: LspCommandAction)
  suspend fun internalDumpState(documentId: UID): String
  /** All that the analysis of the document [documentId] has found so far, and the novelty (the version) of that answer. */
  suspend fun getAnalysisResults(documentId: UID): AnalysisResults
  /**
   * Works out what the quick fix [quickFixId] does for [userId], with the settings of its [dialogs]; its side effects
   * (beyond the actions it answers) run only when [executeSideEffects].
   */
  suspend fun applyQuickFix(userId: UserId, quickFixId: String, dialogs: List<DialogInfo>, executeSideEffects: Boolean): QuickFixResponse

  @Serializable
  enum class Severity { ERROR, WARNING, WEAK_WARNING, UNUSED, INFO, TYPO, TEXT_ATTRIBUTES }

  sealed class Highlight {
    abstract val id: Long
    abstract val startOffset: Long
    abstract val endOffset: Long

    /** A problem: its severity, text and fixes. */
    data class Markup(
      override val id: Long,
      override val startOffset: Long,
      override val endOffset: Long,
      val severity: Severity,
      val description: String?,
      val tooltip: String?,
      val quickFixes: List<QuickFix> = emptyList(),
    ) : Highlight()

    /** A range coloured by meaning; [textAttributeKey] names the colour. */
    data class SemanticHighlight(
      override val id: Long,
      override val startOffset: Long,
      override val endOffset: Long,
      val textAttributeKey: String,
    ) : Highlight()

    data class InlayHint(
      override val id: Long,
      override val startOffset: Long,
      override val endOffset: Long,
      val label: String,
      val tooltip: String?,
      val kind: String?,
    ) : Highlight()

    data class CodeVisionInfo(
      override val id: Long,
      override val startOffset: Long,
      override val endOffset: Long,
      val codeVisionElementData: List<CodeVisionElementData>,
    ) : Highlight()
  }

  data class RemovedHighlight(val id: Long)

  data class AnalysisResults(val highlights: List<Highlight>, val novelty: Long)

  /** What a code vision element shows; plugins add their own kinds. */
  interface CodeVisionElementData {
    data class ExecutionCodeVisionElementData(val text: String) : CodeVisionElementData
    /** A gutter widget of a plugin: the provider registered for [kind] makes it from [json]. */
    data class CustomGutterWidgetCodeVisionElementData(val text: String, val kind: String, val json: JsonElement) : CodeVisionElementData {
      constructor(text: String) : this(text, "", kotlinx.serialization.json.JsonNull)
    }
    data class WhateverCodeVisionElementData(val text: String) : CodeVisionElementData
  }

  data class IdentifierHighlight(val symbolLocation: SymbolLocation, val isWrite: Boolean = false)

  /** The settings of the analysis of one document. */
  @Serializable
  data class DaemonSettings(val values: Map<String, Boolean> = emptyMap())

  data class QuickFix(val id: String, val name: String, val familyName: String? = null)

  /** A setting in the dialog of a quick fix. */
  sealed class DialogSetting {
    abstract val name: String?

    data class Checkbox(override val name: String?, val value: Boolean) : DialogSetting()
    data class TextField(override val name: String?, val value: String) : DialogSetting()
    data class SideChoice(override val name: String?, val choices: List<TargetPresentation>, val value: Int) : DialogSetting()
    data class MainChoice(override val name: String?, val choices: List<TargetPresentation>, val value: Set<Int>) : DialogSetting()
  }

  data class DialogInfo(val id: String, val title: String?, val settings: List<DialogSetting>)

  /** What applying a quick fix asks the frontend to do. */
  sealed class QuickFixResponseAction

  data class ApplyDiffAction(val diff: GlobalDiff) : QuickFixResponseAction()
  data class NavigateAction(val location: Location) : QuickFixResponseAction()
  data class LspCommandAction(val command: String, val arguments: JsonElement? = null) : QuickFixResponseAction()
  data class EditorHint(val text: String, val isError: Boolean) : QuickFixResponseAction()

  /** What a quick fix does: its [actions], the [dialogs] it asks first, and whether side effects are still to run. */
  data class QuickFixResponse(
    val actions: List<QuickFixResponseAction>,
    val dialogs: List<DialogInfo> = emptyList(),
    val hasPendingSideEffects: Boolean = false,
  )
}

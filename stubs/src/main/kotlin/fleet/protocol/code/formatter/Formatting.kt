// Stand-in for the host's fleet.protocol.code.formatter: indent settings a formatting service uses, external
// formatting tools, and what formatting answers.
package fleet.protocol.code.formatter

import fleet.api.workspace.document.VersionedOperation
import kotlinx.serialization.Serializable

@Serializable
data class FormattingSettings(
  val tabIndentLength: Int,
  val continuationIndentLength: Int? = null,
  val indentWithSpaces: Boolean,
)

/** The settings for all files, and those for particular kinds of files (by key). */
data class FormattingFallbackSettings(val generic: FormattingSettings, val byKind: Map<out Any?, FormattingSettings>)

/** A formatter outside the workspace service (a toolchain's), and how much it is preferred. */
@Serializable
data class ExternalFormattingTool(val toolchainKind: String, val priority: Int)

sealed class WsFormattingResult {
  data class Success(val operation: VersionedOperation?) : WsFormattingResult()
  data class Error(val message: String) : WsFormattingResult() {
    val readableMessage: String get() = message
  }
}

package fleet.frontend.run.impl.macro

import fleet.common.topology.Host
import fleet.frontend.run.api.macro.MacroContext
import fleet.frontend.run.api.macro.MacroEvaluationScope
import fleet.frontend.run.api.macro.MacroProviderBuilder
import fleet.frontend.run.api.macro.MacroRequirement

/** Runs one of the macro bodies of this folder; a body that finds nothing gives an empty value. */
private fun MacroEvaluationScope.evaluate(body: (MacroEvaluationScope) -> String?): String = body(this) ?: ""

/** The macros of the last shown editor: its file, its caret and its selection. */
internal val editorMacros: MacroProviderBuilder.() -> Unit = {
  macro("FILE_PATH") { evaluate(LastFilePathMacro) }
  macro("FILE_NAME") { evaluate(LastFileNameMacro) }
  macro("FILE_BASE") { evaluate(LastFileBaseMacro) }
  macro("FILE_STEM") { evaluate(LastFileStemMacro) }
  macro("FILE_PARENT_NAME") { evaluate(LastFileParentNameMacro) }
  macro("LINE_NUMBER") { evaluate(LastEditorLineMacro) }
  macro("COLUMN_NUMBER") { evaluate(LastEditorColumnMacro) }
  macro("SELECTED_TEXT") { evaluate(SelectedTextMacro) }
  macro("SELECTION_START_LINE") { evaluate(SelectionStartLineMacro) }
  macro("SELECTION_START_COLUMN") { evaluate(SelectionStartColumnMacro) }
  macro("SELECTION_END_LINE") { evaluate(SelectionEndLineMacro) }
  macro("SELECTION_END_COLUMN") { evaluate(SelectionEndColumnMacro) }
}

/** The macros of the file being run and of the machine that holds it, and the clipboard. */
internal val miscMacros: MacroProviderBuilder.() -> Unit = {
  val fileAddr = optional(MacroContext.FileAddress)
  macro("CLIPBOARD_TEXT") { evaluate(ClipboardTextMacro) }
  macro("FILE_SEPARATOR") { evaluate(FileSeparatorMacro(fileAddr)) }
  macro("OS_NAME") { evaluate(OsNameMacro(fileAddr)) }
  macro("PARENT_NAME") { evaluate(ParentNameMacro(fileAddr)) }
  macro("WORKSPACE_ROOT_NAME") { evaluate(WorkspaceRootNameMacro(fileAddr)) }
  macro("TEMP_DIR") { evaluate(TempDirMacro(fileAddr)) }
  macro("USER_NAME") { evaluate(UserNameMacro(fileAddr)) }
}

/** Fills the macro values of [host] that its worker computed. */
internal fun MacroValueSupportEntity.macroValueSupport(host: Host, tmpDir: String, username: String?) {
  hostId = host.hostId
  source = host.entity
  userName = username
  tempDir = tmpDir
}

/** The value of [requirement] in this scope, in the form the macro bodies read it. */
internal fun <T> MacroEvaluationScope.getValue(requirement: MacroRequirement.Required<T>): T = requirement.value
internal fun <T> MacroEvaluationScope.getValue(requirement: MacroRequirement.Optional<T>): T? = requirement.value

// Stand-in for the host's shell script language plugin, its frontend side: it draws the code vision that this
// machine's analysis of shell scripts (fleet.common.code.daemon.ShellDaemonService) reports above a function, its
// usages in the script; a click on it finds them (Find Usages at the function's name, as its code vision's). A script is
// plain text here (fleet.plugins.debugger.frontend.DebuggerPlugin); Enter between its braces puts the closing one on a line of its own.
package fleet.language.shell

import fleet.api.name
import fleet.common.code.daemon.ShellUsagesCodeVisionElementData
import fleet.common.document.DocumentEntity
import fleet.common.language.FileNameMatcher
import fleet.frontend.code.daemon.codeVision.ui.CodeVisionElementViewBase
import fleet.frontend.code.daemon.codeVision.ui.CodeVisionElementViewBuilder
import fleet.frontend.code.daemon.codeVision.ui.codeVisionRenderer
import fleet.frontend.code.navigation.CodeNavigationDataKeys
import fleet.frontend.editor.editorconfig.fileAddress
import fleet.frontend.editor.plainTextLanguageId
import fleet.frontend.lang.enterHandlers
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import fleet.language.BracketEnterHandler
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.model.performAction
import noria.ui.components.editor.withTargetOffset

class ShellLanguagePlugin : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = ShellLanguagePlugin

  override fun ContributionScope.load(pluginScope: PluginScope) {
    codeVisionRenderer(ShellUsagesCodeVisionElementData::class, object : CodeVisionElementViewBuilder<ShellUsagesCodeVisionElementData> {
      override fun build(element: ShellUsagesCodeVisionElementData) = object : CodeVisionElementViewBase() {
        override val textPresentation: String = "${element.count} ${if (element.count == 1) "usage" else "usages"}"
        override fun onClick(actionContext: ActionContext, offset: Long) {
          actionContext.put(CodeNavigationDataKeys.codeVisionIdKey, offset to 0).withTargetOffset(offset).performAction(CommonTrigger.FindUsages)
        }
      }

      override fun enabled(documentEntity: DocumentEntity): Boolean = true
    })
    enterHandlers(plainTextLanguageId, BracketEnterHandler { left, right ->
      val text = document.text
      document.fileAddress?.let { FileNameMatcher.Extension("sh").matches(it.name) } == true &&
      left >= 0 && right < text.charsCount() && text.substring(left, left + 1) + text.substring(right, right + 1) == "{}"
    })
  }
}

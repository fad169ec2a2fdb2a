// Stand-in for the host's debugger plugin, its frontend side: it hands on the commands channel of each session that this
// machine's debugger (fleet.common.debug.LocalDebugger) starts, as 003's DebugSessionChannelEntity, where the debug
// actions (Resume, Step Over, Stop...) send their commands. Its debugger debugs shell scripts, which the program reads as plain
// text: a *.sh file is plain text of the media type of shell scripts, whose gutter shows its breakpoints and sets them by a click.
package fleet.plugins.debugger.frontend

import com.jetbrains.rhizomedb.exists
import fleet.api.workspace.document.MediaType
import fleet.common.debug.LocalDebugger
import fleet.common.language.FileNameMatcher
import fleet.frontend.debug.DebugSessionChannelEntity
import fleet.frontend.editor.plainTextLanguageId
import fleet.frontend.language.registerMediaType
import fleet.frontend.ui.editor.LanguageBreakpointSupport
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker

class DebuggerPlugin : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = DebuggerPlugin

  override fun ContributionScope.load(pluginScope: PluginScope) {
    registerMediaType(arrayOf(FileNameMatcher.Extension("sh")), MediaType("application", "x-sh"), plainTextLanguageId, displayName = "Shell Script")
    new(LanguageBreakpointSupport::class) { languageId = plainTextLanguageId }
    worker("debug session channels") {
      LocalDebugger.sessions.collect { (session, commands) ->
        change {
          if (session.exists()) new(DebugSessionChannelEntity::class) {
            channel = commands
            sessionEntity = session
          }
        }
      }
    }
  }
}

package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.common.run.api.RunTaskRequestEntity
import fleet.frontend.run.api.terminal.RunTerminalPreprocessor
import fleet.frontend.user.currentUserOrNull
import fleet.kernel.SharedChangeScope
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.shared
import fleet.navigation.frontend.api.Profile
import fleet.navigation.frontend.api.TerminalId
import fleet.util.UID
import kotlinx.coroutines.launch

/**
 * A terminal tab for a new shell of [profile] in [workingDirectory]: [tool] makes the shell's run task, which the
 * registered terminal preprocessors rewrite (by ascending order) before it is requested in the workspace and started.
 */
suspend fun createShellTerminalEntity(
  tool: TerminalTool,
  workingDirectory: FileAddress,
  profile: Profile,
  pluginScope: PluginScope,
): TerminalTabEntity? {
  val runTask = byEntityType(RunTerminalPreprocessor::class).sortedBy { it.order }
    .fold(tool.createTerminalRunTask(workingDirectory, profile)) { task, preprocessor -> preprocessor.preprocessTask(task) }
  val currentUser = currentUserOrNull()
  return createTerminalTabEntity(pluginScope, TerminalId(UID.random()), profile) {
    new(RunTaskRequestEntity::class) {
      this.user = currentUser
      this.debug = false
      this.runTask = runTask
      this.showRunTab = false
      this.addToRecent = false
      this.outputKind = tool.outputKind
    }
  }
}

/**
 * The tab of terminal [terminalId] for the run request that [request] gives (made in the same shared change); the
 * request is started in [pluginScope], without waiting, when no run node serves it yet. Null when the request is gone.
 */
suspend fun createTerminalTabEntity(
  pluginScope: PluginScope,
  terminalId: TerminalId,
  profile: Profile?,
  request: SharedChangeScope.() -> RunTaskRequestEntity,
): TerminalTabEntity? {
  val currentUser = currentUserOrNull()
  val tab = change {
    shared {
      val requestEntity = request()
      new(TerminalTabEntity::class) {
        this.runTaskRequestEntity = requestEntity
        this.owner = currentUser
        this.tooltipText = requestEntity.runTask.workingDir.path.toString()
        this.profile = profile
        this.terminalLayoutId = terminalId.value
        this.hasError = false
      }
    }
  }
  if (!tab.exists()) return null
  // The view shows the tab at once (a placeholder until the run node is there); the shell starts on the plugin's coroutines.
  if (tab.runTaskRequestEntity.runNodeEntity == null) pluginScope.launch {
    val started = tab.runTaskRequestEntity.await()
    if (started.getOrNull() == null) change { tab.hasError = true }
  }
  return tab
}

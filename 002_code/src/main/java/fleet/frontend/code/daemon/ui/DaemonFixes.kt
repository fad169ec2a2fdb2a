package fleet.frontend.code.daemon.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.DpOffset
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookup
import fleet.common.document.EditorEntity
import fleet.frontend.code.daemon.DaemonMarkupData
import fleet.frontend.code.daemon.DocumentDaemonEntity
import fleet.frontend.editor.components.showEditorNotification
import fleet.frontend.user.currentUser
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.protocol.code.daemon.DaemonApi
import kotlinx.coroutines.CancellationException

/**
 * Fills [fixes] with the quick fixes of the problems at [offset] of this editor's document, each with the daemon
 * that reported it; the popup that shows them stands at [point].
 */
internal fun EditorEntity.allFixes(fixes: SnapshotStateList<DaemonFix>, @Suppress("UNUSED_PARAMETER") point: DpOffset?, offset: Long) {
  val found = lookup(DocumentDaemonEntity::document, document).flatMap { daemon ->
    (daemon.intervals?.query(offset, offset) ?: emptySequence())
      .mapNotNull { it.data as? DaemonMarkupData }
      .flatMap { it.quickFixes.orEmpty() }
      .map { DaemonFix(daemon.daemonService, it) }
      .toList()
  }.distinct()
  fixes.clear()
  fixes.addAll(found)
}

/** What the daemon of [daemonFix] answers the fix does, with [dialogs]; side effects run only when [executeSideEffects]. */
internal suspend fun fetchApplyQuickFix(
  daemonFix: DaemonFix,
  executeSideEffects: Boolean,
  dialogs: List<DaemonApi.DialogInfo>,
): DaemonApi.QuickFixResponse =
  daemonFix.daemon.applyQuickFix(currentUser().userId, daemonFix.quickFix.id, dialogs, executeSideEffects)

/**
 * Applies [fix] to [editor] once this change is done: the daemon that offered it works out what it does (with the
 * settings of [dialogs] when given) and that is run over the editor. A fix that fails is told at [offset].
 */
internal fun ChangeScope.applyPrimaryFix(
  pluginScope: PluginScope,
  editor: EditorEntity,
  fix: DaemonFix,
  offset: Long,
  point: DpOffset?,
  dialogs: List<DaemonApi.DialogInfo>?,
) {
  pluginScope.saga(editor) {
    val response = try {
      fetchApplyQuickFix(fix, true, dialogs.orEmpty())
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      change { showEditorNotification(editor, offset, point, "${fix.quickFix.name} failed: ${e.message}") }
      return@saga
    }
    runQuickFixActions(response.actions, editor, this, null, fix.quickFix.name)
  }
}

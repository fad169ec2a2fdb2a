/*
 * Runs a quick-fix response by finding every daemon entity attached to the current editor's
 * document and having each daemon's service execute the action as an LSP command for the current
 * user.
 */
package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.api.UserId
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.frontend.code.daemon.DocumentDaemonEntity
import fleet.frontend.user.currentUser
import fleet.protocol.code.daemon.DaemonApi

import kotlin.jvm.internal.Ref
import kotlin.reflect.KProperty1

/**
 * Must be called where a thread-bound DbContext is set, because the lookup reads
 * DbContext.threadBound.
 */
internal suspend fun executeQuickFixActions(currentEditor: Ref.ObjectRef<EditorEntity>,
                                            action: DaemonApi.QuickFixResponseAction) {
  // Read once, before the loop, so every daemon receives the same user id.
  val userId: UserId = currentUser().userId

  // All daemons attached to the document of the current editor
  @Suppress("UNCHECKED_CAST")
  val daemonEntities = lookupImpl(DbContext.threadBound.impl,
                                  DaemonDocumentProperty as KProperty1<DocumentDaemonEntity, DocumentEntity>,
                                  currentEditor.element.document,
                                  DocumentDaemonEntity::class) as Iterable<DocumentDaemonEntity>
  // With no attached daemons nothing runs and the action is never cast; otherwise each pass casts
  // it to LspCommandAction, which throws for any other action type.
  daemonEntities.forEach {
    val otherAction = action as DaemonApi.LspCommandAction
    it.daemonService.executeLspCommand(userId, otherAction)
  }
}

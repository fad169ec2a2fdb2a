/*
 * Keeps a documentation popup in step with each completion session's selected item, and stores
 * whether documentation should be shown. For each selected-item observer, a reactive query over
 * the session, its show flag and the selected item either deletes the session's popup or fetches
 * text from the completion services and writes it into a popup keyed by that session. The show
 * flag is kept as JSON text in global local storage.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.changeOrCreate
import com.jetbrains.rhizomedb.lookupOne

import fleet.api.FileDescriptor
import fleet.common.code.completion.CompletionService
import fleet.common.document.EditorEntity
import fleet.common.document.createAnchor
import fleet.common.document.location
import fleet.common.services.services
import fleet.dock.api.LocalStorage
import fleet.dock.api.LocalStorageKey
import fleet.dock.api.getString
import fleet.dock.api.putString
import fleet.frontend.editor.multiCaret
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.rete.collectLatest
import fleet.kernel.rete.query
import fleet.kernel.withEntities
import fleet.protocol.code.completion.CompletionItem
import fleet.rpc.core.retry

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

import kotlin.coroutines.coroutineContext

/**
 * The default is false written as text, the same form that encoding a Boolean to JSON produces.
 */
private val localStorageKey = LocalStorageKey("completion.show.documentation", false.toString())


suspend fun completionDocumentationProvider() {
  launchOnEachEntity(CompletionSessionSelectedItemObserver::class) { completionItem ->
    val q = query {
      Triple(
        completionItem.completionSession,
        completionItem.completionSession.showDocumentation,
        completionItem.selectedItem
      )
    }
    // When the selection changes, collectLatest drops the block still running, so a slow fetch for
    // an older item is not written into the popup.
    q.collectLatest { (completionSession, isDocumentationShown, selectedItem) ->
      if (!isDocumentationShown || selectedItem == null) {
        // Documentation is hidden or nothing is selected: drop the popup of this session
        change {
          lookupOne(CompletionDocumentationPopup::completionSession, completionSession)?.let { popup ->
            delete(popup)
          }
        }
        return@collectLatest
      }
      val editor = completionSession.editor
      val file = editor.document.location()
      val documentation = fetchDocumentation(editor, file, selectedItem.item)
      change {
        // Keyed by session, so each session has at most one popup, and it is updated in place when
        // the selection moves. Error and fix fields are reset because only documentation is shown
        // here.
        changeOrCreate(CompletionDocumentationPopup::completionSession, completionSession) {
          errorMessages = listOf()
          fixesCount = 0
          applyAltEnter = false
          applyPrimaryFix = false
          this.document = editor.document
          this.content = documentation
          this.anchor = editor.document.createAnchor(editor.multiCaret.primaryCaret.offset)
          this.completionSession = completionSession
          this.editor = editor
        }
      }
    }
  }
}

private suspend fun fetchDocumentation(editor: EditorEntity, file: FileDescriptor.Document, item: CompletionItem): String {
  val services = services(CompletionService::class, editor).toTypedArray()
  return withEntities(*services) {
    // If the services return "" and then "Docs", the result is "Docs". If none gives non-blank
    // text, the fallback text is used.
    retry {
      // First non-blank documentation among the services wins
      services.firstNotNullOfOrNull { service ->
        service.getDocumentation(file, item.uid)?.takeIf { it.isNotBlank() }
      }
    }
  } ?: "No documentation"
}

suspend fun showDocumentation(): Boolean {
  val localStorage = coroutineContext[LocalStorage]
  val global = localStorage?.global
  // A missing storage or a missing stored value both give false.
  return global?.getString(localStorageKey)?.let { Json.decodeFromString<Boolean>(it) } ?: false
}

suspend fun setShowDocumentation(value: Boolean) {
  val localStorage = coroutineContext[LocalStorage]
  val global = localStorage?.global
  global?.putString(localStorageKey, Json.encodeToString(Boolean.serializer(), value))
}

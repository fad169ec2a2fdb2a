package fleet.frontend.editor.actions

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity

/**
 * What runs on a document just before it is saved; it may edit the document.
 */
fun interface SaveHook {
  suspend fun onSave(document: DocumentEntity, file: DocumentFileEntity)
}

/**
 * A save hook with its priority: saveFileInvokeHooks runs the hooks in ascending priority order.
 */
interface SaveHooksEntity : LegacyEntity {
  var priority: Int
  var hook: SaveHook

  suspend fun onSave(document: DocumentEntity, file: DocumentFileEntity) = hook.onSave(document, file)
}

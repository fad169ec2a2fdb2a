/*
 * Deletes the given document entity when invoked with a change scope, doing the deletion inside
 * maybeShared for that document.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.DocumentEntity
import fleet.common.document.maybeShared

class DocumentDeleteChange(private val document: DocumentEntity) : (ChangeScope) -> Unit {
  override fun invoke(changeAsync: ChangeScope) {
    changeAsync.maybeShared(document) {
      delete(document)
    }
  }
}

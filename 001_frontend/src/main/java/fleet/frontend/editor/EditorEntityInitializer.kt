/*
 * Fills a new editor entity from a (document, user) pair. The document and me getters only unpack
 * that pair, and every editor set up here starts with both visible and focused false.
 */
package fleet.frontend.editor

import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.user.UserEntity

@JvmInline
internal value class EditorEntityInitializer(private val args: Pair<DocumentEntity, UserEntity>) : (EditorEntity) -> Unit {
  override fun invoke(editorEntity: EditorEntity) {
    editorEntity.document = document
    editorEntity.user = me
    editorEntity.visible = false
    editorEntity.focused = false
  }
  val document: DocumentEntity
    get() = args.first
  val me: UserEntity
    get() = args.second
}

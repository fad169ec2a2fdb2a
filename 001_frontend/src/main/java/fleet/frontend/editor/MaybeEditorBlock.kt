/*
 * Creates an editor entity and its multi-caret entity for a document inside one shared change. The
 * nested pair packs the document, the user, the captured caret positions and a document snapshot,
 * and the getters below unpack it. The editor is created first so that MultiCaretInitializer can
 * link the caret entity to it.
 */
package fleet.frontend.editor

import andel.CapturedCaretPosition
import andel.editor.Document
import com.jetbrains.rhizomedb.exists
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.MultiCaretEntity
import fleet.common.user.UserEntity
import fleet.kernel.SharedChangeScope

@JvmInline
internal value class MaybeEditorBlock(private val args: Pair<DocumentEntity, Pair<UserEntity, Pair<List<CapturedCaretPosition>, Document>>>) : (SharedChangeScope) -> EditorEntity? {
  override fun invoke(maybeShared: SharedChangeScope): EditorEntity? {
    // The existence check comes before any new call, so no entities are created for a missing
    // document, and null tells the caller that nothing was made.
    if (!document.exists()) return null
    val editorEntity = maybeShared.new(EditorEntity::class) { EditorEntityInitializer(document to me).invoke(this) }
    maybeShared.new(MultiCaretEntity::class) { MultiCaretInitializer(editorEntity to (versionedCaretPositions to doc)).invoke(this) }
    return editorEntity
  }
  val document: DocumentEntity
    get() = args.first
  val me: UserEntity
    get() = args.second.first
  val versionedCaretPositions: List<CapturedCaretPosition>
    get() = args.second.second.first
  val doc: Document
    get() = args.second.second.second
}

/*
 * Returns every completion session whose editor property equals the given editor, and an editor
 * with no sessions gives an empty set.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.document.EditorEntity
import fleet.frontend.code.completion.CompletionSessionEntity

internal class SessionQuery (
  val editor: EditorEntity,
) : () -> Set<CompletionSessionEntity> {
  override operator fun invoke(): Set<CompletionSessionEntity> =
    lookupImpl(DbContext.threadBound.impl, SessionEditorProperty.property, editor, CompletionSessionEntity::class)
}

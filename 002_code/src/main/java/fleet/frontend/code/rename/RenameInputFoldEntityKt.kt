/*
 * Creates a rename input fold entity in a change scope and links it into the input entity's
 * renameFolds. If focused, it moves the editor focus into the fold, and it then asks the editor
 * layout to show the fold over the text range. When the editor has no layout, both layout steps
 * are skipped, but the entity is still created and linked.
 */
@file:JvmName("RenameInputFoldEntityKt")

package fleet.frontend.code.rename

import andel.editor.EditorFocusPlace
import andel.intervals.Interval
import andel.text.TextRange

import com.jetbrains.rhizomedb.ChangeScope

import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.layout
import fleet.util.incrementAndGet

fun ChangeScope.newRenameInputFold(sessionEntity: RenameNewSessionEntity, editor: EditorEntity, textRange: TextRange, inputEntity: RenameInputTextEntity, focused: Boolean, anchor: LocalAnchor, foldId: Long = EditorLayoutEntity.nextId.incrementAndGet()): RenameInputFoldEntity {
  val foldEntity = new(RenameInputFoldEntity::class) {
    session = sessionEntity
    this.editor = editor
    this.foldId = foldId
    input = inputEntity
    this.anchor = anchor
  }

  // renameFolds is marked @CascadeDelete on the input entity, which ties this fold to the input's
  // deletion.
  inputEntity.renameFolds.add(foldEntity)

  val fold = RenameInputFold(foldId, foldEntity)
  if (focused) {
    editor.layout?.editorFocusPlace = EditorFocusPlace.Fold(fold)
  }
  // The first list holds the folds to add and the empty second list removes none, and the interval
  // uses the same foldId as the entity.
  editor.layout?.toggleFolds(
    listOf(Interval(foldId, textRange, false, false, fold)),
    emptyList()
  )

  return foldEntity
}

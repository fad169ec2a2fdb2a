/*
 * Presents a MultiCaretEntity as a MultiCaret, either as a live view that reads the entity on
 * every access or as a SimpleMultiCaretState snapshot. The meta for both is built from the
 * editor's user. isRemote uses that user to tell carets owned by another user apart from the
 * current user's.
 */
package fleet.frontend.editor

import andel.editor.Caret
import andel.editor.MultiCaret
import andel.editor.MultiCaretData
import andel.editor.MultiCaretMeta
import andel.editor.SimpleMultiCaretState
import fleet.common.document.MultiCaretEntity
import fleet.common.user.UserEntity
import fleet.frontend.user.currentUser
import fleet.util.openmap.BoundedOpenMap
import fleet.util.openmap.MutableBoundedOpenMap

/**
 * The caret data, primary id and meta are read once here, so the snapshot does not follow later
 * changes to the entity.
 */
fun MultiCaretEntity.snapshot(): MultiCaret = SimpleMultiCaretState(
  multiCaretData = multiCaretData,
  primaryCaretId = primaryCaretId,
  meta = this.asMultiCaret().meta
)

fun MultiCaretEntity.asMultiCaret(): MultiCaret = object : MultiCaret {
  override val multiCaretData: MultiCaretData
    get() = this@asMultiCaret.multiCaretData

  override val carets: List<Caret>
    get() = this@asMultiCaret.carets

  override val primaryCaret: Caret
    get() = this@asMultiCaret.primaryCaret

  override val meta: BoundedOpenMap<MultiCaretMeta, Any?>
    get() = this@asMultiCaret.meta
}

fun MultiCaret.isRemote():Boolean {
  // A caret with no user in its meta counts as local.
  val user = meta[UserCaretMetaKey] as UserEntity?
  return user != null && user != currentUser()
}

val MultiCaretEntity.carets: List<Caret> get() = multiCaretData.carets

/**
 * Throws if primaryCaretId has no caret in caretsById.
 */
val MultiCaretEntity.primaryCaret: Caret get() =
  requireNotNull(multiCaretData.caretsById[primaryCaretId])

/**
 * A new map is built on every access, so writes made to the returned map are never stored on the
 * entity.
 */
val MultiCaretEntity.meta: BoundedOpenMap<MultiCaretMeta, Any?> get() {
  return MutableBoundedOpenMap.empty<MultiCaretMeta, Any?>().also {
    it[UserCaretMetaKey] = this@meta.editor.user
  }
}

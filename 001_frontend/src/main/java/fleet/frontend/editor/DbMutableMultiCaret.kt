package fleet.frontend.editor

import andel.editor.Caret
import andel.editor.CaretId
import andel.editor.MultiCaretData
import andel.editor.MultiCaretMeta
import andel.editor.MutableMultiCaret
import fleet.common.document.MultiCaretEntity
import fleet.common.document.multiCaretEntity
import fleet.util.openmap.BoundedOpenMap

/**
 * The carets of a [DbMutableEditor], read from and written to the editor's caret entity, so every
 * change lands in the change scope the editor was opened in.
 */
class DbMutableMultiCaret(private val editor: DbMutableEditor) : MutableMultiCaret {
  private val entity: MultiCaretEntity
    get() = editor.dbEditor.multiCaretEntity

  override val multiCaretData: MultiCaretData
    get() = entity.multiCaretData

  override val meta: BoundedOpenMap<MultiCaretMeta, Any?>
    get() = entity.meta

  override var primaryCaret: Caret
    get() = entity.primaryCaret
    set(caret) {
      if (caret.caretId !in entity.multiCaretData.caretsById) addCarets(listOf(caret))
      entity.primaryCaretId = caret.caretId
    }

  override fun moveCarets(carets: Collection<Caret>) {
    entity.multiCaretData = entity.multiCaretData.updateCarets(carets)
  }

  override fun addCarets(carets: Collection<Caret>) {
    entity.multiCaretData = entity.multiCaretData.addCarets(carets)
  }

  override fun removeCarets(carets: Collection<Caret>) {
    val ids = carets.map { it.caretId }.toSet()
    val data = entity.multiCaretData.removeCarets(ids)
    entity.multiCaretData = data
    // The primary caret stays valid: when it is removed, the first remaining caret takes its place.
    if (entity.primaryCaretId in ids) data.carets.firstOrNull()?.let { entity.primaryCaretId = it.caretId }
  }

  override fun setPrimaryCaret(caretId: CaretId) {
    require(caretId in entity.multiCaretData.caretsById) { "no caret $caretId" }
    entity.primaryCaretId = caretId
  }
}

/*
 * Creates or updates the rendered text range of an editor inside a database change: when the
 * editor entity still exists, it finds the RenderedTextRangeEntity referencing it, then either
 * creates one holding a new state flow or sets the existing flow's value.
 */
package fleet.frontend.editor

import andel.text.TextRange

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.document.EditorEntity

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

private class RenderedTextRangeUpdate(
  private val editorEntity: EditorEntity,
  private val textRange: TextRange
) : (ChangeScope) -> Unit {
  override fun invoke(changeAsync: ChangeScope) {
    // Does nothing when the editor entity was deleted before this change ran.
    if (!editorEntity.exists()) return
    val prop = RenderedTextRangeEntity::editor
    val matches = lookupImpl(DbContext.threadBound.impl, prop, editorEntity, RenderedTextRangeEntity::class)
    // at most one rendered range entity is expected per editor
    var existing: RenderedTextRangeEntity? = null
    var found = false
    for (element in matches) {
      // Reaching a second element throws rather than silently choosing one of the duplicates.
      if (found) {
        throw IllegalArgumentException(
          "Collection contains more than one matching element: $existing, $element  searched prop $prop and value $editorEntity")
      }
      existing = element
      found = true
    }
    if (existing == null) {
      changeAsync.new(RenderedTextRangeEntity::class) {
        editor = editorEntity
        this.textRange = MutableStateFlow(this@RenderedTextRangeUpdate.textRange)
      }
    }
    else {
      existing.textRange.update { textRange }
    }
  }
}

/*
 * Declares a database entity linking one editor to a rendered text range.
 */
package fleet.frontend.editor

import andel.text.TextRange
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.common.document.EditorEntity
import kotlinx.coroutines.flow.MutableStateFlow

interface RenderedTextRangeEntity : LegacyEntity {
  @Unique
  @CascadeDeleteBy
  var editor: EditorEntity
  /**
   * The stored value is a mutable flow, so range updates can go through the flow without
   * reassigning this attribute.
   */
  var textRange: MutableStateFlow<TextRange>
}

/*
 * Backs ExpressionTypePopupEntity with the entity database: the scalar properties read and write
 * their attribute through RTget and RTset with ids from the shared schema, while infos is exposed
 * as a live MutableSet view. The view holds no elements itself: every call reads the stored set
 * again, and each change writes a whole new set back.
 */
package fleet.frontend.code.elementInfo

import androidx.compose.ui.unit.DpOffset
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.common.document.LocalRangeMarker

class ExpressionTypePopupEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: ExpressionTypePopupEntityGeneratedSchema) : BaseEntity(eid, entityClass = ExpressionTypePopupEntity::class, initialized), ExpressionTypePopupEntity {
  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) = RTset(this, entitySchema.documentAttr, value as Any?)

  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) = RTset(this, entitySchema.editorAttr, value as Any?)

  override var anchor: LocalAnchor
    get() = RTget(this, entitySchema.anchorAttr) as LocalAnchor
    set(value) = RTset(this, entitySchema.anchorAttr, value as Any?)

  override var point: DpOffset?
    get() = RTget(this, entitySchema.pointAttr) as DpOffset?
    set(value) = RTset(this, entitySchema.pointAttr, value as Any?)

  override var range: LocalRangeMarker
    get() = RTget(this, entitySchema.rangeAttr) as LocalRangeMarker
    set(value) = RTset(this, entitySchema.rangeAttr, value as Any?)

  override var complete: Boolean
    get() = RTget(this, entitySchema.completeAttr) as Boolean
    set(value) = RTset(this, entitySchema.completeAttr, value as Any?)

  override var cursorIndex: Int
    get() = RTget(this, entitySchema.cursorIndexAttr) as Int
    set(value) = RTset(this, entitySchema.cursorIndexAttr, value as Any?)

  /**
   * The getter allows null; a non-null value that is not an ExpressionTypeEntity makes the cast
   * throw.
   */
  override var cursor: ExpressionTypeEntity?
    get() = RTget(this, entitySchema.cursorAttr) as ExpressionTypeEntity?
    set(value) = RTset(this, entitySchema.cursorAttr, value as Any?)

  /** A many-valued attribute: the set reads the stored value each time and writes additions and removals back. */
  override val infos: MutableSet<ExpressionTypeEntity>
    get() = object : AbstractMutableSet<ExpressionTypeEntity>() {
      // When RTget returns null the set counts as empty, so size is 0 and iteration yields
      // nothing.
      @Suppress("UNCHECKED_CAST")
      private fun stored(): Set<ExpressionTypeEntity> =
        RTget(this@ExpressionTypePopupEntityGeneratedImpl, entitySchema.infosAttr) as Set<ExpressionTypeEntity>? ?: emptySet()

      override val size: Int get() = stored().size

      // Returns false and writes nothing for a duplicate. Example: with {a, b} stored, add(a)
      // returns false, while add(c) writes {a, b, c} and returns true.
      override fun add(element: ExpressionTypeEntity): Boolean {
        val current = stored()
        if (element in current) return false
        RTset(this@ExpressionTypePopupEntityGeneratedImpl, entitySchema.infosAttr, current + element)
        return true
      }

      // contains, remove and clear inherited from AbstractMutableSet go through this iterator, so
      // their changes also reach the database.
      override fun iterator(): MutableIterator<ExpressionTypeEntity> = object : MutableIterator<ExpressionTypeEntity> {
        // Iterates a snapshot taken when the iterator is made; writes during iteration, including
        // its own remove, do not change what it yields.
        private val snapshot = stored().iterator()
        private var last: ExpressionTypeEntity? = null
        override fun hasNext(): Boolean = snapshot.hasNext()
        override fun next(): ExpressionTypeEntity = snapshot.next().also { last = it }
        override fun remove() {
          // checkNotNull throws IllegalStateException when remove comes before next, or twice for
          // one element.
          val element = checkNotNull(last)
          // Removes from the set stored now, not from the snapshot, so elements added since the
          // iterator was made are kept.
          RTset(this@ExpressionTypePopupEntityGeneratedImpl, entitySchema.infosAttr, stored() - element)
          last = null
        }
      }
    }
}

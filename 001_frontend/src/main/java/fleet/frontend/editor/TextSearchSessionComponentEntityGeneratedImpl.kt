/*
 * Backs TextSearchSessionComponentEntity with database attributes. Each of its seventeen
 * properties reads and writes the attribute whose id the schema holds. The properties come from
 * the search session, markup and component supertypes, plus the entity's own editor.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import andel.intervals.Intervals
import andel.lines.GutterWidget
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.Postline
import com.jetbrains.rhizomedb.RetractableEntity
import fleet.common.document.DocumentComponentEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.frontend.document.DocumentMarkupEntity
import noria.model.components.TextInputData
import noria.model.components.editor.MarkupData

/**
 * Only the casts to the generic Intervals types are unchecked; the others are ordinary checked
 * casts.
 */
@Suppress("UNCHECKED_CAST")
internal class TextSearchSessionComponentEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: TextSearchSessionComponentEntityGeneratedSchema,
) : BaseEntity(eid, TextSearchSessionComponentEntity::class, initialized), TextSearchSessionComponentEntity {
  /**
   * The type is nullable, so a missing value reads as null; gutterWidgets, inlays, interlines,
   * intervals and postlines are nullable in the same way.
   */
  override var currentQueryInHistory: String?
    get() = RTget(this, entitySchema.currentQueryInHistoryAttr) as String?
    set(value) = RTset(this, entitySchema.currentQueryInHistoryAttr, value)

  /**
   * For non-null types such as this one, the cast throws if RTget returns null.
   */
  override var debugName: String
    get() = RTget(this, entitySchema.debugNameAttr) as String
    set(value) = RTset(this, entitySchema.debugNameAttr, value)

  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) = RTset(this, entitySchema.documentAttr, value)

  /**
   * This is the editor whose search this is, and it is the only attribute the registrar declares
   * for this entity itself.
   */
  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) = RTset(this, entitySchema.editorAttr, value)

  override var findInputData: TextInputData
    get() = RTget(this, entitySchema.findInputDataAttr) as TextInputData
    set(value) = RTset(this, entitySchema.findInputDataAttr, value)

  override var gutterWidgets: Intervals<Long, GutterWidget>?
    get() = RTget(this, entitySchema.gutterWidgetsAttr) as Intervals<Long, GutterWidget>?
    set(value) = RTset(this, entitySchema.gutterWidgetsAttr, value)

  override var inlays: Intervals<Long, Inlay>?
    get() = RTget(this, entitySchema.inlaysAttr) as Intervals<Long, Inlay>?
    set(value) = RTset(this, entitySchema.inlaysAttr, value)

  override var interlines: Intervals<Long, Interline>?
    get() = RTget(this, entitySchema.interlinesAttr) as Intervals<Long, Interline>?
    set(value) = RTset(this, entitySchema.interlinesAttr, value)

  override var intervals: Intervals<Long, MarkupData>?
    get() = RTget(this, entitySchema.intervalsAttr) as Intervals<Long, MarkupData>?
    set(value) = RTset(this, entitySchema.intervalsAttr, value)

  /**
   * The cast unboxes the stored value to Int; layer comes from DocumentMarkupEntity.
   */
  override var layer: Int
    get() = RTget(this, entitySchema.layerAttr) as Int
    set(value) = RTset(this, entitySchema.layerAttr, value)

  /**
   * mode, rangeThreshold and searchStatus come from TextSearchSessionEntity, and query and
   * currentQueryInHistory from BaseTextSearch, per the registrar.
   */
  override var mode: SearchMode
    get() = RTget(this, entitySchema.modeAttr) as SearchMode
    set(value) = RTset(this, entitySchema.modeAttr, value)

  override var postlines: Intervals<Long, Postline>?
    get() = RTget(this, entitySchema.postlinesAttr) as Intervals<Long, Postline>?
    set(value) = RTset(this, entitySchema.postlinesAttr, value)

  /**
   * asComponent reads this on every document edit and passes it to doSearch along with the edit.
   */
  override var query: TextSearchQuery
    get() = RTget(this, entitySchema.queryAttr) as TextSearchQuery
    set(value) = RTset(this, entitySchema.queryAttr, value)

  override var rangeThreshold: TextSearchRangeThreshold
    get() = RTget(this, entitySchema.rangeThresholdAttr) as TextSearchRangeThreshold
    set(value) = RTset(this, entitySchema.rangeThresholdAttr, value)

  override var replaceInputData: TextInputData
    get() = RTget(this, entitySchema.replaceInputDataAttr) as TextInputData
    set(value) = RTset(this, entitySchema.replaceInputDataAttr, value)

  override var searchStatus: TextSearchStatus
    get() = RTget(this, entitySchema.searchStatusAttr) as TextSearchStatus
    set(value) = RTset(this, entitySchema.searchStatusAttr, value)

  /**
   * The cast unboxes to Long, so a count stored as a boxed Int would fail here with a
   * ClassCastException.
   */
  override var totalCount: Long
    get() = RTget(this, entitySchema.totalCountAttr) as Long
    set(value) = RTset(this, entitySchema.totalCountAttr, value)

}

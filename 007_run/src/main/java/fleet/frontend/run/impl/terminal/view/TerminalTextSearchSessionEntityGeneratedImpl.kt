/*
 * Backs a TerminalTextSearchSessionEntity with database attributes. Each property comes either
 * from TextSearchSessionEntity or from the terminal interface. It reads its attribute with RTget
 * and casts the result to the property's type. It writes the attribute with RTset, using the ids
 * held by the schema object.
 */
package fleet.frontend.run.impl.terminal.view

import andel.intervals.Intervals
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.run.api.output.EntityWithOutput
import fleet.frontend.editor.SearchMode
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.editor.TextSearchRangeThreshold
import fleet.frontend.editor.TextSearchStatus
import noria.model.components.TextInputData
import noria.model.components.editor.MarkupData

/**
 * The suppression covers the cast to Intervals<Long, MarkupData>, whose type arguments cannot be
 * checked at runtime.
 */
@Suppress("UNCHECKED_CAST")
internal class TerminalTextSearchSessionEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: TerminalTextSearchSessionEntityGeneratedSchema,
) : BaseEntity(eid, TerminalTextSearchSessionEntity::class, initialized), TerminalTextSearchSessionEntity {
  /**
   * Nullable: when no query is stored the read gives null, and the cast to String? lets it
   * through.
   */
  override var currentQueryInHistory: String?
    get() = RTget(this, entitySchema.currentQueryInHistoryAttr) as String?
    set(value) = RTset(this, entitySchema.currentQueryInHistoryAttr, value)

  override var findInputData: TextInputData
    get() = RTget(this, entitySchema.findInputDataAttr) as TextInputData
    set(value) = RTset(this, entitySchema.findInputDataAttr, value)

  /**
   * Null when no intervals are stored; the cast of the type arguments is unchecked, so a wrong
   * element type would show only where the intervals are used.
   */
  override var intervals: Intervals<Long, MarkupData>?
    get() = RTget(this, entitySchema.intervalsAttr) as Intervals<Long, MarkupData>?
    set(value) = RTset(this, entitySchema.intervalsAttr, value)

  override var mode: SearchMode
    get() = RTget(this, entitySchema.modeAttr) as SearchMode
    set(value) = RTset(this, entitySchema.modeAttr, value)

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
   * Cast straight to Long, so the stored value has to be a boxed Long.
   */
  override var totalCount: Long
    get() = RTget(this, entitySchema.totalCountAttr) as Long
    set(value) = RTset(this, entitySchema.totalCountAttr, value)

  /**
   * The one property that TerminalTextSearchSessionEntity declares itself. The session is deleted
   * along with the entity it refers to.
   */
  override var outputHolderEntity: EntityWithOutput
    get() = RTget(this, entitySchema.outputHolderEntityAttr) as EntityWithOutput
    set(value) = RTset(this, entitySchema.outputHolderEntityAttr, value)
}

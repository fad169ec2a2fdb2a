/*
 * Stores the document, the markup filter and the disabled ranges as database attributes. Each is
 * read with RTget plus a cast and written with RTset, using attribute ids from the schema.
 */
package fleet.frontend.document

import andel.intervals.Interval
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.DocumentEntity
import noria.model.components.editor.MarkupData

class DisabledMarkupIntervalsGeneratedImpl public constructor(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: DisabledMarkupIntervalsGeneratedSchema
) : BaseEntity(eid, DisabledMarkupIntervals::class, initialized),
    DisabledMarkupIntervals {
  /**
   * Overrides the document property that comes through DocumentComponentEntity, since
   * DisabledMarkupIntervals does not declare it.
   */
  public override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) {
      RTset(this, entitySchema.documentAttr, value)
    }

  /**
   * Generic type erasure means this cast checks only for a one-argument function. A stored
   * function with a different parameter type fails only when the filter is invoked.
   */
  public override var disableFilter: (Interval<Long, out MarkupData>) -> Boolean
    get() = RTget(this, entitySchema.disableFilterAttr) as (Interval<Long, out MarkupData>) -> Boolean
    set(value) {
      RTset(this, entitySchema.disableFilterAttr, value)
    }

  public override var disabledRanges: DisabledRanges
    get() = RTget(this, entitySchema.disabledRangesAttr) as DisabledRanges
    set(value) {
      RTset(this, entitySchema.disabledRangesAttr, value)
    }
}

/*
 * Exposes an expression markup entity as a Kotlin object holding only its id and entitySchema;
 * every getter reads its attribute through RTget and casts it, and every setter writes through
 * RTset. The ids are those of DocumentMarkupEntity and DocumentComponentEntity, which the
 * registrar binds to these properties.
 */
package fleet.frontend.code.extract

import andel.intervals.Intervals
import andel.lines.GutterWidget
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.Postline
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.DocumentEntity
import noria.model.components.editor.MarkupData

/**
 * The suppression covers the casts to Intervals with type arguments, which the runtime cannot
 * check: only the Intervals class is tested.
 */
@Suppress("UNCHECKED_CAST")
class ExpressionMarkupEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: ExpressionMarkupEntityGeneratedSchema,
) : BaseEntity(eid, ExpressionMarkupEntity::class, initialized), ExpressionMarkupEntity {
  /**
   * The non-null casts here and for document and layer throw if RTget yields null.
   */
  override var debugName: String
    get() = RTget(this, entitySchema.debugNameAttr) as String
    set(value) = RTset(this, entitySchema.debugNameAttr, value)

  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) = RTset(this, entitySchema.documentAttr, value)

  override var gutterWidgets: Intervals<Long, GutterWidget>?
    get() = RTget(this, entitySchema.gutterWidgetsAttr) as Intervals<Long, GutterWidget>?
    set(value) = RTset(this, entitySchema.gutterWidgetsAttr, value)

  override var inlays: Intervals<Long, Inlay>?
    get() = RTget(this, entitySchema.inlaysAttr) as Intervals<Long, Inlay>?
    set(value) = RTset(this, entitySchema.inlaysAttr, value)

  override var interlines: Intervals<Long, Interline>?
    get() = RTget(this, entitySchema.interlinesAttr) as Intervals<Long, Interline>?
    set(value) = RTset(this, entitySchema.interlinesAttr, value)

  /**
   * The interval sets are nullable and a null value passes the cast, so readers of intervals and
   * the other markup collections must handle null.
   */
  override var intervals: Intervals<Long, MarkupData>?
    get() = RTget(this, entitySchema.intervalsAttr) as Intervals<Long, MarkupData>?
    set(value) = RTset(this, entitySchema.intervalsAttr, value)

  override var layer: Int
    get() = RTget(this, entitySchema.layerAttr) as Int
    set(value) = RTset(this, entitySchema.layerAttr, value)

  override var postlines: Intervals<Long, Postline>?
    get() = RTget(this, entitySchema.postlinesAttr) as Intervals<Long, Postline>?
    set(value) = RTset(this, entitySchema.postlinesAttr, value)
}

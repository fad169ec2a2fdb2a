/*
 * Backs DocumentDaemonEntity with the database: each getter casts what RTget returns for its
 * attribute id in entitySchema, and each setter hands the value to RTset. The properties down to
 * postlines come through DocumentMarkupEntity and carry the document and the layers that
 * applyBatchesAndNovelty replaces in one change; the rest hold the subscription state that
 * fetchAnalysisResults and applyBatchesAndNovelty write.
 */
package fleet.frontend.code.daemon

import andel.intervals.Intervals
import andel.lines.GutterWidget
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.Postline
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.code.daemon.DaemonService
import fleet.common.document.DocumentEntity
import fleet.protocol.code.daemon.DaemonApi
import noria.model.components.editor.MarkupData

/**
 * Every property reads and writes its attribute of entitySchema; nothing is held in the object.
 */
internal class DocumentDaemonEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: DocumentDaemonEntityGeneratedSchema,
) : BaseEntity(eid, DocumentDaemonEntity::class, initialized), DocumentDaemonEntity {
  /**
   * A non-null cast: a null from RTget here throws instead of returning null; daemonWorkers finds
   * a document's daemons by this attribute.
   */
  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) = RTset(this, entitySchema.documentAttr, value)

  override var debugName: String
    get() = RTget(this, entitySchema.debugNameAttr) as String
    set(value) = RTset(this, entitySchema.debugNameAttr, value)

  /**
   * Rebuilt from code vision's custom gutter widgets, each interval keyed by its index in that
   * flattened list rather than by a highlight id.
   */
  override var gutterWidgets: Intervals<Long, GutterWidget>?
    get() = RTget(this, entitySchema.gutterWidgetsAttr) as Intervals<Long, GutterWidget>?
    set(value) = RTset(this, entitySchema.gutterWidgetsAttr, value)

  /**
   * The old value is read before it is replaced and given to updateInlayHints, with null taken as
   * an empty set.
   */
  override var inlays: Intervals<Long, Inlay>?
    get() = RTget(this, entitySchema.inlaysAttr) as Intervals<Long, Inlay>?
    set(value) = RTset(this, entitySchema.inlaysAttr, value)

  /**
   * Read before it is replaced so that updateInterlineLayout gets both the old and the new code
   * vision lines.
   */
  override var interlines: Intervals<Long, Interline>?
    get() = RTget(this, entitySchema.interlinesAttr) as Intervals<Long, Interline>?
    set(value) = RTset(this, entitySchema.interlinesAttr, value)

  /**
   * Holds both problem markup and semantic highlights; unlike the other layers it is built with
   * keepingCollapsed.
   */
  override var intervals: Intervals<Long, MarkupData>?
    get() = RTget(this, entitySchema.intervalsAttr) as Intervals<Long, MarkupData>?
    set(value) = RTset(this, entitySchema.intervalsAttr, value)

  override var layer: Int
    get() = RTget(this, entitySchema.layerAttr) as Int
    set(value) = RTset(this, entitySchema.layerAttr, value)

  /**
   * Only markups that have a description become postlines.
   */
  override var postlines: Intervals<Long, Postline>?
    get() = RTget(this, entitySchema.postlinesAttr) as Intervals<Long, Postline>?
    set(value) = RTset(this, entitySchema.postlinesAttr, value)

  /**
   * fetchAnalysisResults sets it before applying, and applyBatchesAndNovelty resets it to null in
   * the same change that applies the results.
   */
  override var cachedBatchesToApply: List<DaemonApi.Highlight>?
    get() = RTget(this, entitySchema.cachedBatchesToApplyAttr) as List<DaemonApi.Highlight>?
    set(value) = RTset(this, entitySchema.cachedBatchesToApplyAttr, value)

  /**
   * The nullable cast keeps null apart from a novelty of zero.
   */
  override var cachedNoveltyToApply: Long?
    get() = RTget(this, entitySchema.cachedNoveltyToApplyAttr) as Long?
    set(value) = RTset(this, entitySchema.cachedNoveltyToApplyAttr, value)

  /**
   * daemonWorkers matches an existing entity to its service by comparing this value.
   */
  override var daemonService: DaemonService
    get() = RTget(this, entitySchema.daemonServiceAttr) as DaemonService
    set(value) = RTset(this, entitySchema.daemonServiceAttr, value)

  /**
   * Set to the document's edit log timestamp in the same change that sets lastNovelty.
   */
  override var documentTimestampOfLastNovelty: Long
    get() = RTget(this, entitySchema.documentTimestampOfLastNoveltyAttr) as Long
    set(value) = RTset(this, entitySchema.documentTimestampOfLastNoveltyAttr, value)

  override var error: String?
    get() = RTget(this, entitySchema.errorAttr) as String?
    set(value) = RTset(this, entitySchema.errorAttr, value)

  /**
   * Set to true by every applyBatchesAndNovelty that finds the entity still existing.
   */
  override var finished: Boolean
    get() = RTget(this, entitySchema.finishedAttr) as Boolean
    set(value) = RTset(this, entitySchema.finishedAttr, value)

  /**
   * The novelty passed to the last applyBatchesAndNovelty that found the entity.
   */
  override var lastNovelty: Long
    get() = RTget(this, entitySchema.lastNoveltyAttr) as Long
    set(value) = RTset(this, entitySchema.lastNoveltyAttr, value)
}

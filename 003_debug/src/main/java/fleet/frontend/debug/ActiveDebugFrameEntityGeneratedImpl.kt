/*
 * Implements ActiveDebugFrameEntity, including the markup and document properties it inherits, as
 * accessors over a database entity identified by eid. Every getter reads its attribute through
 * RTget, using the attribute object held by entitySchema, and casts the result to the declared
 * type. Every setter writes through RTget's counterpart RTset with that same attribute. No
 * property value is cached in the instance, so each read returns whatever RTget yields at that
 * moment.
 */
package fleet.frontend.debug

import andel.intervals.Intervals
import andel.lines.GutterWidget
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.Postline

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentRetainerEntity
import fleet.frontend.navigation.ViewEntity

import noria.model.components.editor.MarkupData

/**
 * entitySchema supplies one attribute per property, and the constructor forwards eid, the
 * interface class and initialized to BaseEntity.
 */
class ActiveDebugFrameEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: ActiveDebugFrameEntityGeneratedSchema) : BaseEntity(eid, ActiveDebugFrameEntity::class, initialized), ActiveDebugFrameEntity  {
  override var activeFrame: DebugStackFrameEntity
    get() = RTget(this, entitySchema.activeFrameAttr) as DebugStackFrameEntity
    set(value) { RTset(this, entitySchema.activeFrameAttr, value) }
  override var documentRetainer: DocumentRetainerEntity
    get() = RTget(this, entitySchema.documentRetainerAttr) as DocumentRetainerEntity
    set(value) { RTset(this, entitySchema.documentRetainerAttr, value) }
  /**
   * frameKey is stored under keyAttr rather than an attribute named after the property, and the
   * cast checks only that the value is a Pair, since its type arguments are erased at runtime.
   */
  override var frameKey: Pair<ViewEntity<*>, DebugSessionEntity>
    get() = RTget(this, entitySchema.keyAttr) as Pair<ViewEntity<*>, DebugSessionEntity>
    set(value) { RTset(this, entitySchema.keyAttr, value) }
  /**
   * The nullable casts here and on the other interval-valued properties let a null result from
   * RTget read as null instead of failing.
   */
  override var gutterWidgets: Intervals<Long, GutterWidget>?
    get() = RTget(this, entitySchema.gutterWidgetsAttr) as Intervals<Long, GutterWidget>?
    set(value) { RTset(this, entitySchema.gutterWidgetsAttr, value) }
  override var inlays: Intervals<Long, Inlay>?
    get() = RTget(this, entitySchema.inlaysAttr) as Intervals<Long, Inlay>?
    set(value) { RTset(this, entitySchema.inlaysAttr, value) }
  override var interlines: Intervals<Long, Interline>?
    get() = RTget(this, entitySchema.interlinesAttr) as Intervals<Long, Interline>?
    set(value) { RTset(this, entitySchema.interlinesAttr, value) }
  override var intervals: Intervals<Long, MarkupData>?
    get() = RTget(this, entitySchema.intervalsAttr) as Intervals<Long, MarkupData>?
    set(value) { RTset(this, entitySchema.intervalsAttr, value) }
  /**
   * Non-null casts such as this one throw if RTget yields null.
   */
  override var layer: Int
    get() = RTget(this, entitySchema.layerAttr) as Int
    set(value) { RTset(this, entitySchema.layerAttr, value) }
  override var postlines: Intervals<Long, Postline>?
    get() = RTget(this, entitySchema.postlinesAttr) as Intervals<Long, Postline>?
    set(value) { RTset(this, entitySchema.postlinesAttr, value) }
  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) { RTset(this, entitySchema.documentAttr, value) }
  override var debugName: String
    get() = RTget(this, entitySchema.debugNameAttr) as String
    set(value) { RTset(this, entitySchema.debugNameAttr, value) }
}

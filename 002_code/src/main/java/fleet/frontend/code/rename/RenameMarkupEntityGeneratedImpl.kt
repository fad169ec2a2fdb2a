/*
 * Implements RenameMarkupEntity as a rhizomedb entity whose properties are stored as attributes
 * instead of fields. Each getter calls RTget with the attribute id kept in entitySchema and casts
 * the result to the declared type. Each setter passes the new value to RTset under the same id.
 * The object itself keeps only its eid, its initialized flag and the schema it was created with.
 */
package fleet.frontend.code.rename

import andel.intervals.Intervals
import andel.lines.GutterWidget
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.Postline

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

/**
 * Passes eid and initialized to BaseEntity, with RenameMarkupEntity as the type; entitySchema
 * supplies every attribute id.
 */
public class RenameMarkupEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: fleet.frontend.code.rename.RenameMarkupEntityGeneratedSchema) : BaseEntity(eid = eid, type = fleet.frontend.code.rename.RenameMarkupEntity::class, initialized = initialized), fleet.frontend.code.rename.RenameMarkupEntity {

  override var document: fleet.common.document.DocumentEntity
    get() {
      // If a value of another type is stored under documentAttr, this cast throws
      // ClassCastException.
      return (RTget(entitySchema.documentAttr) as fleet.common.document.DocumentEntity)
    }
    set(`value`) {
      RTset(entitySchema.documentAttr, `value`)
    }

  override var debugName: String
    get() {
      return (RTget(entitySchema.debugNameAttr) as String)
    }
    set(`value`) {
      RTset(entitySchema.debugNameAttr, `value`)
    }

  /**
   * The interval-valued properties are nullable, so a null stored value passes the cast and comes
   * back as null.
   */
  override var gutterWidgets: Intervals<Long, GutterWidget>?
    get() {
      return (RTget(entitySchema.gutterWidgetsAttr) as Intervals<Long, GutterWidget>?)
    }
    set(`value`) {
      RTset(entitySchema.gutterWidgetsAttr, `value`)
    }

  override var inlays: Intervals<Long, Inlay>?
    get() {
      return (RTget(entitySchema.inlaysAttr) as Intervals<Long, Inlay>?)
    }
    set(`value`) {
      RTset(entitySchema.inlaysAttr, `value`)
    }

  override var interlines: Intervals<Long, Interline>?
    get() {
      return (RTget(entitySchema.interlinesAttr) as Intervals<Long, Interline>?)
    }
    set(`value`) {
      RTset(entitySchema.interlinesAttr, `value`)
    }

  override var intervals: Intervals<Long, noria.model.components.editor.MarkupData>?
    get() {
      return (RTget(entitySchema.intervalsAttr) as Intervals<Long, noria.model.components.editor.MarkupData>?)
    }
    set(`value`) {
      RTset(entitySchema.intervalsAttr, `value`)
    }

  override var layer: Int
    get() {
      // layer is a non-null Int, so a null stored value would make this cast throw.
      return (RTget(entitySchema.layerAttr) as Int)
    }
    set(`value`) {
      RTset(entitySchema.layerAttr, `value`)
    }

  override var postlines: Intervals<Long, Postline>?
    get() {
      return (RTget(entitySchema.postlinesAttr) as Intervals<Long, Postline>?)
    }
    set(`value`) {
      RTset(entitySchema.postlinesAttr, `value`)
    }
}

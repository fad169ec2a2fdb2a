/*
 * Runtime class behind PlaceCollectionInterlineEntity. Each property reads and writes storage
 * through one attribute id held by the schema object that created it. This covers three attributes
 * from EditorInterlineEntity and two of its own.
 */
package fleet.frontend.places

import andel.lines.LineBasedHeight

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.EditorEntity
import fleet.common.places.PlaceCollectionEntity

/**
 * Implementation of [PlaceCollectionInterlineEntity] interface
 */
internal class PlaceCollectionInterlineEntityGeneratedImpl(eid: Int,
                                                           initialized: Boolean,
                                                           val entitySchema: PlaceCollectionInterlineEntityGeneratedSchema) : BaseEntity(eid, PlaceCollectionInterlineEntity::class, initialized), PlaceCollectionInterlineEntity {
  /**
   * Inherited editor reference, which the getter casts back to EditorEntity.
   */
  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(`value`) {
      RTset(this, entitySchema.editorAttr, value)
    }

  /**
   * The getter reads the value as Number and then calls toLong, so a value stored as an Int still
   * comes back as a Long.
   */
  override var interlineId: Long
    get() = (RTget(this, entitySchema.interlineIdAttr) as Number).toLong()
    set(`value`) {
      RTset(this, entitySchema.interlineIdAttr, value)
    }

  /**
   * Returns the stored LineBasedHeight as is, with only a type cast.
   */
  override var lineBasedHeight: LineBasedHeight
    get() = RTget(this, entitySchema.lineBasedHeightAttr) as LineBasedHeight
    set(`value`) {
      RTset(this, entitySchema.lineBasedHeightAttr, value)
    }

  /**
   * The nullable cast lets a stored null pass through. Because of type erasure, the pair's Long
   * and Int arguments are not checked when it is read.
   */
  override var codeVisionId: Pair<Long,Int>?
    get() = RTget(this, entitySchema.codeVisionIdAttr) as Pair<Long,Int>?
    set(`value`) {
      RTset(this, entitySchema.codeVisionIdAttr, value)
    }

  /**
   * A non-null reference, whose attribute is declared with cascade deletion by the registrar.
   */
  override var placeCollection: PlaceCollectionEntity
    get() = RTget(this, entitySchema.placeCollectionAttr) as PlaceCollectionEntity
    set(`value`) {
      RTset(this, entitySchema.placeCollectionAttr, value)
    }
}

/*
 * Implements ParameterInfoEntity on top of BaseEntity, with every property stored as an attribute
 * taken from the supplied schema. Each getter reads through RTget and casts the raw value to the
 * declared type. Each setter writes through RTset, passing the value as Any?. The popup's
 * document, editor, anchor and point are backed the same way as the parameter-info fields.
 */
package fleet.frontend.code.parameter

import androidx.compose.ui.unit.DpOffset
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.code.parameter.ParameterInfoService
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.protocol.code.parameterInfo.ParameterInfoResult

/**
 * entitySchema supplies the attribute handles; the entity registers with
 * ParameterInfoEntity::class as its class.
 */
class ParameterInfoEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: ParameterInfoEntityGeneratedSchema) : BaseEntity(eid, entityClass = ParameterInfoEntity::class, initialized), ParameterInfoEntity {
  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) {
      RTset(this, entitySchema.documentAttr, value as Any?)
    }
  
  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) {
      RTset(this, entitySchema.editorAttr, value as Any?)
    }
  
  override var anchor: LocalAnchor
    get() = RTget(this, entitySchema.anchorAttr) as LocalAnchor
    set(value) {
      RTset(this, entitySchema.anchorAttr, value as Any?)
    }
  
  /**
   * The nullable cast lets an unset point read back as null instead of failing.
   */
  override var point: DpOffset?
    get() = RTget(this, entitySchema.pointAttr) as DpOffset?
    set(value) {
      RTset(this, entitySchema.pointAttr, value as Any?)
    }
  
  /**
   * Generic erasure means this cast checks only that the value is a List, not the type of its
   * elements.
   */
  override var infos: List<ParameterInfoResult>
    get() = RTget(this, entitySchema.infosAttr) as List<ParameterInfoResult>
    set(value) {
      RTset(this, entitySchema.infosAttr, value as Any?)
    }
  
  /**
   * Null here means no service is referenced, so no cascade delete applies through this attribute.
   */
  override var parameterInfoService: ParameterInfoService?
    get() = RTget(this, entitySchema.parameterInfoServiceAttr) as ParameterInfoService?
    set(value) {
      RTset(this, entitySchema.parameterInfoServiceAttr, value as Any?)
    }
  
  /**
   * The non-null Boolean cast throws if the stored value is null.
   */
  override var showAll: Boolean
    get() = RTget(this, entitySchema.showAllAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.showAllAttr, value as Any?)
    }
}

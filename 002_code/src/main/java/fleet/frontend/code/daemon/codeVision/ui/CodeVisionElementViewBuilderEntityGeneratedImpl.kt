/*
 * Entity implementation that keeps neither property in a field: each getter and setter goes
 * through RTget or RTset with the attribute id held by the shared schema object.
 */
package fleet.frontend.code.daemon.codeVision.ui

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.protocol.code.daemon.DaemonApi
import kotlin.reflect.KClass

class CodeVisionElementViewBuilderEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: CodeVisionElementViewBuilderEntityGeneratedSchema) : BaseEntity(eid, CodeVisionElementViewBuilderEntity::class, initialized), CodeVisionElementViewBuilderEntity {
  /**
   * The read value is cast back to the builder type, but the generic argument is erased, so it is
   * not checked at runtime.
   */
  override var builder: CodeVisionElementViewBuilder<DaemonApi.CodeVisionElementData>
    get() = RTget(this, entitySchema.builderAttr) as CodeVisionElementViewBuilder<DaemonApi.CodeVisionElementData>
    set(value) {
      RTset(this, entitySchema.builderAttr, value)
    }

  override var kClass: KClass<*>
    get() = RTget(this, entitySchema.kClassAttr) as KClass<*>
    set(value) {
      RTset(this, entitySchema.kClassAttr, value)
    }
}

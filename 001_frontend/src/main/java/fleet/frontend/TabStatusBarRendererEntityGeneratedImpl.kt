/*
 * Implements the status-bar renderer entity by keeping each property in a database attribute.
 * Values are read with RTget and written with RTset, using the ids from the generated schema.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import kotlin.reflect.KClass

import noria.NoriaContext

public class TabStatusBarRendererEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: TabStatusBarRendererEntityGeneratedSchema)
  : TabStatusBarRendererEntity, BaseEntity(eid, TabStatusBarRendererEntity::class, initialized)
{
  override var kClass: KClass<*>
    get() = this.RTget(entitySchema.kClassAttr) as KClass<*>
    set(v) = this.RTset(entitySchema.kClassAttr, v)
  
  override var renderer: Function2<NoriaContext, Entity, Unit>
    get() = this.RTget(entitySchema.rendererAttr) as Function2<NoriaContext, Entity, Unit>
    set(v) = this.RTset(entitySchema.rendererAttr, v)
  
}

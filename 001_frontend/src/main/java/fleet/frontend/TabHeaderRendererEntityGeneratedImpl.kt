/*
 * Implements the header renderer entity by keeping each property in a database attribute. Every
 * getter and setter goes through RTget or RTset, using the attribute id held in the schema the
 * registrar built.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.frontend.layout.ViewHeaderState

import kotlin.reflect.KClass

import noria.NoriaContext

public class TabHeaderRendererEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: TabHeaderRendererEntityGeneratedSchema)
  : TabHeaderRendererEntity, BaseEntity(eid, TabHeaderRendererEntity::class, initialized)
{
  override var kClass: KClass<*>
    get() = this.RTget(entitySchema.kClassAttr) as KClass<*>
    set(v) = this.RTset(entitySchema.kClassAttr, v)
  
  override var renderer: Function4<NoriaContext, Entity, ViewHeaderState, Boolean, Unit>
    get() = this.RTget(entitySchema.rendererAttr) as Function4<NoriaContext, Entity, ViewHeaderState, Boolean, Unit>
    set(v) = this.RTset(entitySchema.rendererAttr, v)
  
}

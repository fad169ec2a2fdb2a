/*
 * Holds both attribute ids and creates implementation instances that share this schema to reach
 * their attributes.
 */
package fleet.frontend.code.daemon.codeVision.ui

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class CodeVisionElementViewBuilderEntityGeneratedSchema (val builderAttr: Long, val kClassAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = CodeVisionElementViewBuilderEntityGeneratedImpl(eid, initialized, this)
}

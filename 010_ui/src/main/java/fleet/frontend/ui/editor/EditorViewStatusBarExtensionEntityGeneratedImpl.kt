/*
 * Implements the entity's properties as reads and writes of database attributes, using the
 * attribute ids that the schema object received when the registrar built it. The entity id and the
 * initialized flag go straight to BaseEntity.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class EditorViewStatusBarExtensionEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: EditorViewStatusBarExtensionEntityGeneratedSchema) : BaseEntity(eid, EditorViewStatusBarExtensionEntity::class, initialized), EditorViewStatusBarExtensionEntity {
  /**
   * Reads the bar attribute and casts it to NavigationBar, so a stored value of any other type
   * fails at the cast.
   */
  override var bar: NavigationBar
    get() = RTget(this, entitySchema.barAttr) as NavigationBar
    set(value) {
      RTset(this, entitySchema.barAttr, value)
    }
  /**
   * Goes through the key attribute id in the same way as bar does.
   */
  override var key: EditorViewStatusBarExtensionKeys
    get() = RTget(this, entitySchema.keyAttr) as EditorViewStatusBarExtensionKeys
    set(value) {
      RTset(this, entitySchema.keyAttr, value)
    }
}

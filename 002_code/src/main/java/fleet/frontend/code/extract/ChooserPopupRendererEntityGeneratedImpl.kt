/*
 * Implements ChooserPopupRendererEntity as a database entity whose properties keep no field of
 * their own: each reads and writes through RTget and RTset, keyed by an attribute id from the
 * schema object passed in at construction.
 */
package fleet.frontend.code.extract

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import noria.NoriaContext
import noria.ui.components.list.ListModel
import kotlin.reflect.KClass

class ChooserPopupRendererEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  entitySchema: ChooserPopupRendererEntityGeneratedSchema
) : BaseEntity(eid, ChooserPopupRendererEntity::class, initialized), ChooserPopupRendererEntity {
  public val entitySchema: ChooserPopupRendererEntityGeneratedSchema = entitySchema

  /**
   * RTget returns an untyped value, so the cast restores the declared type and throws
   * ClassCastException if the stored value is of another type.
   */
  public override var kClass: KClass<*>
    get() = RTget(this, entitySchema.kClassAttr) as KClass<*>
    set(`value`) {
      RTset(this, entitySchema.kClassAttr, `value`)
    }

  public override var renderer: @androidx.compose.runtime.Composable (noria.NoriaContext, ChooserPopupEntity<*>) -> ListModel<*>
    get() = RTget(this, entitySchema.rendererAttr) as @androidx.compose.runtime.Composable (noria.NoriaContext, ChooserPopupEntity<*>) -> ListModel<*>
    set(`value`) {
      RTset(this, entitySchema.rendererAttr, `value`)
    }
}

/*
 * Implements PreviewRenderEntity on BaseEntity with no fields of its own: every getter reads and
 * every setter writes through RTget and RTset, keyed by the attribute id held in the schema it was
 * created with.
 */
package fleet.frontend

import androidx.compose.ui.focus.FocusRequester
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import kotlin.Unit
import kotlin.reflect.KClass
import noria.NoriaContext

class PreviewRenderEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    val entitySchema: PreviewRenderEntityGeneratedSchema,
) : BaseEntity(eid, PreviewRenderEntity::class, initialized), PreviewRenderEntity {
        override var kClass : KClass<*>
            get() = RTget(this, entitySchema.kClassAttr) as KClass<*>
            set(kc) { RTset(this, entitySchema.kClassAttr, kc) }
  override var renderer : Function3<NoriaContext, Entity, FocusRequester, Unit>
            get() = RTget(this, entitySchema.rendererAttr) as Function3<NoriaContext, Entity, FocusRequester, Unit>
            set(value) { RTset(this, entitySchema.rendererAttr, value) }}

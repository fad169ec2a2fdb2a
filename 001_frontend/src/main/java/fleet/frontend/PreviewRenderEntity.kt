/*
 * Declares the entity pairing a class, marked @Unique, with a renderer that draws an entity in a
 * NoriaContext given a FocusRequester.
 */
package fleet.frontend

import androidx.compose.ui.focus.FocusRequester
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import kotlin.Unit
import kotlin.reflect.KClass
import noria.NoriaContext

interface PreviewRenderEntity : LegacyEntity {
  @Unique
  var kClass : KClass<*>
  
  var renderer : Function3<NoriaContext, Entity, FocusRequester, Unit>
}

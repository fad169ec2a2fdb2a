/*
 * Declares a legacy entity that pairs a class with a renderer. The renderer is called with a
 * handler scope, a terminal text overlay entity and a map keyed by DnDRoot.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.frontend.run.impl.terminal.view.TerminalTextOverlayEntity
import fleet.util.openmap.BoundedOpenMap
import kotlin.reflect.KClass
import noria.ui.components.DnDRoot
import noria.ui.events.HandlerScope

interface TerminalInterlineDndHandlerEntity : LegacyEntity {
  @Unique
  var kClass: KClass<*>

  var renderer: (HandlerScope, TerminalTextOverlayEntity, BoundedOpenMap<DnDRoot, Any>) -> Unit
}

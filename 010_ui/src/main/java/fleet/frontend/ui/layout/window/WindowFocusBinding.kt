package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.takeIfExists
import fleet.frontend.layout.WindowEntity
import noria.ReadScope

// Reads the eid of the window's focused child, if the window still exists.
internal fun WindowEntity.focusedChildEid(): ReadScope.() -> Any? = {
    this@focusedChildEid.takeIfExists()?.focusedChild?.eid
}

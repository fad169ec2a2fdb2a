package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.show

// Shows the given layout entity as the focused child of the window.
internal fun focusedChildShow(layoutEntity: LayoutEntity, windowEntity: WindowEntity): ChangeScope.() -> Unit = {
    show(layoutEntity, ShowOpts(
        setFocusedChild = true,
        focusedSourceWindow = windowEntity,
    ))
}

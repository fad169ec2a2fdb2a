package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.takeIfExists
import fleet.frontend.layout.SplitPanelEntity
import noria.ReadScope

/**
 * Yields the focused child's eid, the same kind of key passed to focusBindingGroup.
 */
internal class FocusBindingEid(private val splitPanelEntity: SplitPanelEntity) : (ReadScope) -> Int? {
    override fun invoke(scope: ReadScope): Int? {
        // null once the panel no longer exists or has no focused child
        return splitPanelEntity.takeIfExists()?.focusedChild?.eid
    }
}

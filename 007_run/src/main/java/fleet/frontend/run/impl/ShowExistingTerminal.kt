/*
 * Change callback that shows an already open terminal view in a given window and requests focus
 * for it.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.show
import fleet.frontend.navigation.ViewEntity

class ShowExistingTerminal(private val existinTerminal: ViewEntity<*>, private val windowEntity: WindowEntity) : (ChangeScope) -> Unit {
    override fun invoke(change: ChangeScope) {
        // Either entity may be gone by the time this runs, and then nothing is shown at all.
        if (existinTerminal.exists() && windowEntity.exists()) {
            change.show(existinTerminal as LayoutEntity, ShowOpts(requestFocus = true, window = windowEntity))
        }
    }
}

/*
 * Wraps storeCurrentLayout in a no-argument callback bound to one LocalStorage.
 */
package fleet.frontend.layout.recovery

import fleet.dock.api.LocalStorage

internal fun storeCurrentLayoutAction(localStorage: LocalStorage): () -> Unit {
    return {
        storeCurrentLayout(localStorage)
    }
}

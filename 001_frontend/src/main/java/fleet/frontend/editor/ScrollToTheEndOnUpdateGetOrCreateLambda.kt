/*
 * Passes each entity straight to the wrapped function f, adding nothing.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity

class ScrollToTheEndOnUpdateGetOrCreateLambda(private val f: (LegacyEntity) -> Unit) : (LegacyEntity) -> Unit {
    override fun invoke(it: LegacyEntity) {
        f(it)
    }
}

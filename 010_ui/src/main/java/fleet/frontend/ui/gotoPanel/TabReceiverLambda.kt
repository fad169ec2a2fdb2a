/*
 * A shared no-op NoriaContext callback. Being an object, every use gets the same instance.
 */
package fleet.frontend.ui.gotoPanel

import noria.NoriaContext

// Renders nothing.
internal object TabReceiverLambda : Function1<NoriaContext, Unit> {
    override fun invoke(receiver: NoriaContext) {
    }
}

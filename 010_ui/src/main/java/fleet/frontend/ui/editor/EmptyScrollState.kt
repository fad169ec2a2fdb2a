/*
 * Factory that returns ScrollState.empty(), for use where a scroll-state initializer is expected.
 */
package fleet.frontend.ui.editor

import noria.ui.core.ScrollState

internal object EmptyScrollState : Function0<noria.ui.core.ScrollState> {
	override fun invoke(): ScrollState {
		return ScrollState.empty()
	}
}

/*
 * Supplies false as the initial value of a Boolean state.
 */
package fleet.frontend.ui.editor

import kotlin.jvm.functions.Function0

internal object FirstHoveredInit : Function0<Boolean> {
  override fun invoke(): Boolean = false
}

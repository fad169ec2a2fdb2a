/*
 * Initial value for a hovered-line state: no line (null) and false.
 */
package fleet.frontend.ui.editor

import kotlin.jvm.functions.Function0

internal object HoveredLineWidgetInit : Function0<Pair<Long?, Boolean>> {
  override fun invoke(): Pair<Long?, Boolean> = Pair(null, false)
}

/*
 * Maps an Input to its presentable name, as a function object.
 */
package fleet.frontend.ui.menu

import noria.ui.events.Input

internal object InputPresentableNameMapper: Function1<Input, CharSequence> {
  override fun invoke(
    p1: Input
  ): CharSequence = p1.presentableName
}

package fleet.frontend.lang

import noria.model.ActionBuilder
import noria.model.Presenter

/**
 * An action written as an object: [make] builds its presenter. It can stand wherever an
 * `ActionBuilder.() -> Presenter` is wanted.
 */
abstract class ActionBuilding : (ActionBuilder) -> Presenter {
  abstract fun ActionBuilder.make(): Presenter

  override fun invoke(actionBuilder: ActionBuilder): Presenter = actionBuilder.make()
}

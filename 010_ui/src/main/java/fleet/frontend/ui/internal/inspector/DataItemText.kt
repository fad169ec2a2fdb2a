/*
 * Renders one focus data value as a line indented four spaces.
 */
package fleet.frontend.ui.internal.inspector

import noria.model.ActionContext

internal object DataItemText : (ActionContext.Data<Any?>) -> CharSequence {
    override fun invoke(data: ActionContext.Data<Any?>): CharSequence = "    $data"
}

/*
 * Suspending effect that passes the list model, and a ListActions built on it, to the
 * onRenderLastItem callback. The model comes from a shared Ref that other code fills in, so it
 * must be set before this effect runs.
 */
package fleet.frontend.ui.gotoPanel

import kotlin.jvm.internal.Ref
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListModel
import noria.ui.core.OffshoreContext

internal class ListWithPreviewLastItemEffect(
  private val onRenderLastItem: (ListModel<*>?, ListActions<*>) -> Unit,
  private val listModel: Ref.ObjectRef<ListModel<*>?>,
) : suspend (OffshoreContext) -> Unit {
  /**
   * The Ref is read once for each argument. Either read throws if the Ref is still null.
   */
  override suspend fun invoke(offshoreContext: OffshoreContext) {
    // the list model is assigned late, reading it before that fails like a lateinit property
    onRenderLastItem(
      listModel.element ?: throw UninitializedPropertyAccessException("lateinit property listModel has not been initialized"),
      ListActions(listModel.element ?: throw UninitializedPropertyAccessException("lateinit property listModel has not been initialized"))
    )
  }
}

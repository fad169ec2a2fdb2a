/*
 * Wraps an item renderer for a list. When a last-item callback is given, the row whose key equals
 * the key of the final item also launches ListWithPreviewLastItemEffect through launchOnce.
 */
package fleet.frontend.ui.gotoPanel

import fleet.compose.theme.launchOnce
import kotlin.jvm.internal.Ref
import noria.NoriaContext
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.ListModel
import noria.ui.components.list.ListActions

internal class ListWithPreviewLastItemRender(
  private val onRenderLastItem: ((ListModel<*>?, ListActions<*>) -> Unit)?,
  private val keyFn: (NoriaContext, Any?) -> Any?,
  private val items: List<Any?>,
  private val itemContent: (NoriaContext, Any?, ListItemOpts) -> Unit,
  private val listModel: Ref.ObjectRef<ListModel<*>?>,
) : (NoriaContext, Any?, ListItemOpts) -> Unit {
  override fun invoke(scope: NoriaContext, item: Any?, opts: ListItemOpts) {
    // Keys are compared, not items. items.last() needs a non-empty list. If keyFn gives every item
    // the same key, every row counts as the last one.
    if (onRenderLastItem != null && keyFn(scope, item) == keyFn(scope, items.last())) {
      noria.impl.Runtime.enterScope(scope, 921)
      launchOnce(scope, ListWithPreviewLastItemEffect(onRenderLastItem = onRenderLastItem, listModel = listModel))
      noria.impl.Runtime.exitScope(scope)
    }
    // Every item is drawn with the wrapped renderer, whether or not the effect was launched.
    itemContent(scope, item, opts)
  }
}

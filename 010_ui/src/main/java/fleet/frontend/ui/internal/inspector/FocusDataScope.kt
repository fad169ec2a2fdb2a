/*
 * Acts as the focus data context handed to a data node, so whatever the node puts lands in a map
 * owned by the caller, which can then be read back or printed.
 */
package fleet.frontend.ui.internal.inspector

import fleet.compose.foundation.FocusDataContext
import fleet.util.bifurcan.List
import noria.ReadScope
import noria.model.ActionContext
import noria.model.FocusDataKey
import noria.model.getWeighted
import noria.model.putWeighted
import noria.ui.core.FocusNode

// Collects the focus data provided by a node into the given map, weighted by the node's layer.
class FocusDataScope internal constructor(
    private val map: MutableMap<FocusDataKey<*, *>, List<ActionContext.Data<Any?>>>,
    private val focusNode: FocusNode
) : ReadScope by ReadScope.empty, FocusDataContext {
    override fun <FocusDataType : Any, AggregateType : Any> put(
        key: FocusDataKey<FocusDataType, AggregateType>,
        value: FocusDataType
    ) {
        // The node's layer index is passed as the weight on every put.
        map.putWeighted(key, value, focusNode.layerIndex, 1)
    }

    override fun <FocusDataType : Any, AggregateType : Any> get(key: FocusDataKey<FocusDataType, AggregateType>): AggregateType? {
        // Returns the weighted lookup's value cast to the caller's aggregate type, or null when
        // the lookup yields nothing.
        @Suppress("UNCHECKED_CAST")
        return map.getWeighted(key)?.value as AggregateType?
    }
}

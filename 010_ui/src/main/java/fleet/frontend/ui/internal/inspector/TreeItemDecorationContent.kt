/*
 * Builds the label and tooltip for one row of the focus tree inspector. It first picks a pair per
 * node kind: a short title shown in the row and extra detail shown only in the tooltip. Detached
 * nodes then get a prefix and a refresh hint, a colour is picked from the node's state, and
 * withTooltip draws the result with TooltipContent as the visible part.
 */
package fleet.frontend.ui.internal.inspector

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.graphics.Color
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.withTooltip
import fleet.util.bifurcan.List
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.FocusDataKey
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts
import noria.ui.core.FocusNode

internal class TreeItemDecorationContent(private val focusNode: FocusNode) :
    (RowScope, TreePath, TreeItemOpts, ItemCellColors) -> Unit {
    override fun invoke(
        treeItemDecoration: RowScope,
        path: TreePath,
        opts: TreeItemOpts,
        colors: ItemCellColors
    ) {
        // first is the row title; second is the tooltip detail appended after the location.
        val focusText = when (focusNode) {
            is FocusNode.Transparent -> {
                // Transparent nodes list their metadata; an empty map gives an empty detail
                // instead of an empty brace block.
                val entries = focusNode.meta.asMap().entries
                "[${focusNode.debugName} (${entries.size})] ${focusNode.debugLocation.trimmedLocation()}" to if (entries.isEmpty()) {
                    ""
                } else {
                    entries.joinToString(prefix = "\n{\n", separator = "\n", postfix = "\n}", transform = MetaEntryText)
                }
            }
            is FocusNode.Root -> buildString {
                // Root nodes show no count, so the instance is identified by its hash code in hex.
                append("[${focusNode.debugName}@${focusNode.hashCode().toHexString()}]")
            } to "\nSelected node: ${focusNode.selectedNode?.hashCode()?.toHexString()}"
            is FocusNode.Data -> {
                // A fresh map is filled by running the node's data provider against a
                // FocusDataScope, so the count and detail reflect what the node puts right now.
                val data: MutableMap<FocusDataKey<*, *>, List<ActionContext.Data<Any?>>> = mutableMapOf()
                focusNode.data(FocusDataScope(data, focusNode))
                buildString {
                    append("[${focusNode.debugName} (${data.size})] ")
                    append(focusNode.data)
                } to (if (data.entries.isEmpty()) "" else {
                    data.entries.joinToString(prefix = "\n{\n", separator = "\n", postfix = "\n}", transform = FocusDataEntryText)
                })
            }
            is FocusNode.Target -> buildString {
                append("[${focusNode.debugName}@${focusNode.hashCode().toHexString()}] ")
                append("- ${focusNode.debugLocation.trimmedLocation()}")
                append(
                    if (focusNode.isLayerRoot || focusNode.modal) {
                        buildString {
                            append(" (")
                            val values = mutableListOf<String>()
                            if (focusNode.isLayerRoot) {
                                values.add("layer root")
                            }
                            if (focusNode.modal) {
                                values.add("modal")
                            }
                            append(values.joinToString(", "))
                            append(")")
                        }
                    } else ""
                )
            } to buildString {
                append("\nState: ${focusNode.state}")
                append("\nSelected node: ${focusNode.selectedNode?.hashCode()?.toHexString()}")
                append("\nCan focus: ${focusNode.properties.canFocus}")
            }
        }

        // Detached nodes keep their title and detail but are marked, and the tooltip adds a hint
        // to refresh the tree.
        val detachedText = if (focusNode.detached) {
            focusText.first.let { text ->
                "DETACHED $text" to (focusText.second + "\n\nRefresh to see the latest focus tree")
            }
        } else {
            focusText
        }

        // Order matters: detached wins, so a detached focusable target is still red; focusable
        // targets use the normal text colour and all others the secondary one.
        val itemColor = when {
            focusNode.detached -> Color.Red
            focusNode is FocusNode.Target && focusNode.canFocus -> colors.text
            else -> {
                colors.secondaryText
            }
        }

        val context = treeItemDecoration as NoriaContext
        context.withTooltip(
            "$focusNode\nLocation: ${focusNode.debugLocation}${detachedText.second}",
            content = TooltipContent(detachedText.first, itemColor, focusNode)
        )
    }

}

package fleet.frontend.filetree.extension.internal

import androidx.compose.runtime.Composable
import fleet.compose.theme.components.MenuItem
import noria.ReadScope
import noria.model.ActionContext

/**
 * The items that other parts add to the context menu of a file row. No part of the build adds any: the group is
 * empty, and the menu ends with the groups of the files tree itself.
 */
@Suppress("UnusedReceiverParameter", "UNUSED_PARAMETER")
@Composable
fun ReadScope.filesTreeExtensionMenuItems(actionContext: ActionContext): List<MenuItem> = emptyList()

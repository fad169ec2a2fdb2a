/*
 * Groups a split panel, tab group, split part and Rect into one comparable value; tabRow defaults
 * to false.
 */
package fleet.frontend.ui.tabs

import androidx.compose.ui.geometry.Rect

import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.TabGroupEntity

import noria.ui.components.split.SplitPart

internal data class RectData(val split: SplitPanelEntity, val group: TabGroupEntity, val splitPart: SplitPart, val rect: Rect, val tabRow: Boolean = false)

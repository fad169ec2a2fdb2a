/*
 * Renders a single-choice backend setting as a card-style list, with the setting's name above it
 * when one is set. The setting's value is a set of list indices. Choosing a row stores that row's
 * index through valueChanged and then applies the fix options. Separately, a reactive cell
 * rewrites the value whenever the list cursor moves, so the stored value also follows the
 * highlighted row.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import fleet.frontend.LocalPluginScope
import fleet.protocol.code.daemon.DaemonApi
import kotlinx.collections.immutable.toPersistentHashSet
import noria.NoriaContext
import noria.cell
import noria.memo
import noria.model.Propagate
import noria.ui.components.list.ListItem
import noria.ui.components.list.ListViewOptions
import noria.ui.components.list.SpeedSearchOptions
import noria.ui.components.list.defaultListState
import noria.ui.components.list.listCursor
import noria.ui.components.list.listModel
import noria.ui.components.list.listView

internal class MainChoiceRenderer(val setting: DaemonApi.DialogSetting.MainChoice) : BackendControlRenderer<DaemonApi.DialogSetting.MainChoice> {

  @Composable
  override fun NoriaContext.render(valueChanged: (DaemonApi.DialogSetting.MainChoice) -> Unit,
                                   altEnterState: AltEnterEntity,
                                   detailedFix: DaemonFix,
                                   isAlone: Boolean,
                                   enableSpeedSearch: Boolean) {
    Column {
      setting.name?.let { name ->
        Column(Modifier.padding(horizontal = altEnterDialogPadding)) {
          UiText(name)
          Spacer(Modifier.height(8.dp))
        }
      }
      // The first element of the current value seeds the cursor, and the whole set seeds the
      // selection; an empty value starts with a null cursor.
      val selectionState = defaultListState(setting.value.firstOrNull(),
                                            setting.value.toPersistentHashSet())
      val choices = setting.choices
      // Computed once over all choices and passed to every row's presentation cell.
      val hasIcons = choices.any { it.icon != null }
      // Read here, during rendering, so that the onChoose callback can pass it to applyFixOptions
      // later.
      val pluginScope = LocalPluginScope.current
      // Speed search is offered only when it is enabled and there is more than one choice, and the
      // list scrolls to the selection only when it is shown alone.
      val listModel = listModel(
        size = choices.size,
        selection = selectionState,
        options = ListViewOptions(
          isAlone = isAlone,
          cardStyle = true,
          scrollToSelection = isAlone,
          multiSelect = false,
          speedSearch = if (enableSpeedSearch && choices.size > 1) SpeedSearchOptions.Default(topPadding = PaddingValues(4.dp, 0.dp)) else SpeedSearchOptions.None,
          horizontalPadding = 8.dp
        ),
        onChoose = { indices ->
          val single = indices.singleOrNull()
          if (single != null) {
            // Only a single chosen index is accepted, so choosing row 2 stores setOf(2); any other
            // choice does nothing, and the handler returns STOP in every case.
            valueChanged(setting.copy(value = setOfNotNull(single)))
            applyFixOptions(pluginScope, altEnterState, detailedFix)
          }
          Propagate.STOP
        },
        renderer = { idx ->
          ListItem(id = choices[idx].presentableText + idx,
                   item = idx,
                   searchText = choices[idx].presentableText + (choices[idx].containerText ?: "")) { itemOpts ->
            targetPresentationCell(choices[idx], hasIcons, itemOpts)
          }
        }
      )
      // Keeps the setting's value in sync with the list cursor
      cell {
        // When no row is under the cursor, the item is null and the value written below becomes an
        // empty set.
        val cursor = memo {
          listCursor(listModel)?.item
        }
        valueChanged(setting.copy(value = setOfNotNull(cursor)))
      }
      listView(model = listModel, scrollable = true)
    }
  }
}

/*
 * Renders a side-choice setting as a padded column with an optional caption above a drop-down of
 * its choices. Picking an entry never changes the setting in place; a copy carrying the new index
 * goes to valueChanged.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import fleet.protocol.code.daemon.DaemonApi.DialogSetting.SideChoice
import noria.NoriaContext
import noria.ui.components.dropDownList

class SideChoiceRenderer(val setting: SideChoice) : BackendControlRenderer<SideChoice> {
    @Composable
    override fun NoriaContext.render(valueChanged: (SideChoice) -> Unit, altEnterState: AltEnterEntity, detailedFix: DaemonFix, isAlone: Boolean, enableSpeedSearch: Boolean) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
            // The caption and its 8dp spacer appear only when the setting has a name.
            setting.name?.let {
                UiText(
                  it,
                )
                Spacer(Modifier.height(8.dp))
            }
            // Items are choice indices, so value serves as the selected index and labels are
            // looked up by index; three choices give items 0, 1, 2.
            dropDownList(setting.choices.indices.toList(), setting.value, getOptionName = { setting.choices[it].presentableText }) { index ->
                valueChanged(setting.copy(value = index))
            }
        }
    }
}

package fleet.frontend.ui.settings

import androidx.compose.runtime.Composable
import com.jetbrains.fus.reporting.schema.EventField
import com.jetbrains.fus.reporting.schema.EventFields
import fleet.compose.theme.text.TextMatching
import fleet.frontend.BundledKeymaps
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.fus.SettingsReporter
import fleet.frontend.keymap.allKeymapsWithPresentableNames
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsControlSuffixView
import noria.NoriaContext
import noria.StateCell
import noria.model.ActionContext
import noria.model.FleetActionIds
import noria.model.performAction

// The parts of the keymap setting ([KeymapSetting]).

/** Reports the keymap setting's value when it is one of the bundled keymaps' ids. */
internal class KeymapSettingsReporter : SettingsReporter {
  private val allowedValues by lazy { BundledKeymaps.ALL.map { it.id } }

  override fun isAllowedToReport(value: String): Boolean = value in allowedValues

  override fun createValueField(name: String, description: String): EventField<*> =
    EventFields.String(name, allowedValues, description)
}

/** The names of the keymaps there are now, by keymap id. */
internal val KeymapOptionNames: LazySettingsDocument.() -> Map<String, String> = { allKeymapsWithPresentableNames().toMap() }

/** The keymap setting's control: a dropdown of the keymaps there are when it is drawn. */
internal object KeymapRenderer : @Composable (NoriaContext, LazySettingsDocument, TextMatching.Matcher, StateCell<Any?>) -> Unit {
  @Composable
  override fun invoke(context: NoriaContext, lazyDocument: LazySettingsDocument, textMatcher: TextMatching.Matcher, state: StateCell<Any?>) {
    context.dropDownListWithCustomMapping(
      settingsKey = FleetFrontendSettingsKeys.keymap,
      lazyDocument = lazyDocument,
      presentableName = "Keymap",
      matcher = textMatcher,
      mapping = allKeymapsWithPresentableNames().toMap(),
    )
  }
}

/** Opens the keymap. */
internal object KeymapEditAction : () -> Unit {
  override fun invoke() {
    performAction(ActionContext(), FleetActionIds.OpenKeymap.id)
  }
}

/** Draws [render] after the setting's control. */
internal fun SettingUiBuilder.suffixRender(render: @Composable NoriaContext.() -> Unit) {
  suffixRender = SettingsControlSuffixView { it.render() }
}

package fleet.frontend.settings.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.common.settings.SettingsKey
import fleet.compose.theme.components.checkbox.Checkbox
import fleet.compose.theme.text.TextMatching.Matcher
import fleet.frontend.fsd.showOpenDialog
import fleet.frontend.layout.ConfirmDialogCommand
import fleet.frontend.layout.WindowEntity
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.changer.changePropertyGeneric
import fleet.frontend.settings.changer.jsonSettingsChanger
import fleet.frontend.settings.lazyQuerySettingsKey
import fleet.frontend.util.ValidationError
import fleet.frontend.ui.components.validationErrorPopup
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.schema.common.ExactValueSchema
import fleet.schema.common.SchemaCheckingFailure
import fleet.toolchain.common.api.entity
import fleet.toolchain.frontend.api.RuntimeSettingDescriptor
import fleet.toolchain.frontend.impl.addAndSelectToolchain
import fleet.toolchain.protocol.ToolchainDescription
import fleet.toolchain.protocol.group
import fleet.toolchain.protocol.isFromSettings

import noria.NoriaContext
import noria.StateCell
import noria.model.components.TextInputData
import noria.ui.components.TextInputModel
import noria.ui.components.createTextInputData
import noria.ui.components.defaultTextInputStyle
import noria.ui.components.errorTextInputStyle
import noria.ui.components.textInput
import noria.ui.events.HandlerScope

/**
 * A boolean setting: a checkbox labelled with the setting's name; a click stores the negation of the value the
 * settings document holds at that moment.
 */
@Composable
internal fun NoriaContext.renderBooleanSettingContent(
  key: SettingsKey<Boolean>,
  textMatcher: Matcher,
  lazyDocument: LazySettingsDocument,
  pluginScope: PluginScope,
  enabled: Boolean,
) {
  Box(contentAlignment = Alignment.Center) {
    val booleanValue = lazyQuerySettingsKey(key, lazyDocument) as Boolean
    Checkbox(
      value = booleanValue,
      onValueChange = {
        pluginScope.saga {
          val oldValue = lazyQuerySettingsKey(key, lazyDocument) as Boolean
          // The document is obtained or created only when a change is written.
          val document = lazyDocument.getOrCreateDocument()
          changePropertyGeneric(jsonSettingsChanger, document, key, oldValue, !oldValue)
        }
      },
      verticalAlignment = Alignment.Top,
      enabled = enabled,
      text = { settingsName(key, textMatcher) },
    )
  }
}

/** The message of the first violation of a failed schema check. */
internal fun failureErrorUpdate(result: SchemaCheckingFailure): String? = result.violations.first().problem.message

/** Stores [newValue] of [settingsKey] in the settings document (made if missing) and clears the field's error. */
internal suspend fun saveSagaBody(settingsKey: SettingsKey<*>, lazyDocument: LazySettingsDocument, newValue: Any?, errorState: StateCell<String?>) {
  val oldValue = lazyQuerySettingsKey(settingsKey, lazyDocument)
  val document = lazyDocument.getOrCreateDocument()
  changePropertyGeneric(jsonSettingsChanger, document, settingsKey, oldValue, newValue)
  errorState.update { null }
}

/** The field's text rebuilt from the stored value (a null value shows as "null"). */
internal fun resetTextInputUpdate(currentValue: Any?): TextInputData = createTextInputData(currentValue.toString())

/** The field's text rebuilt from the value to reset to (a null value shows as "null"). */
internal fun resetValueUpdate(valueToReset: Any?): TextInputData = createTextInputData(valueToReset.toString())

/** The text field of a setting: while [errorState] holds a message it shows in a popup and the field takes the error style. */
internal fun NoriaContext.renderInputBoundary(textInputModel: TextInputModel, errorState: StateCell<String?>) {
  val error = read(errorState)
  textInput(
    model = textInputModel,
    modifier = Modifier.validationErrorPopup(error?.let(::ValidationError), Modifier.padding(top = 2.dp).widthIn(max = 200.dp)),
    style = if (error == null) defaultTextInputStyle() else errorTextInputStyle(),
  )
}

/** The choices of a drop-down setting, sorted by their text. */
internal fun <T> dropDownOptions(schema: ExactValueSchema<T>): List<T> = schema.variants.toList().sortedBy { it.toString() }

/** How a drop-down setting names a choice: its text, as the options are sorted. */
internal fun dropDownEntryName(): (Any?) -> String = { it.toString() }

/** What picking a choice of a drop-down setting does: stores it in the settings document. */
internal fun dropDownChangeBody(pluginScope: PluginScope, key: SettingsKey<*>, lazyDocument: LazySettingsDocument): (HandlerScope, Any?) -> Unit {
  val handler = DropDownValueHandler(pluginScope, key, lazyDocument)
  return { scope, value -> if (value != null) handler(scope, value) }
}

/** A setting edited only in the settings file: its name and a link that opens the file at the setting. */
@Composable
internal fun NoriaContext.renderJsonEditorContent(
  key: SettingsKey<*>,
  textMatcher: Matcher,
  enabled: Boolean,
  pluginScope: PluginScope,
  lazyDocument: LazySettingsDocument,
  window: WindowEntity,
) {
  Box(contentAlignment = Alignment.Center) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
      EditInJsonRow(key, textMatcher, enabled, pluginScope, lazyDocument, window)(this)
    }
  }
}

/**
 * The chooser of a runtime setting: the runtimes of the descriptor in groups (first, without a name, the
 * auto-detected runtime and those from the settings; then the others by their group), the current one selected,
 * and, when the descriptor has a settings key, a button that adds a runtime picked in a file dialog.
 */
@Composable
internal fun NoriaContext.renderSdkChooserRow(
  descriptor: RuntimeSettingDescriptor,
  autoDetected: ToolchainDescription?,
  validationErrorMessage: String?,
  currentItem: ToolchainDescription?,
  pluginScope: PluginScope,
  windowEntity: WindowEntity,
) {
  val (fromSettings, others) = descriptor.runtimes.partition { it.properties.isFromSettings }
  val othersGrouped = others.groupBy { it.properties.group }.map { (group, descriptions) -> ItemGroup(group, descriptions) }
  val runtimes = listOf(ItemGroup(items = listOfNotNull(autoDetected) + fromSettings)) + othersGrouped
  expandableListChooserExt(
    itemGroups = runtimes,
    currentItem = currentItem,
    presentationFn = { descriptor.presentableName(it) },
    secondaryTextFn = { it.properties[AUTODETECTED_KEY]?.let { "Auto-Detected" } },
    tooltipTextFn = { descriptor.presentablePath(it) ?: it.fileAddress.path.toString() },
    onSelectedChange = { selected ->
      pluginScope.saga {
        // Picking the auto-detected entry means no explicit runtime.
        descriptor.onRuntimeSelected(if (selected.properties[AUTODETECTED_KEY] == true) null else selected)
      }
    },
    validationError = validationErrorMessage != null,
    expandButtonText = if (descriptor.settingsKey != null) descriptor.addButtonTitle else null,
    expandButtonHandler = {
      pluginScope.saga(arrayOf(descriptor.owner.entity)) {
        showOpenDialog(windowEntity, descriptor.forceCustomFileDialog) { fileAddress ->
          addAndSelectToolchain(descriptor, fileAddress)
          // Closes the dialog once the picked runtime is added and selected.
          ConfirmDialogCommand.CLOSE
        }
      }
    },
  )
}

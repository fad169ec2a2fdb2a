/*
 * Renders the editor row for one setting in a Noria UI and a chooser for toolchain runtimes.
 * renderBySchema looks at the setting's schema and picks the widget: a drop-down for exact-value
 * schemas, a text field for numbers and strings, a boolean renderer, or a JSON editor for anything
 * else. Each editor reads the stored value through lazyQuerySettingsKey and shows the key's name
 * highlighted against the search matcher in a column with a minimum width. Changes are written
 * back in a saga on the plugin scope. The text field keeps the typed text and the error message in
 * two state cells, so invalid input stays visible next to its error.
 */
package fleet.frontend.settings.layout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import fleet.common.settings.SettingsKey
import fleet.compose.theme.launchRestart
import fleet.compose.theme.theme
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.compose.theme.text.TextMatching.Matcher
import fleet.compose.theme.text.TextSpec
import fleet.compose.theme.text.matches
import fleet.frontend.LocalPluginScope
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.presentableName
import fleet.frontend.settings.units
import fleet.frontend.settings.lazyQuerySettingsKey
import fleet.frontend.settings.util.presentableNameFromSettingsKey
import fleet.frontend.ui.layout.window.LocalWindowEntity
import fleet.kernel.saga
import fleet.schema.common.Checkable
import fleet.schema.common.ExactValueSchema
import fleet.schema.common.Schema
import fleet.schema.common.SchemaCheckingFailure
import fleet.schema.common.SchemaCheckingSuccess
import fleet.schema.common.SchemaViolation
import fleet.schema.common.ValueSchema
import fleet.toolchain.frontend.api.RuntimeSettingDescriptor
import fleet.toolchain.protocol.ToolchainDescription
import fleet.toolchain.protocol.isFromSettings
import fleet.util.openmap.SerializableKey

import kotlin.reflect.KClass

import kotlinx.serialization.builtins.serializer

import noria.NoriaContext
import noria.StateCell
import noria.impl.enterScope
import noria.impl.exitScope
import noria.memo
import noria.readNonReactive
import noria.set
import noria.state
import noria.model.ThemeKey
import noria.ui.components.createTextInputData
import noria.ui.components.dropDownList
import noria.ui.components.textInputModel
import noria.ui.core.boundary
import noria.ui.events.HandlerScope
import noria.ui.withModifier

/**
 * Boolean property that sdkChooser sets to true on a copy of a detected toolchain that did not
 * come from settings.
 */
internal val AUTODETECTED_KEY: SerializableKey<Boolean, ToolchainDescription.ToolchainPropertiesDomain> = SerializableKey<Boolean, ToolchainDescription.ToolchainPropertiesDomain>("ui.autodetected", Boolean.serializer())

@Composable
internal fun NoriaContext.settingsName(key: SettingsKey<*>, textMatcher: Matcher) {
  // Falls back to a name built from the raw key string when the key has no presentable name.
  val name = key.presentableName ?: presentableNameFromSettingsKey(key.key)
  renderName(name, textMatcher)
}

@Composable
fun NoriaContext.renderName(text: String, matcher: Matcher, textStyle: ThemeKey<TextSpec> = TextStyleKeys.default) {
  // The text is built with the matcher, the base style and the secondary-button text colour, and
  // it is laid out as multiline so long names wrap instead of being cut off.
  UiText(
    buildStringWithMatcher(
      text,
      matcher,
      textStyle,
      theme[ThemeKeys.secondaryButtonTextDefault],
    ),
    paragraphStyle = NoriaParagraphStyle.multiline,
  )
}

@Composable
fun NoriaContext.renderForBoolean(lazyDocument: LazySettingsDocument, key: SettingsKey<Boolean>, textMatcher: Matcher, enabled: Boolean) {
  // Read here, before the scope is entered, and passed down so the content can start its saga on
  // the plugin scope.
  val pluginScope = LocalPluginScope.current
  // Scope keyed by the setting's current value
  val scopeKey = key.lazyQuerySettingsKey(lazyDocument)
  // Must be paired with the exitScope call below; when noriaState is null, both calls are skipped.
  noriaState?.enterScope(scopeKey)
  // The row is at least 24dp tall, and the inner fillMaxHeight lets the content use the row's full
  // height.
  withModifier(Modifier.heightIn(min = 24.dp)) {
    withModifier(Modifier.fillMaxHeight()) {
      renderBooleanSettingContent(
        key = key,
        textMatcher = textMatcher,
        lazyDocument = lazyDocument,
        pluginScope = pluginScope,
        enabled = enabled,
      )
    }
  }
  // Closes the scope opened above; it has to run after the content so that everything rendered in
  // between belongs to that scope.
  noriaState?.exitScope()
}

/**
 * Shared minimum width for the name column, so the inputs in consecutive rows start at the same x
 * position.
 */
private val SettingsKeyNameMinWidth = 100.dp

fun getSettingsKeyNameMinWidth(): Dp {
  return SettingsKeyNameMinWidth
}

@Composable
fun <T : Any> NoriaContext.renderTextInputField(
  lazyDocument: LazySettingsDocument,
  settingsKey: SettingsKey<*>,
  schema: ValueSchema<T>,
  textMatcher: Matcher,
  resetCommand: StateCell<Any?>? = null,
  stretchHorizontally: Boolean,
  enabled: Boolean = true,
) {
  val settingsUnits = settingsKey.units
  val currentValue = settingsKey.lazyQuerySettingsKey(lazyDocument)
  // The text cell is keyed only on enabled and starts from the stored value's toString(). A stored
  // value that changes later does not rewrite the text by itself; the resetCommand path below
  // handles that.
  val textInputState = state(enabled) {
    createTextInputData(
      text = currentValue.toString(),
      enabled = enabled,
    )
  }
  // Null means no error. The reformat handler relies on this to decide whether to resync the field
  // on focus loss.
  val errorState = state<String?> { null }
  val pluginScope = LocalPluginScope.current
  // The text is parsed first and then checked against the schema. Failing either step only sets
  // the error, so nothing is saved; a valid value is saved in a saga that receives errorState.
  val handleChange: HandlerScope.(String) -> Unit = { text: String ->
    val newValue = text.tryCast(schema.type)
    val result = newValue?.let { schema.check(Checkable(it)) }
    when {
      newValue == null -> {
        // Text that does not parse is checked as a raw string to borrow the first violation's
        // message. Otherwise a generic message is used, for example "Expected a valid Int" for the
        // text "12a".
        val message = schema.check(Checkable(text)).let { ((it as? SchemaCheckingFailure)?.violations?.first() as SchemaViolation?)?.problem?.message }
                      ?: "Expected a valid ${schema.type.simpleName}"
        errorState.update { message }
      }
      result is SchemaCheckingFailure -> errorState.update { failureErrorUpdate(result) }
      result is SchemaCheckingSuccess -> {
        pluginScope.saga {
          saveSagaBody(settingsKey, lazyDocument, newValue, errorState)
        }
      }
    }
  }

  // Example: a reset to 10 is requested while 7 is stored. Nothing happens until the stored value
  // becomes 10. The effect then reruns, rewrites the field, clears the error and sets the command
  // to null so it does not fire again.
  if (resetCommand != null) {
    val shouldReset = read(resetCommand)
    // Once the stored value matches the requested one, resync the field and clear the command
    launchRestart(arrayOf(shouldReset, currentValue)) {
      if (shouldReset != null && currentValue == shouldReset) {
        textInputState.update { resetTextInputUpdate(currentValue) }
        errorState.update { null }
        resetCommand.set(null)
      }
    }
  }

  // Re-reads the stored value when the event fires instead of using currentValue captured at
  // composition, then drops the typed text and clears any error.
  val reset: HandlerScope.(String) -> Unit = {
    val valueToReset = settingsKey.lazyQuerySettingsKey(lazyDocument)
    textInputState.update { resetValueUpdate(valueToReset) }
    errorState.update { null }
  }

  // On focus loss the field snaps back to the stored value only when there is no error. An entry
  // such as "abc" therefore stays in place beside its message.
  val reformat: HandlerScope.(String) -> Unit = { text: String ->
    if (readNonReactive(errorState) == null) {
      reset(text)
    }
  }

  val textInputModel = textInputModel(
    state = textInputState,
    onValueChange = handleChange,
    onValueReset = reset,
    onFocusLost = reformat,
  )

  // Only string settings stretch to the full width; numeric fields keep their natural width.
  Row(
    modifier = if (stretchHorizontally) Modifier.fillMaxWidth() else Modifier,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    withModifier(Modifier.widthIn(min = getSettingsKeyNameMinWidth())) {
      settingsName(settingsKey, textMatcher)
    }
    Spacer(modifier = Modifier.width(8.dp))
    boundary {
      renderInputBoundary(textInputModel, errorState)
    }
    // The unit label and its spacer are added only for keys that declare units.
    if (settingsUnits != null) {
      Spacer(modifier = Modifier.width(8.dp))
      UiText(settingsUnits.presentableName)
    }
  }
}

// Parses the input into the schema's value type; null when the type is unsupported or the text doesn't parse
@Suppress("UNCHECKED_CAST")
private fun <T : Any> String.tryCast(klass: KClass<T>): T? = when (klass) {
  String::class -> this
  Int::class -> this.toIntOrNull()
  Long::class -> this.toLongOrNull()
  Float::class -> this.toFloatOrNull()
  Double::class -> this.toDoubleOrNull()
  else -> null
} as T?

@Composable
private fun <T> NoriaContext.renderDropDownList(
  lazyDocument: LazySettingsDocument,
  key: SettingsKey<*>,
  schema: ExactValueSchema<T>,
  textMatcher: Matcher,
  enabled: Boolean,
) {
  if (key as? SettingsKey<*> == null) return
  val pluginScope = LocalPluginScope.current
  Row(verticalAlignment = Alignment.CenterVertically) {
    withModifier(Modifier.widthIn(min = getSettingsKeyNameMinWidth())) {
      settingsName(key, textMatcher)
    }
    Spacer(modifier = Modifier.width(8.dp))
    val oldValue = key.lazyQuerySettingsKey(lazyDocument)
    // The options come only from the schema, so they are computed once and reused across
    // recompositions.
    val options = memo { dropDownOptions(schema) }
    dropDownList(
      options = options,
      selectedIndex = oldValue,
      toString = dropDownEntryName(),
      modifier = Modifier.weight(1f),
      enabled = enabled,
      onValueChange = dropDownChangeBody(pluginScope, key, lazyDocument),
    )
  }
}

@Composable
private fun NoriaContext.renderEditInJson(lazyDocument: LazySettingsDocument, key: SettingsKey<*>, textMatcher: Matcher, enabled: Boolean) {
  val pluginScope = LocalPluginScope.current
  val windowEntity = LocalWindowEntity.current
  withModifier(Modifier.heightIn(min = 24.dp)) {
    withModifier(Modifier.fillMaxHeight()) {
      renderJsonEditorContent(key, textMatcher, enabled, pluginScope, lazyDocument, windowEntity)
    }
  }
}

/** The form with the rendering context passed first. */
@Composable
internal fun renderBySchema(context: NoriaContext, key: SettingsKey<*>, lazyDocument: LazySettingsDocument, schema: Schema,
                            textMatcher: Matcher, resetCommand: StateCell<Any?>, enabled: Boolean) =
  context.renderBySchema(key = key, lazyDocument = lazyDocument, schema = schema, textMatcher = textMatcher, resetCommand = resetCommand,
                         enabled = enabled)

@Composable
fun NoriaContext.renderBySchema(
  key: SettingsKey<*>,
  lazyDocument: LazySettingsDocument,
  schema: Schema,
  textMatcher: Matcher,
  filterByMatcher: Boolean = false,
  resetCommand: StateCell<Any?>,
  enabled: Boolean,
) {
  val name = key.presentableName ?: presentableNameFromSettingsKey(key.key)

  // Filtering is off by default, so callers normally filter. When it is on, a setting whose name
  // does not match renders nothing at all.
  if (filterByMatcher && !textMatcher.matches(name)) {
    return
  }

  // Exact-value schemas are tested first so that a key with a fixed set of values gets a drop-down
  // rather than a text field.
  when (schema) {
    is ExactValueSchema<*> -> {
      renderDropDownList(lazyDocument, key, schema, textMatcher, enabled)
    }
    is ValueSchema<*> -> when (schema.type) {
      // All four numeric types share the text field, and tryCast parses each one to its own type.
      Int::class, Long::class, Float::class, Double::class -> {
        renderTextInputField(
          lazyDocument = lazyDocument,
          settingsKey = key,
          schema = schema as ValueSchema<out Any>,
          textMatcher = textMatcher,
          resetCommand = resetCommand,
          stretchHorizontally = false,
          enabled = enabled,
        )
      }

      String::class -> {
        renderTextInputField(
          lazyDocument = lazyDocument,
          settingsKey = key,
          schema = schema as ValueSchema<out Any>,
          textMatcher = textMatcher,
          resetCommand = resetCommand,
          stretchHorizontally = true,
          enabled = enabled,
        )
      }

      // Booleans get their own renderer because the text field's parser has no Boolean case.
      Boolean::class -> {
        @Suppress("UNCHECKED_CAST")
        renderForBoolean(
          lazyDocument = lazyDocument,
          textMatcher = textMatcher,
          key = key as? SettingsKey<Boolean> ?: return,
          enabled = enabled,
        )
      }

      else -> {
        // Value types without a dedicated widget are edited as JSON, and so are schemas of any
        // other kind.
        renderEditInJson(lazyDocument, key, textMatcher, enabled)
      }
    }
    else -> {
      renderEditInJson(lazyDocument, key, textMatcher, enabled)
    }
  }
}

/**
 * Returns the SDK chooser's validation result. When the descriptor has an extra settings renderer,
 * it is drawn 16dp below the chooser and receives the same matcher and descriptor.
 */
@Composable
fun NoriaContext.renderRuntimeChooser(
  runtimeSettingDescriptor: RuntimeSettingDescriptor,
  textMatcher: Matcher,
): Boolean {
  var validationSuccess: Boolean = false

  Column {
    Row {
      validationSuccess = sdkChooser(runtimeSettingDescriptor)
    }

    runtimeSettingDescriptor.additionalSettingsRenderer?.let {
      Spacer(Modifier.height(16.dp))
      it.invoke(this, textMatcher, runtimeSettingDescriptor)
    }
  }

  return validationSuccess
}

@Composable
internal fun NoriaContext.sdkChooser(
  descriptor: RuntimeSettingDescriptor,
): Boolean {
  val pluginScope = LocalPluginScope.current
  val windowEntity = LocalWindowEntity.current
  var validationResult = true
  Column {
    // current holds an optional overridden item and an optional detected item.
    val current = descriptor.defaultSelection()
    // Detected toolchain not coming from settings, marked as auto-detected
    val autoDetected = current?.detected?.takeIf { !it.properties.isFromSettings }
      ?.let { it.copy(properties = current.detected!!.properties.assoc(AUTODETECTED_KEY, true)) }
    // Priority is overridden, then the auto-detected copy, then the plain detected item. Example:
    // nothing overridden and the detected item came from settings, so autoDetected is null and the
    // detected item is shown unchanged.
    val currentItem = current?.overridden ?: autoDetected ?: current?.detected
    // Any message means the current item failed validation, so the result becomes false and the
    // message is shown in small danger-coloured text under the row.
    val validationErrorMessage = descriptor.validationMessage(currentItem)?.also {
      validationResult = false
    }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
      renderSdkChooserRow(descriptor, autoDetected, validationErrorMessage, currentItem, pluginScope, windowEntity)
    }

    if (validationErrorMessage != null) {
      Spacer(modifier = Modifier.height(6.dp))
      UiText(text = validationErrorMessage, color = theme[ThemeKeys.textDangerous],
             style = TextStyleKeys.small, paragraphStyle = NoriaParagraphStyle.multiline)
    }
  }
  // Stays true when there is no validation message, including when no item is selected, if
  // validationMessage returns null for that case.
  return validationResult
}

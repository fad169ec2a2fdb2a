/*
 * Declares the terminal's settings keys and registers them with the settings system. Each key
 * pairs a storage key string with a default value, and some also carry a lazily built schema, a
 * host location or a set of operating systems. The font size and line spacing defaults are copied
 * from the editor's rendering keys, so the terminal starts with the editor's values. All the keys
 * declared here are then passed to register inside one settings block during contribution.
 */
package fleet.frontend.run.impl.terminal

import fleet.api.Os
import fleet.common.run.api.RunOutputKind
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.editor.FontFeaturesSetting
import fleet.frontend.settings.settings
import fleet.kernel.plugins.ContributionScope
import fleet.navigation.frontend.api.Profile
import fleet.schema.common.schemaForType
import kotlin.reflect.typeOf

/**
 * Profile name used as the default value of terminalDefaultProfileSettingsKey.
 */
const val SYSTEM_PROFILE = "system"

/**
 * Stored at the host location, like the profile list below it.
 */
val terminalDefaultProfileSettingsKey: SettingsKey<String> = SettingsKey(
  key = "terminal.profile.default",
  defaultValue = SYSTEM_PROFILE,
  location = SettingsLocation.HOST,
)

/**
 * The profile list starts empty, while the default profile name starts as SYSTEM_PROFILE.
 */
val terminalProfileSettingsKey: SettingsKey<List<Profile>> = SettingsKey(
  key = "terminal.profiles",
  defaultValue = emptyList(),
  location = SettingsLocation.HOST,
)

val terminalEnableFocusEditorOnEsc: SettingsKey<Boolean> = SettingsKey(
  key = "terminal.enableFocusEditorOnEsc",
  defaultValue = false,
)

val terminalEnableFocusPanelsInApplicationModeKey: SettingsKey<Boolean> = SettingsKey(
  key = "terminal.enableFocusPanelsInApps",
  defaultValue = false,
)

val terminalFontSize: SettingsKey<Float> = SettingsKey(
  key = "terminal.fontSize",
  defaultValue = EditorRenderingSettingsKeys.fontSize.defaultValue,
  schema = lazy {
    // The schema is built inside lazy, so it is only computed on first access, and it uses the
    // editor's font size default as its own default.
    schemaForType(typeOf<Float>(), EditorRenderingSettingsKeys.fontSize.defaultValue)
  },
)

val terminalLineSpacing: SettingsKey<Float> = SettingsKey(
  key = "terminal.lineSpacing",
  defaultValue = EditorRenderingSettingsKeys.lineSpacing.defaultValue,
  schema = lazy {
    schemaForType(typeOf<Float>(), EditorRenderingSettingsKeys.lineSpacing.defaultValue)
  },
)

val terminalTypeAheadLatency: SettingsKey<Int> = SettingsKey(
  key = "terminal.TypeAheadLatency",
  defaultValue = 50,
)

/**
 * Shared default for font family and caret shape, so both keys start with this same literal
 * string.
 */
private const val SAME_AS_EDITOR_VALUE = "Same as in the editor"

val terminalFontFamily: SettingsKey<String> = SettingsKey(
  key = "terminal.fontFamily",
  defaultValue = SAME_AS_EDITOR_VALUE,
  schema = lazy { schemaForType(typeOf<String>(), SAME_AS_EDITOR_VALUE) },
)

/**
 * The default of -1 is also passed to the schema, so the key and the schema agree on it.
 */
val terminalFontWeight: SettingsKey<Int> = SettingsKey(
  key = "terminal.fontWeight",
  defaultValue = -1,
  schema = lazy { schemaForType(typeOf<Int>(), -1) },
)

/**
 * The default is an empty FontFeaturesSetting.List, repeated as the schema default.
 */
val terminalFontFeatures: SettingsKey<FontFeaturesSetting> = SettingsKey<FontFeaturesSetting>(
  key = "terminal.fontFeatures",
  defaultValue = FontFeaturesSetting.List(emptyList()),
  schema = lazy { schemaForType(typeOf<FontFeaturesSetting>(), FontFeaturesSetting.List(emptyList())) },
)

val terminalCaretShape: SettingsKey<String> = SettingsKey(
  key = "terminal.caretShape",
  defaultValue = SAME_AS_EDITOR_VALUE,
  schema = lazy { schemaForType(typeOf<String>(), SAME_AS_EDITOR_VALUE) },
)

val launchTerminalOnOpen: SettingsKey<Boolean> = SettingsKey(
  key = "launchTerminalOnOpen",
  defaultValue = false,
)

/**
 * operatingSystems limits this key to macOS and Windows.
 */
val terminalCopyOnSelection: SettingsKey<Boolean> = SettingsKey(
  key = "terminal.copyOnSelection",
  defaultValue = false,
  operatingSystems = setOf(Os.Macos, Os.Windows),
)

/**
 * Limited to macOS only, as is the Option-as-Meta key below.
 */
val terminalCmdKMagic: SettingsKey<Boolean> = SettingsKey(
  key = "terminal.clearTerminalOnCmdK",
  defaultValue = false,
  operatingSystems = setOf(Os.Macos),
)

val terminalUseMacOptionAsMeta: SettingsKey<Boolean> = SettingsKey(
  key = "terminal.useMacOptionAsMeta",
  defaultValue = false,
  operatingSystems = setOf(Os.Macos),
)

val terminalBell: SettingsKey<Boolean> = SettingsKey(
  key = "terminal.bell",
  defaultValue = true,
)

val terminalTool: SettingsKey<RunOutputKind> = SettingsKey(
  key = "terminal.tool",
  defaultValue = RunOutputKind.default,
)

/**
 * The default of 10_000 lines is also written into the schema default.
 */
val terminalLineCapacity: SettingsKey<Int> = SettingsKey(
  key = "terminal.lineCapacity",
  defaultValue = 10_000,
  schema = lazy { schemaForType(typeOf<Int>(), 10_000) },
)

/**
 * Registers all eighteen keys declared above in a single settings block, each through its own
 * register call.
 */
fun ContributionScope.registerTerminalSettingsKeys() {
  settings {
    register(terminalDefaultProfileSettingsKey)
    register(terminalLineCapacity)
    register(terminalFontFamily)
    register(terminalFontSize)
    register(terminalFontWeight)
    register(terminalBell)
    register(terminalCopyOnSelection)
    register(terminalCmdKMagic)
    register(terminalUseMacOptionAsMeta)
    register(terminalEnableFocusEditorOnEsc)
    register(terminalProfileSettingsKey)
    register(terminalLineSpacing)
    register(terminalTypeAheadLatency)
    register(terminalFontFeatures)
    register(terminalCaretShape)
    register(launchTerminalOnOpen)
    register(terminalEnableFocusPanelsInApplicationModeKey)
    register(terminalTool)
  }
}

/*
 * Gives each name that the editor settings block uses an object typed as a function, so the block
 * can apply it to a builder. Each right-hand side must itself be a (SettingBuilder) -> Unit, or a
 * (SettingUiBuilder) -> Unit for tabLimitUi, or this file does not compile. The values are
 * internal, so only code in the same module can reach them. Each name holds a reference to its
 * object, so every use shares the one instance.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingBuilder
import fleet.frontend.settings.SettingUiBuilder

// The builders that the editor settings block (EditorSettingsKeysKt.kt) applies to each key, under the
// names that block uses; each is the builder object written for that key.

internal val indentStyleSetting: (SettingBuilder) -> Unit = IndentSetting
/**
 * Renaming a val here breaks the block that reads it by that name, while changing the right-hand
 * side changes only which builder runs.
 */
internal val previewTabSetting: (SettingBuilder) -> Unit = EditorSetting2
internal val showTabsSetting: (SettingBuilder) -> Unit = EditorSettingsKeysSetting3
internal val showTooltipOnHoverSetting: (SettingBuilder) -> Unit = EditorSettingsKeysSetting4
internal val softWrapEnabledSetting: (SettingBuilder) -> Unit = EditorSettingsKeysSetting5
/**
 * tabLimitUi is the only entry typed on SettingUiBuilder rather than SettingBuilder, so it cannot
 * be used where the others are expected without changing its type.
 */
internal val tabLimitUi: (SettingUiBuilder) -> Unit = EditorSettingsKeysSetting6Ui
internal val caretBlinkingEnabledSetting: (SettingBuilder) -> Unit = CaretBlinkSetting
internal val caretSmoothAnimationSetting: (SettingBuilder) -> Unit = CaretSmoothSetting
internal val caretShapeSetting: (SettingBuilder) -> Unit = CaretShapeSetting
internal val distractionFreeModeSetting: (SettingBuilder) -> Unit = DistractionFreeSetting
internal val fontFamilySetting: (SettingBuilder) -> Unit = FontSetting
internal val fontSizeSetting: (SettingBuilder) -> Unit = FontSizeSetting
internal val guidesSetting: (SettingBuilder) -> Unit = VisualGuidesSetting
internal val ligaturesSetting: (SettingBuilder) -> Unit = EditorSetting17
internal val lineSpacingSetting: (SettingBuilder) -> Unit = EditorSetting18
internal val renderWhitespaceSetting: (SettingBuilder) -> Unit = EditorSetting19
internal val showAutoImportWidgetSetting: (SettingBuilder) -> Unit = EditorSetting20
internal val showFileStatusSetting: (SettingBuilder) -> Unit = EditorSetting21
internal val showFileTemplatesSuggestionSetting: (SettingBuilder) -> Unit = EditorSetting22
internal val showFloatingDebugPanelSetting: (SettingBuilder) -> Unit = EditorSetting23
internal val lineNumbersSetting: (SettingBuilder) -> Unit = EditorSetting24
internal val showLineStatusSetting: (SettingBuilder) -> Unit = EditorSettingsKeysSetting25
internal val showNavBarSetting: (SettingBuilder) -> Unit = EditorSettingsKeysSetting26
internal val showScrollbarMarksSetting: (SettingBuilder) -> Unit = EditorSettingsKeysSetting27
internal val showStatusBarSetting: (SettingBuilder) -> Unit = EditorSettingsKeysSetting28
internal val showVisualGuidesSetting: (SettingBuilder) -> Unit = EditorSettingsKeysSetting29
internal val showIndentGuidesSetting: (SettingBuilder) -> Unit = EditorSettingsKeysSetting30

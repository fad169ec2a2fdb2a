/*
 * Builds one settings block for the editor by passing each key from EditorSettingsKeys and then
 * from EditorRenderingSettingsKeys to a setting call inside the settings builder. An entry takes
 * one of three forms. It can be a bare key. It can be a key with a named settingItemBuilder value
 * declared elsewhere in the package. It can be a key with a trailing block that configures its UI
 * or reporter in place. The result is held in a top-level val, so the builder runs once and the
 * block is shared from then on.
 */
package fleet.frontend.editor

import fleet.frontend.settings.AllowedIntReporter
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.settings

/**
 * Each setting call registers exactly one key. To include a new editor setting in this block, add
 * a call here in its form.
 */
val editorSettingsBlock =
    settings {
        setting(key = EditorSettingsKeys.indentStyle, settingItemBuilder = indentStyleSetting)
        // Entries given only a key get no builder and no trailing block, so this file attaches no
        // UI or reporter configuration to them.
        setting(
            key = EditorSettingsKeys.markupWithoutSmartMode
        )
        setting(key = EditorSettingsKeys.previewTab, settingItemBuilder = previewTabSetting)
        setting(
            key = EditorSettingsKeys.pulseEditorCaretWhenBusy
        )
        setting(key = EditorSettingsKeys.showTabs, settingItemBuilder = showTabsSetting)
        setting(key = EditorSettingsKeys.showTooltipOnHover, settingItemBuilder = showTooltipOnHoverSetting)
        setting(key = EditorSettingsKeys.softWrapEnabled, settingItemBuilder = softWrapEnabledSetting)
        // tabLimit passes the prebuilt tabLimitUi value to ui instead of describing its
        // presentation inline.
        setting(key = EditorSettingsKeys.tabLimit) {
            ui(tabLimitUi)
        }
        setting(key = EditorSettingsKeys.tabSize) {
            // tabSize is the only entry in this block given a reporter, and AllowedIntReporter is
            // attached before its UI is described.
            reporter(AllowedIntReporter)
            // The inline ui block supplies the label shown for the setting and files it under the
            // editorCode group. The two scrollbar entries below use editorAppearance instead.
            ui {
                presentableName = "Tab size"
                group = SettingsGroups.editorCode
            }
        }
        // From here to the end of the block, every key comes from EditorRenderingSettingsKeys.
        setting(
            key = EditorRenderingSettingsKeys.activeLineHighlightEnabled
        )
        // Both scrollbar visibility settings describe their UI inline with the same group. Only
        // the presentable names differ.
        setting(key = EditorRenderingSettingsKeys.alwaysShowHorizontalScrollbar) {
            ui {
                presentableName = "Always show horizontal scrollbar"
                group = SettingsGroups.editorAppearance
            }
        }
        setting(key = EditorRenderingSettingsKeys.alwaysShowVerticalScrollbar) {
            ui {
                presentableName = "Always show vertical scrollbar"
                group = SettingsGroups.editorAppearance
            }
        }
        setting(key = EditorRenderingSettingsKeys.caretBlinkingEnabled, settingItemBuilder = caretBlinkingEnabledSetting)
        setting(key = EditorRenderingSettingsKeys.caretSmoothAnimation, settingItemBuilder = caretSmoothAnimationSetting)
        setting(key = EditorRenderingSettingsKeys.caretShape, settingItemBuilder = caretShapeSetting)
        setting(
            key = EditorRenderingSettingsKeys.centerEditorHorizontally
        )
        setting(
            key = EditorRenderingSettingsKeys.distractionFreeMode,
            settingItemBuilder = distractionFreeModeSetting
        )
        setting(key = EditorRenderingSettingsKeys.fontFamily, settingItemBuilder = fontFamilySetting)
        // fontFeatures is registered bare, while its neighbours fontFamily and fontSize each come
        // with a builder.
        setting(key = EditorRenderingSettingsKeys.fontFeatures)
        setting(key = EditorRenderingSettingsKeys.fontSize, settingItemBuilder = fontSizeSetting)
        setting(
            key = EditorRenderingSettingsKeys.guideToSoftWrapBy
        )
        setting(key = EditorRenderingSettingsKeys.guides, settingItemBuilder = guidesSetting)
        setting(key = EditorRenderingSettingsKeys.ligatures, settingItemBuilder = ligaturesSetting)
        setting(key = EditorRenderingSettingsKeys.lineSpacing, settingItemBuilder = lineSpacingSetting)
        setting(key = EditorRenderingSettingsKeys.overscrollKind)
        setting(key = EditorRenderingSettingsKeys.renderWhitespace, settingItemBuilder = renderWhitespaceSetting)
        setting(
            key = EditorRenderingSettingsKeys.showAiPrompt
        )
        setting(key = EditorRenderingSettingsKeys.showAutoImportWidget, settingItemBuilder = showAutoImportWidgetSetting)
        setting(
            key = EditorRenderingSettingsKeys.showBreakpoints
        )
        setting(
            key = EditorRenderingSettingsKeys.showChooseLanguageSuggestion
        )
        setting(key = EditorRenderingSettingsKeys.showFileStatus, settingItemBuilder = showFileStatusSetting)
        setting(
            key = EditorRenderingSettingsKeys.showFileTemplatesSuggestion,
            settingItemBuilder = showFileTemplatesSuggestionSetting
        )
        setting(
            key = EditorRenderingSettingsKeys.showFloatingDebugPanel,
            settingItemBuilder = showFloatingDebugPanelSetting
        )
        setting(
            key = EditorRenderingSettingsKeys.showFoldings
        )
        setting(key = EditorRenderingSettingsKeys.lineNumbers, settingItemBuilder = lineNumbersSetting)
        setting(key = EditorRenderingSettingsKeys.showLineStatus, settingItemBuilder = showLineStatusSetting)
        setting(key = EditorRenderingSettingsKeys.showNavBar, settingItemBuilder = showNavBarSetting)
        setting(key = EditorRenderingSettingsKeys.showScrollbarMarks, settingItemBuilder = showScrollbarMarksSetting)
        setting(key = EditorRenderingSettingsKeys.showStatusBar, settingItemBuilder = showStatusBarSetting)
        setting(
            key = EditorRenderingSettingsKeys.showVisualGuides,
            settingItemBuilder = showVisualGuidesSetting
        )
        setting(key = EditorRenderingSettingsKeys.showIndentGuides, settingItemBuilder = showIndentGuidesSetting)
        // The two sticky-lines keys close the block and are both registered without any
        // configuration.
        setting(key = EditorRenderingSettingsKeys.stickyLinesMaxCount)
        setting(key = EditorRenderingSettingsKeys.stickyLinesExtraScroll)
    }

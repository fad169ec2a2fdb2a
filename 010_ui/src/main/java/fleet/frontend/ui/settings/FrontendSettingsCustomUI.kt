/*
 * Registers the frontend's custom settings: a keymap setting with its own usage-statistics
 * reporter, dropdown and button, several settings wired to handler objects, and the display order
 * of settings inside each settings group. Everything runs inside one settings block, so
 * registration and ordering go to the same registrar. propertiesOrderForGroup converts each key's
 * list position into a priority through changeSettingPriority, and stops with an error if a key
 * belongs to another group. registerSettingsCheckboxWithDetails is a small helper for rendering a
 * boolean setting as a checkbox with a fixed description.
 */
package fleet.frontend.ui.settings

import com.jetbrains.fus.reporting.schema.EventField
import com.jetbrains.fus.reporting.schema.EventFields

import fleet.common.document.autoSaveSettingKey
import fleet.common.settings.SettingsKey
import fleet.frontend.BundledKeymaps
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.editor.EditorSettingsKeys
import fleet.frontend.editor.actions.trimTrailingSpacesOnSave
import fleet.frontend.fus.SettingsReporter
import fleet.frontend.keymap.allKeymapsWithPresentableNames
import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroup
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.SettingsRegistrar
import fleet.frontend.settings.group
import fleet.frontend.settings.settings
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope

import noria.model.FleetActionIds
import noria.model.performAction
import noria.ui.components.GhostButton

/**
 * Installs a renderer that draws the boolean key as a checkbox with details, always showing the
 * same description text and ignoring the renderer's third argument.
 */
fun SettingUiBuilder.registerSettingsCheckboxWithDetails(key: SettingsKey<Boolean>, description: String) {
  renderer { lazyDocument, matcher, _ ->
    checkboxWithDetails(key, lazyDocument, matcher) { description }
  }
}

fun ContributionScope.frontendCustomSettingsUI(pluginScope: PluginScope) {
  settings {
    // global
    setting(FleetFrontendSettingsKeys.keymap) {
      // only bundled keymap ids are reported
      reporter = object : SettingsReporter {
        // Computed once, on first use, and shared by both overrides, so the set of reportable
        // values and the values the event field accepts come from the same list of bundled keymap
        // ids.
        private val allowedValues by lazy {
          BundledKeymaps.ALL.map { it.id }
        }

        // A keymap id that is not in the bundled list, such as a user-defined keymap, returns
        // false here.
        override fun isAllowedToReport(value: String): Boolean {
          return value in allowedValues
        }

        override fun createValueField(name: String, description: String): EventField<*> {
          return EventFields.String(name, allowedValues, description)
        }
      }
      ui {
        group = SettingsGroups.global
        presentableValues {
          // The cast only widens the map's key type to Any for presentableValues; no entries are
          // converted, which is why the compiler warning is suppressed.
          @Suppress("UNCHECKED_CAST")
          allKeymapsWithPresentableNames().toMap() as Map<Any, String>
        }
        // Calls allKeymapsWithPresentableNames again on each render instead of reusing the
        // presentableValues map, so the dropdown reflects the keymaps available at render time.
        renderer { lazyDocument, textMatcher, _ ->
          val names = allKeymapsWithPresentableNames().toMap()
          dropDownListWithCustomMapping(
            settingsKey = FleetFrontendSettingsKeys.keymap,
            lazyDocument = lazyDocument,
            presentableName = "Keymap",
            matcher = textMatcher,
            mapping = names,
          )
        }
        details {
          // Runs the OpenKeymap action in the current actionContext when the button is pressed.
          GhostButton("Open Keymap") {
            performAction(actionContext, FleetActionIds.OpenKeymap.id)
          }
        }
      }
    }
    // The theme handler is the only handler here that receives the plugin scope.
    setting(FleetFrontendSettingsKeys.theme, themeSettingHandler(pluginScope))
    setting(FleetFrontendSettingsKeys.zoomLevel, zoomLevelSettingHandler())
    setting(FleetFrontendSettingsKeys.fusAllowedKey, fusAllowedSettingHandler())
    // Assigns fusAllowedKey the explicit priority stored in fusAllowedKeyPriority instead of one
    // derived from a list position.
    changeSettingPriority(FleetFrontendSettingsKeys.fusAllowedKey, FleetFrontendSettingsKeys.fusAllowedKeyPriority)

    // editor
    setting(EditorRenderingSettingsKeys.fontWeight, fontWeightSettingHandler())
    setting(EditorSettingsKeys.autoDetectIndentation, autoDetectIndentationSettingHandler())
    setting(EditorSettingsKeys.honorCamelHumps, honorCamelHumpsSettingHandler())
    setting(EditorRenderingSettingsKeys.showStickyLines, showStickyLinesSettingHandler())

    // global
    setting(autoSaveSettingKey, autoSaveSettingHandler())

    // editor
    setting(
      EditorRenderingSettingsKeys.hoverTooltipDelayMs,
      hoverTooltipDelaySettingHandler()
    )


    // Every key listed must already belong to the named group; a single mismatch throws from
    // require and stops the rest of this registration.
    propertiesOrderForGroup(SettingsGroups.global, listOf(
      FleetFrontendSettingsKeys.theme,
      FleetFrontendSettingsKeys.zoomLevel,
      FleetFrontendSettingsKeys.keymap,
      autoSaveSettingKey,
    ))

    propertiesOrderForGroup(SettingsGroups.editorFont, listOf(
      EditorRenderingSettingsKeys.fontFamily,
      EditorRenderingSettingsKeys.fontSize,
      EditorRenderingSettingsKeys.lineSpacing,
      EditorRenderingSettingsKeys.ligatures,
    ))

    propertiesOrderForGroup(SettingsGroups.editorCode, listOf(
      EditorSettingsKeys.indentStyle,
      EditorSettingsKeys.tabSize,
      EditorSettingsKeys.autoDetectIndentation,
      FleetFrontendSettingsKeys.enableIndenter,
      trimTrailingSpacesOnSave,
      EditorSettingsKeys.honorCamelHumps,
    ))

    propertiesOrderForGroup(SettingsGroups.editorAppearance, listOf(
      EditorSettingsKeys.softWrapEnabled,
      EditorRenderingSettingsKeys.renderWhitespace,
      EditorRenderingSettingsKeys.showIndentGuides,
      EditorRenderingSettingsKeys.showStickyLines,
      EditorRenderingSettingsKeys.alwaysShowVerticalScrollbar,
      EditorRenderingSettingsKeys.alwaysShowHorizontalScrollbar,
      EditorRenderingSettingsKeys.showFileStatus,
      EditorRenderingSettingsKeys.showAutoImportWidget,
      EditorRenderingSettingsKeys.lineNumbers,
      EditorRenderingSettingsKeys.showVisualGuides,
      EditorRenderingSettingsKeys.guides,
      EditorSettingsKeys.showTooltipOnHover,
      EditorRenderingSettingsKeys.hoverTooltipDelayMs,
    ))

    propertiesOrderForGroup(SettingsGroups.editorTabs, listOf(
      EditorSettingsKeys.showTabs,
      EditorSettingsKeys.tabLimit,
      EditorSettingsKeys.previewTab,
    ))

    propertiesOrderForGroup(SettingsGroups.editorCaret, listOf(
      EditorRenderingSettingsKeys.caretBlinkingEnabled,
      EditorRenderingSettingsKeys.caretSmoothAnimation,
      EditorRenderingSettingsKeys.caretShape,
    ))

    propertiesOrderForGroup(SettingsGroups.editorNewFile, listOf(
      FleetFrontendSettingsKeys.createScratchOnNewFile,
      EditorRenderingSettingsKeys.showFileTemplatesSuggestion,
    ))

  }
}

// Earlier keys in the list get a higher priority within the group
fun SettingsRegistrar.propertiesOrderForGroup(group: SettingsGroup, keys: List<SettingsKey<*>>) {
  // The priority falls by 5 for each list position: index 0 gets 100, index 3 gets 85, and the
  // thirteenth editorAppearance entry (index 12) gets 40. A list with more than 20 entries would
  // reach 0 at index 20 and negative values after that.
  keys.forEachIndexed { index, settingsKey ->
    require(settingsKey.group == group) {
      "SettingsKey ${settingsKey.key} is not inside the group ${group.presentableName}"
    }
    // Earlier entries get larger numbers, so the first key in each list has the highest priority
    // in its group.
    changeSettingPriority(settingsKey, 100 - index * 5)
  }
}

package fleet.frontend

import com.jetbrains.fus.reporting.schema.EventField
import com.jetbrains.fus.reporting.schema.EventFields
import fleet.common.FleetCommonSettingsKeys
import fleet.common.document.autoSaveDelaySettingsKey
import fleet.common.plugins.pluginsRepositoriesKey
import fleet.common.plugins.pluginsToInstallKey
import fleet.frontend.editor.actions.trimTrailingSpacesOnSave
import fleet.frontend.fus.SettingsReporter
import fleet.frontend.keymap.KeymapOS
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.settings
import fleet.kernel.plugins.ContributionScope
import fleet.util.os.Os
import noria.windowManagement.extensions.RenderApis

fun ContributionScope.frontendSettingsKeysExt() {
  settings {
    setting(FleetCommonSettingsKeys.internalMode)
    setting(pluginsToInstallKey)
    setting(pluginsRepositoriesKey)
    setting(FleetFrontendSettingsKeys.enableIndenter) {
      ui {
        presentableName = "Auto-indent on code editing"
        group = SettingsGroups.editorCode
      }
    }
    // Has a presentable name but sits in the hidden group, so it stays out of the settings UI.
    setting(FleetFrontendSettingsKeys.filesKeyboardNavigation) {
      ui {
        presentableName = "Keyboard navigation"
        group = SettingsGroups.HIDE_FROM_UI
      }
    }
    setting(FleetFrontendSettingsKeys.inputSequenceTimeoutMilliseconds)
    setting(FleetFrontendSettingsKeys.useModifiedKeyIdentifiers)
    setting(FleetFrontendSettingsKeys.keyCodesForShortcutsWithModifiers)
    setting(FleetFrontendSettingsKeys.beepOnUnhandledInput)
    setting(FleetFrontendSettingsKeys.showShortcuts) {
      ui {
        presentableName = "Show key combinations when using shortcuts"
        group = SettingsGroups.applicationAppearance
      }
    }
    setting(autoSaveDelaySettingsKey)
    setting(trimTrailingSpacesOnSave) {
      ui {
        presentableName = "Remove trailing spaces on save"
        group = SettingsGroups.editorCode
      }
    }
    setting(FleetFrontendSettingsKeys.mergeDirectoriesInPlacesTree)
    setting(FleetFrontendSettingsKeys.localBigFileMinimumThreshold)
    setting(FleetFrontendSettingsKeys.remoteBigFileMinimumThreshold)
    setting(FleetFrontendSettingsKeys.createScratchOnNewFile) { ui { presentableName = "Create temporary file using New File action"; group = SettingsGroups.editorNewFile } }
    // Has a presentable name but sits in the hidden group, so it stays out of the settings UI.
    setting(FleetFrontendSettingsKeys.useSystemFileDialog) {
      ui {
        presentableName = "Use native file chooser for local workspaces"
        group = SettingsGroups.HIDE_FROM_UI
      }
    }
    setting(FleetFrontendSettingsKeys.customTitleBarEnabled)
    setting(FleetFrontendSettingsKeys.closeEmptySplit)
    setting(FleetFrontendSettingsKeys.fontHinting)
    setting(FleetFrontendSettingsKeys.fontEdging)
    setting(FleetFrontendSettingsKeys.allowSubpixelFontPositioning)
    setting(FleetFrontendSettingsKeys.showEmptyWorkspaceOnLastClosedWindow) {
      ui {
        presentableName = "Show startup page when closing the last workspace"
        group = SettingsGroups.applicationWindow
      }
    }
    setting(FleetFrontendSettingsKeys.restoreWorkspacesOnStartup) { ui { presentableName = "Reopen workspaces on startup"; group = SettingsGroups.applicationWindow } }
    setting(FleetFrontendSettingsKeys.animationEnabled) { ui { presentableName = "Enable UI animations"; group = SettingsGroups.applicationAppearance } }
    setting(FleetFrontendSettingsKeys.scrollLatching)
    setting(FleetFrontendSettingsKeys.scrollSensitivity)
    setting(FleetFrontendSettingsKeys.preferredRenderingApi) {
      reporter(
        object : SettingsReporter {
          // Only the known render API variants may be reported
          private val allowedValues by lazy {
            // Reported values are each variant's string value.
            RenderApis.knownVariants.map { it.value }
          }

          // Values outside the known render API variants are not reported at all.
          override fun isAllowedToReport(value: String): Boolean = value in allowedValues

          override fun createValueField(name: String, description: String): EventField<*> {
            // The field is built from the same allowedValues list as the filter above, so the
            // values it accepts match what isAllowedToReport lets through.
            return EventFields.String(name, allowedValues, description)
          }
        }
      )
    }
    setting(FleetFrontendSettingsKeys.userName) {
      ui {
        presentableName = "Username"
        group = SettingsGroups.collaboration
      }
    }
  }
}

/**
 * Zoom levels in ascending order, with 1f as the unscaled level; steps are 0.1 up to 1.3, then 0.2
 * and finally 0.3.
 */
val zoomValues: List<Float> = listOf(0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f, 1.5f, 1.7f, 2f)

internal val CURRENT_OS: KeymapOS = when (Os.type) {
  Os.Type.MacOS -> KeymapOS.MACOS
  Os.Type.Windows -> KeymapOS.WINDOWS
  Os.Type.Linux -> KeymapOS.LINUX
  Os.Type.Unknown -> {
    // Throwing here fails initialization of this file's top-level properties, so on an unknown OS
    // any access to zoomValues, CURRENT_OS or frontendSettingsKeysExt fails too, not just keymap
    // lookups.
    throw RuntimeException("Unknown OS")
  }
}

/*
 * Defines the frontend's settings keys and registers a selection of them with the settings system.
 * Each key pairs a stored name with a default value, a local storage location and the operating
 * systems it applies to; a few also carry an explicit schema or compute their default from the
 * running platform. frontendSettingsKeysExt passes keys, including some from other modules, to
 * setting() inside a ContributionScope, optionally giving them a UI name and group or a usage
 * reporter. The file also holds the list of zoom steps and maps the current OS to its keymap OS.
 */
package fleet.frontend

import fleet.api.Os
import fleet.common.document.FileSizeThreshold
import fleet.common.document.MB
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.compose.theme.text.FontRasterSettingsFleetDefaults
import fleet.preferences.isFleetTestMode
import fleet.schema.common.schemaForType
import kotlin.reflect.typeOf
import noria.windowManagement.extensions.RenderApis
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

/**
 * Most keys here use LOCAL storage and all three operating systems. theme, zoomLevel, keymap,
 * fusAllowedKey and safeQuitting are not passed to setting() in frontendSettingsKeysExt below.
 */
object FleetFrontendSettingsKeys {
  val theme = SettingsKey(
    key = "theme",
    defaultValue = "dark",
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos)
  )

  /**
   * Unlike most keys, this one builds its Float schema explicitly, lazily and with the same 1f
   * default.
   */
  val zoomLevel = SettingsKey(
    key = "zoomLevel",
    defaultValue = 1f,
    location = SettingsLocation.LOCAL,
    schema = lazy { schemaForType(typeOf<Float>(), 1f) },
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos)
  )

  /**
   * Both thresholds use the MB extension on Int; the remote default (20.MB) is lower than the
   * local one (50.MB).
   */
  internal val localBigFileMinimumThreshold: SettingsKey<FileSizeThreshold> = SettingsKey(
    key = "localBigFileMinimumThreshold",
    defaultValue = 50.MB,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )
  internal val remoteBigFileMinimumThreshold: SettingsKey<FileSizeThreshold> = SettingsKey(
    key = "remoteBigFileMinimumThreshold",
    defaultValue = 20.MB,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  internal val closeEmptySplit: SettingsKey<Boolean> = SettingsKey(
    key = "closeEmptySplit",
    defaultValue = true,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  val enableIndenter = SettingsKey(
    key = "enableIndenter",
    defaultValue = true,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  val filesKeyboardNavigation = SettingsKey(
    key = "files.keyboardNavigation",
    defaultValue = FilesKeyboardNavigation.Select,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  /**
   * The default is 1_000, and the key name gives the unit as milliseconds, so this is one second.
   */
  val inputSequenceTimeoutMilliseconds = SettingsKey(
    key = "inputSequenceTimeoutMilliseconds",
    defaultValue = 1_000,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  val keymap = SettingsKey(
    key = "keymap",
    defaultValue = "fleet",
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos)
  )

  val keyCodesForShortcutsWithModifiers = SettingsKey(
    key = "keyCodesForShortcutsWithModifiers",
    defaultValue = KeyCodesForShortcutsWithModifiers.FromBaseLayer,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  /**
   * The key is still passed to setting() below, right next to its replacement
   * keyCodesForShortcutsWithModifiers.
   */
  @Deprecated(
    message = "Replaced by `keyCodesForShortcutsWithModifiers`",
    replaceWith = ReplaceWith(
      expression = "keyCodesForShortcutsWithModifiers",
      imports = arrayOf("fleet.frontend.keyCodesForShortcutsWithModifiers")
    )
  )
  val useModifiedKeyIdentifiers = SettingsKey(
    key = "useModifiedKeyIdentifiers",
    defaultValue = false,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos)
  )

  // Built with the constructor directly, so the supported operating systems keep their default
  val beepOnUnhandledInput: SettingsKey<UnhandledInputBeepConfiguration> = SettingsKey(
    "beepOnUnhandledInput",
    lazy { UnhandledInputBeepConfiguration.BeepForAllUnhandledInput },
    lazy { emptySet() },
    false,
    locations = setOf(SettingsLocation.LOCAL),
    schema = lazy {
      // The schema default must match the lazy defaultValue above (BeepForAllUnhandledInput), or
      // the two would disagree.
      schemaForType(typeOf<UnhandledInputBeepConfiguration>(), UnhandledInputBeepConfiguration.BeepForAllUnhandledInput)
    },
  )

  val showShortcuts = SettingsKey(
    key = "showShortcuts",
    defaultValue = false,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos)
  )

  val mergeDirectoriesInPlacesTree = SettingsKey(
    key = "mergeDirectoriesInPlacesTree",
    defaultValue = true,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos)
  )

  val createScratchOnNewFile = SettingsKey(
    key = "createScratchOnNewFile",
    defaultValue = true,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  /**
   * Computed once, when the object is initialized, from the running OS: true on Windows and macOS,
   * false on Linux.
   */
  val useSystemFileDialog = SettingsKey(
    key = "useSystemFileDialog",
    defaultValue = fleet.util.os.Os.isWindows() || fleet.util.os.Os.isMac(),
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  /**
   * defaultValueLazy defers the OS check until the default is first needed; the default is true
   * only on macOS.
   */
  val customTitleBarEnabled = SettingsKey(
    key = "customTitleBarEnabled",
    defaultValueLazy = lazy { fleet.util.os.Os.isMac() },
    locations = setOf(SettingsLocation.LOCAL),
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  val fusAllowedKey = SettingsKey(
    key = "fus.sendAllowed",
    defaultValue = true,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )
  /**
   * A plain Int rather than a SettingsKey, and nothing in this file reads it.
   */
  val fusAllowedKeyPriority = 100

  /**
   * The three font raster keys each call defaultForCurrentPlatform() when the object initializes,
   * taking hinting, smoothing and subpixelPositioning from the result.
   */
  val fontHinting = SettingsKey(
    key = "fontHinting",
    defaultValue = FontRasterSettingsFleetDefaults.defaultForCurrentPlatform().hinting,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  val fontEdging = SettingsKey(
    key = "fontEdging",
    defaultValue = FontRasterSettingsFleetDefaults.defaultForCurrentPlatform().smoothing,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  val allowSubpixelFontPositioning = SettingsKey(
    key = "allowSubpixelFontPositioning",
    defaultValue = FontRasterSettingsFleetDefaults.defaultForCurrentPlatform().subpixelPositioning,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  /**
   * Stored as the name String of the default render API, not as the RenderApis value itself, so
   * the schema type is String. The reporter registered below limits which values are reported.
   */
  val preferredRenderingApi = SettingsKey(
    key = "preferredRenderingApi",
    defaultValue = RenderApis.default.name,
    location = SettingsLocation.LOCAL,
    schema = lazy { schemaForType(typeOf<String>(), RenderApis.default.name) },
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  /**
   * When isFleetTestMode() is true, animations default to off.
   */
  val animationEnabled = SettingsKey(
    key = "animationEnabled",
    defaultValue = !isFleetTestMode(),
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos)
  )

  /**
   * The stored name is the key string "showEmptyStateOnLastClosedWindow", which differs from the
   * property name.
   */
  val showEmptyWorkspaceOnLastClosedWindow = SettingsKey(
    key = "showEmptyStateOnLastClosedWindow",
    defaultValue = true,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos)
  )

  internal val restoreWorkspacesOnStartup = SettingsKey(
    key = "restoreWorkspacesOnStartup",
    defaultValue = true,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos)
  )

  val scrollLatching = SettingsKey(
    key = "scrollLatching",
    defaultValue = true,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos)
  )

  val scrollSensitivity = SettingsKey(
    key = "scrollSensitivity",
    defaultValue = 1f,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  /**
   * Declared only for macOS, unlike every other key in this object.
   */
  val safeQuitting = SettingsKey(
    key = "warn.before.quitting",
    defaultValue = false,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Macos),
  )

  /**
   * Defaults to an empty string until the user sets a display name.
   */
  val userName = SettingsKey(
    key = "collaboration.displayName",
    defaultValue = "",
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )
}

/**
 * Each setting() call registers one key; a trailing ui block gives it a presentableName and a
 * SettingsGroups group. Keys passed without a block get neither. The internal mode and plugin keys
 * come from common modules, not from FleetFrontendSettingsKeys.
 */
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
    setting(FleetFrontendSettingsKeys.filesKeyboardNavigation) {
      ui {
        presentableName = "Keyboard navigation"
        // HIDE_FROM_UI keeps the key registered and named while placing it in the group meant to
        // stay out of the UI; useSystemFileDialog uses the same group below.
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
    // Same ui block as the others, written on a single line.
    setting(FleetFrontendSettingsKeys.createScratchOnNewFile) { ui { presentableName = "Create temporary file using New File action"; group = SettingsGroups.editorNewFile } }
    setting(FleetFrontendSettingsKeys.useSystemFileDialog) {
      ui {
        presentableName = "Use native file chooser for local workspaces"
        group = SettingsGroups.HIDE_FROM_UI
      }
    }
    setting(FleetFrontendSettingsKeys.customTitleBarEnabled)
    setting(FleetFrontendSettingsKeys.closeEmptySplit)
    // Registered without a ui block, so the font raster keys get no presentable name or group
    // here.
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
    // The only key here with a custom reporter, because its stored value is a free String.
    setting(FleetFrontendSettingsKeys.preferredRenderingApi) {
      reporter(
        object : SettingsReporter {
          // Only the known render API variants may be reported
          private val allowedValues by lazy {
            // Computed once per reporter object, on first use by either method below.
            RenderApis.knownVariants.map { it.value }
          }

          // Any string outside the known variants returns false and is not reported, for example a
          // mistyped API name.
          override fun isAllowedToReport(value: String): Boolean = value in allowedValues

          override fun createValueField(name: String, description: String): EventField<*> {
            // The field is given the same allowed list, so the event field accepts exactly the
            // values that isAllowedToReport lets through.
            return EventFields.String(name, allowedValues, description)
          }
        }
      )
    }
    // The collaboration display name, shown under the label "Username".
    setting(FleetFrontendSettingsKeys.userName) {
      ui {
        presentableName = "Username"
        group = SettingsGroups.collaboration
      }
    }
  }
}

/**
 * Ten zoom steps whose spacing widens: steps of 0.1 from 0.7f to 1.3f, then 0.2 up to 1.7f, then
 * 0.3 to 2f. The default zoomLevel of 1f is the fourth entry.
 */
val zoomValues: List<Float> = listOf(0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f, 1.5f, 1.7f, 2f)

/**
 * Evaluated when the file's top-level members are first loaded, so an Unknown OS type throws then.
 * On the JVM, that RuntimeException surfaces while this file's top-level members are initialized,
 * so zoomValues and frontendSettingsKeysExt also fail to load.
 */
internal val CURRENT_OS: KeymapOS = when (fleet.util.os.Os.type) {
  fleet.util.os.Os.Type.MacOS -> KeymapOS.MACOS
  fleet.util.os.Os.Type.Windows -> KeymapOS.WINDOWS
  fleet.util.os.Os.Type.Linux -> KeymapOS.LINUX
  fleet.util.os.Os.Type.Unknown -> {
    throw RuntimeException("Unknown OS")
  }
}

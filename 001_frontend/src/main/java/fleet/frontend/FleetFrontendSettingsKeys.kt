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

/**
 * Each setting is identified by its key string, not its property name, and most keys here are
 * LOCAL and list all three operating systems.
 */
object FleetFrontendSettingsKeys {
  val theme = SettingsKey(
    key = "theme",
    defaultValue = "dark",
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos)
  )

  /**
   * The schema default of 1f matches the default value, meaning no zoom.
   */
  val zoomLevel = SettingsKey(
    key = "zoomLevel",
    defaultValue = 1f,
    location = SettingsLocation.LOCAL,
    schema = lazy { schemaForType(typeOf<Float>(), 1f) },
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos)
  )

  internal val localBigFileMinimumThreshold: SettingsKey<FileSizeThreshold> = SettingsKey(
    key = "localBigFileMinimumThreshold",
    defaultValue = 50.MB,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )
  /**
   * Remote files count as big from 20 MB, a lower threshold than the 50 MB used for local files.
   */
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
   * The default of 1_000 milliseconds is one second.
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
   * The deprecated key keeps its own stored name, separate from its replacement.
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
      // The schema default repeats the lazy default above, so a change to one has to be made to
      // the other.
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
   * Computed once when this object is first initialized, from the OS the process runs on: true on
   * Windows and macOS, false on Linux.
   */
  val useSystemFileDialog = SettingsKey(
    key = "useSystemFileDialog",
    defaultValue = fleet.util.os.Os.isWindows() || fleet.util.os.Os.isMac(),
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  /**
   * The default is lazy, so the OS check runs only on first access, and it is true only on macOS.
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
  val fusAllowedKeyPriority = 100

  /**
   * Hinting, edging and subpixel positioning all take their defaults from the same per-platform
   * raster settings, read at initialization.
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
   * The API is stored by its name as a string rather than as the enum, and the schema default must
   * stay equal to this default.
   */
  val preferredRenderingApi = SettingsKey(
    key = "preferredRenderingApi",
    defaultValue = RenderApis.default.name,
    location = SettingsLocation.LOCAL,
    schema = lazy { schemaForType(typeOf<String>(), RenderApis.default.name) },
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  /**
   * Animations default to off in test mode, and this is evaluated once when the object is
   * initialized.
   */
  val animationEnabled = SettingsKey(
    key = "animationEnabled",
    defaultValue = !isFleetTestMode(),
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos)
  )

  /**
   * The property name and the stored key differ, so renaming the property leaves the key
   * "showEmptyStateOnLastClosedWindow" unchanged.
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
   * Unlike the others, this key lists only macOS as a supported operating system.
   */
  val safeQuitting = SettingsKey(
    key = "warn.before.quitting",
    defaultValue = false,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Macos),
  )

  val userName = SettingsKey(
    key = "collaboration.displayName",
    defaultValue = "",
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )
}

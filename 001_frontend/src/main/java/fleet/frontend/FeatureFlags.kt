/*
 * Declares boolean feature flags as delegated properties on one object, and registers a settings
 * entry for each key they expose. The settings extension walks FeatureFlags.allKeys and looks up a
 * display name using the key with its "ff." prefix stripped. It files the setting under the
 * features group when a name is found, and hides it from the UI otherwise.
 */
package fleet.frontend

import fleet.common.settings.SettingsKey
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.settings
import fleet.kernel.plugins.ContributionScope

object FeatureFlags {
  val useJediTerm by FeatureFlag()

  val logoOnMac by FeatureFlag()

  val localStatusBar by FeatureFlag()

  val disableGutter by FeatureFlag()

  val showDaemonPostlines by FeatureFlag()

  val gotoSymbolByExactName by FeatureFlag()

  val showIdentifierUsagesPostline by FeatureFlag()

  val omitPlacePath by FeatureFlag()

  internal val autoSyncEditors by FeatureFlag()

  val whiteboardFeatureFlag by FeatureFlag()

  val recruitBannerVisible by FeatureFlag()

  val customizeFleetBannerAlwaysVisible by FeatureFlag()

  val runIconsAfterLineNumbers by FeatureFlag()

  val previewAndPrioritiseFileSymbolsInGotoEverywhere by FeatureFlag()

  val alignTerminalByGrid by FeatureFlag(true)

  val renderTextChunkWithOneParagraph by FeatureFlag(false)

  val expandGitDiffByDefault by FeatureFlag()

  val newReformatFramework by FeatureFlag(true)

  val swiftUseSwiftFormat by FeatureFlag()

  val yamlEnableDeindentingEnterHandlers by FeatureFlag(false)

  val tabCloseButtonOnTheLeft by FeatureFlag(false)

  val alwaysShowFeedbackOnEmptyContextActions by FeatureFlag(true)

  val dockerFsViewEnabled by FeatureFlag()

  val alwaysShowKdoctor by FeatureFlag()

  val kmpBuildActions by FeatureFlag()

  val terminalFixCommandAi by FeatureFlag()

  val embeddingSearch by FeatureFlag()

  val makeUnitTestGenerationVisible by FeatureFlag()

  /**
   * Returns FeatureFlag.ourKeys on every access rather than caching a copy here.
   */
  internal val allKeys: List<SettingsKey<Boolean>>
    get() = FeatureFlag.ourKeys
}

// feature flags listed here are presented in the dedicated section of the settings
private val uiNames: Map<String, String> = emptyMap()

@Suppress("unused")
fun ContributionScope.featureFlagsSettingKeysExt() {
  settings {
    FeatureFlags.allKeys.forEach { key ->
      setting(key) {
        ui {
          // Only a leading "ff." is removed, so a key "ff.x" is looked up as "x". With uiNames
          // empty as shown, every lookup yields null.
          presentableName = uiNames[key.key.removePrefix("ff.")]
          // A null name sends the setting to HIDE_FROM_UI. Any mapped name places it in the
          // features group.
          group = when (presentableName) {
            null -> SettingsGroups.HIDE_FROM_UI
            else -> SettingsGroups.features
          }
        }
      }
    }
  }
}

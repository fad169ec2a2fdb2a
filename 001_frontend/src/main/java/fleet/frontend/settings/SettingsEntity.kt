/*
 * Keeps a registry of settings keys in the rhizomedb database, one SettingsEntity per key string,
 * plus separate entities for reactive group fetchers and custom properties. Plugins fill it
 * through the settings contribution DSL: setting creates the entity with defaults and then runs
 * the caller's builder, which writes straight into that entity. The per-key read helpers find the
 * entity with lookupOne on the key and fall back to a default when the key is not registered.
 * Writes happen in the contribution scope or in a change block, and hiding or showing a key first
 * waits for that key to be registered.
 */
package fleet.frontend.settings

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Many
import com.jetbrains.rhizomedb.Unique
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.frontend.fus.SettingsReporter
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupInImmutableCollection
import com.jetbrains.rhizomedb.lookupOne
import com.jetbrains.rhizomedb.propertyValuesOne
import fleet.api.FileAddress
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.fus.validation.isFromAllowedPlugin
import fleet.common.settings.getOrCreateHostSettingsFile
import fleet.common.settings.querySettingsKey
import fleet.dock.connectors.fus.ValidationRule
import fleet.frontend.application
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.navigate
import fleet.kernel.change
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.waitForNotNullWithTimeout
import kotlinx.coroutines.launch
import noria.model.FleetActionIds
import org.jetbrains.annotations.ApiStatus

/**
 * One record per registered key: key is unique and indexed, so lookupOne by key finds at most one
 * entity, and locations is indexed per element, so settingsByLocation can query by a single
 * location.
 */
interface SettingsEntity : LegacyEntity {
  @Unique
  @Indexed
  var key: String

  @Many
  @Indexed
  var locations: Set<SettingsLocation>

  var setting: SettingsKey<*>

  var reporter: SettingsReporter?

  var priority: Int

  var presentableName: String?

  var optionsNames: ((LazySettingsDocument) -> Map<Any, String>)?

  var aliases: List<String>

  var group: SettingsGroup

  /**
   * Set by hideFromUi and showInUi independently of group; isHiddenFromUi treats either this flag
   * or the Hidden group as hidden.
   */
  var forciblyHiddenFromUi: Boolean

  var units: SettingsUnits?

  var dependency: SettingsDependency<*>?

  var renderer: CustomSettingsKeyView?

  var suffixRender: SettingsControlSuffixView?
}

@ContributionPoint
fun ContributionScope.settings(body: SettingsRegistrar.() -> Unit) {
  body(object : SettingsRegistrar {
    override fun <T> setting(setting: SettingsKey<T>, settingBuilder: SettingBuilder.() -> Unit) {
      // A second registration of the same key string fails here with IllegalArgumentException,
      // before any entity is created.
      require(lookupOne(SettingsEntity::key, setting.key) == null) {
        "SettingsKey '${setting.key}' already registered"
      }
      // Defaults are the HIDE_FROM_UI group and priority 0; reporter, optionsNames and dependency
      // are left unset here.
      val settingsEntity = new(SettingsEntity::class) {
        this.key = setting.key
        this.locations = setting.locations
        this.setting = setting
        this.priority = 0
        this.presentableName = null
        this.aliases = emptyList()
        this.group = SettingsGroups.HIDE_FROM_UI
        this.forciblyHiddenFromUi = false
        this.units = null
        this.renderer = null
        this.suffixRender = null
      }
      // Both reporter forms write through to the entity created above, so the last assignment
      // wins.
      val builder = object : SettingBuilder {
        override var reporter: SettingsReporter?
          get() = settingsEntity.reporter
          set(value) { settingsEntity.reporter = value }

        override fun reporter(settingsReporter: SettingsReporter) {
          settingsEntity.reporter = settingsReporter
        }

        override fun ui(settingUiBuilder: SettingUiBuilder.() -> Unit) {
          settingUiBuilder(SettingUiBuilderImpl(settingsEntity))
        }
      }
      // The caller's block runs only after the entity exists, so its reporter and ui calls have a
      // target.
      builder.settingBuilder()
    }

    override fun changeSettingPriority(setting: SettingsKey<*>, priority: Int) {
      // Requires the key to be registered already, so this must come after the matching setting
      // call; otherwise it throws IllegalArgumentException.
      val settingsEntity = requireNotNull(lookupOne(SettingsEntity::key, setting.key)) {
        "SettingsKey '${setting.key}' is not registered"
      }
      settingsEntity.priority = priority
    }

    override fun groupReactiveFetching(
      group: SettingsGroup.TopLevelGroup,
      lambda: (SharedWorkspaceRootEntity) -> List<Pair<SettingsGroup.Subgroup, CustomSettingsProperty>>,
    ) {
      // Each call adds a new entity, so calling twice for one group leaves two fetchers, and
      // getAllReactiveFetching returns both.
      new(SettingsGroupReactiveFetchingEntity::class) {
        this.group = group
        this.lambda = lambda
      }
    }

    override fun customSettingProperty(group: SettingsGroup, property: CustomSettingsProperty) {
      new(SettingsCustomPropertyEntity::class) {
        this.group = group
        this.property = property
      }
    }
  })
}

fun allSettings(): Set<SettingsKey<*>> = propertyValuesOne(SettingsEntity::setting)

fun settingsByKey(key: String): SettingsKey<*>? = lookupOne(SettingsEntity::key, key)?.setting

/**
 * Unions the keys found for each location; a key stored under several of the given locations
 * appears once because the result is a set, and empty input gives an empty set.
 */
fun settingsByLocation(locations: Collection<SettingsLocation>): Set<SettingsKey<*>> {
  return buildSet {
    for (location in locations) {
      addAll(
        lookupInImmutableCollection(SettingsEntity::locations, location).map {
          it.setting
        }
      )
    }
  }
}

fun SettingsKey<*>.reporter(): SettingsReporter? = lookupOne(SettingsEntity::key, key)?.reporter

fun SettingsKey<*>.isHiddenFromUi(): Boolean {
  val entity = lookupOne(SettingsEntity::key, key)
  // An unregistered key counts as hidden, as does one in the Hidden group or one forcibly hidden.
  return entity == null || entity.group == SettingsGroup.Hidden || entity.forciblyHiddenFromUi
}

suspend fun SettingsKey<*>.showInUi() {
  setHiddenFromUi(false)
}

suspend fun SettingsKey<*>.hideFromUi() {
  setHiddenFromUi(true)
}

/**
 * Waits, with a timeout, until the key has been registered, then sets the flag in a change
 * transaction; the lookup is repeated inside change so the write uses the entity as seen there,
 * and the safe call skips the write if it is absent.
 */
private suspend fun SettingsKey<*>.setHiddenFromUi(hidden: Boolean) {
  waitForNotNullWithTimeout {
    lookupOne(SettingsEntity::key, key)
  }
  change {
    val entity = lookupOne(SettingsEntity::key, key)
    entity?.forciblyHiddenFromUi = hidden
  }
}

fun getAllReactiveFetching(): List<(SharedWorkspaceRootEntity) -> List<Pair<SettingsGroup.Subgroup, CustomSettingsProperty>>> {
  return byEntityType(SettingsGroupReactiveFetchingEntity::class).map {
    it.lambda
  }
}

fun getAllCustomSettingProperties(): List<Pair<SettingsGroup, CustomSettingsProperty>> {
  return byEntityType(SettingsCustomPropertyEntity::class).map {
    it.group to it.property
  }
}

val SettingsKey<*>.units: SettingsUnits?
  get() = lookupOne(SettingsEntity::key, key)?.units

/**
 * Unregistered keys read as priority 0 and, below, as the HIDE_FROM_UI group, matching the
 * defaults given at registration.
 */
val SettingsKey<*>.priority: Int
  get() = lookupOne(SettingsEntity::key, key)?.priority ?: 0

val SettingsKey<*>.group: SettingsGroup
  get() = lookupOne(SettingsEntity::key, key)?.group ?: SettingsGroups.HIDE_FROM_UI

val SettingsKey<*>.presentableName: String?
  get() = lookupOne(SettingsEntity::key, key)?.presentableName

val SettingsKey<*>.optionNames: (LazySettingsDocument.() -> Map<Any, String>)?
  get() = lookupOne(SettingsEntity::key, key)?.optionsNames

val SettingsKey<*>.aliases: List<String>
  get() = lookupOne(SettingsEntity::key, key)?.aliases ?: emptyList()

val SettingsKey<*>.dependency: SettingsDependency<*>?
  get() = lookupOne(SettingsEntity::key, key)?.dependency

val SettingsKey<*>.renderer: CustomSettingsKeyView?
  get() = lookupOne(SettingsEntity::key, key)?.renderer

val SettingsKey<*>.suffixRender: SettingsControlSuffixView?
  get() = lookupOne(SettingsEntity::key, key)?.suffixRender

@ApiStatus.Internal
fun SettingsKey<*>.isSafeToReport(): Boolean {
  val settings = lookupOne(SettingsEntity::key, key)
  // Unregistered keys are never reported; for registered ones the answer comes from
  // ValidationRule.isFromAllowedPlugin.
  return settings?.let { setting -> ValidationRule.isFromAllowedPlugin(setting) } ?: false
}

suspend fun getOrCreateFrontendSettingsFile(): FileAddress {
  return getOrCreateHostSettingsFile(application.localServicesHostId)
}

fun ContributionScope.settingsActions() {
  actions {
    action(FleetActionIds.EditSettingsFile.id, "Edit Settings JSON File…") {
      nameAliases("Edit Settings File…", "Edit Preferences File…")
      // The action requires a window in its data context; that window's value is read only when
      // the coroutine runs.
      val window = required(FleetDataKeys.window)
      allowSupervisor()

      callback {
        // Getting or creating the settings file suspends, so the work is launched in the action's
        // coroutine scope.
        coroutineScope.launch {
          val address = getOrCreateFrontendSettingsFile()
          val targetWindow = window.value
          // Opens the file with temporary set, preview off and openOnlyFile set, in the window
          // taken from the action's context.
          navigate(address, null, ShowOpts(temporary = true, preview = false, openOnlyFile = true, window = targetWindow))
        }
      }
    }
  }
}

/**
 * Queries the value of a setting from the given lazy settings document.
 */
fun <T> lazyQuerySettingsKey(key: SettingsKey<T>, lazyDocument: LazySettingsDocument): T {
  // Only the document's file address is used, and no workspace is passed.
  return querySettingsKey(key, file = lazyDocument.getFileAddress(), workspace = null)
}

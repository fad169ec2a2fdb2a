package fleet.frontend.run.impl.terminal.profile

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.entities
import fleet.api.FileAddress
import fleet.api.HostId
import fleet.common.settings.querySettingsKey
import fleet.common.topology.HostEntity
import fleet.frontend.run.impl.terminal.terminalDefaultProfileSettingsKey
import fleet.frontend.run.impl.terminal.terminalProfileSettingsKey
import fleet.frontend.actions.actions
import fleet.frontend.localHost
import fleet.frontend.run.impl.terminal.TerminalFileAddress
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.gotoProviderFactory
import fleet.frontend.ui.gotoPanel.showGotoProviderAction
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.queryAsFlow
import fleet.navigation.frontend.api.Profile
import noria.model.ActionId
import noria.model.LastAppearedDataKey

/** The terminal profiles of one machine of the workspace: the user's profiles and the name of the default one. */
data class ProfileEntity(override val eid: EID) : Entity {
  val host: HostId by hostAttr
  val defaultProfile: String by defaultProfileAttr
  val userProfiles: List<Profile> by userProfilesAttr

  companion object : EntityType<ProfileEntity>(ProfileEntity::class, ::ProfileEntity) {
    val hostAttr = requiredTransient<ProfileEntity, HostId>("host")
    val defaultProfileAttr = requiredTransient<String>("defaultProfile")
    val userProfilesAttr = requiredTransient<List<Profile>>("userProfiles")
  }
}

/** Opens the goto panel on the profiles to start a new terminal with. */
val newTerminalWithProfileActionId: ActionId = ActionId("terminal/new-with-profile")

/** The folder that the terminal started from the profile panel opens in. */
val terminalWorkingDirKey: LastAppearedDataKey<FileAddress> = LastAppearedDataKey("terminal/working-dir")

/** The goto panel of the profiles to start a new terminal with. */
val newTerminalWithProfileProviderId: GotoProviderFactory.ID = GotoProviderFactory.ID("new-terminal-with-profile")

/**
 * The profile panel and the action that opens it, in the folder a new terminal would open in (the context's, else the
 * user's home on this machine).
 */
internal fun ContributionScope.newTerminalWithProfile() {
  gotoProviderFactory(newTerminalWithProfileProviderId, NewTerminalWithProfileGotoProvider)
  actions(showGotoProviderAction(newTerminalWithProfileActionId, "New Terminal with Profile\u2026", listOf(newTerminalWithProfileProviderId),
                                 actionContextTransformer = { context ->
                                   (context[TerminalFileAddress] ?: localHost()?.fs?.userHome)?.let { context.put(terminalWorkingDirKey, it) }
                                 }))
}

/** Keeps a profile entity for each machine of the workspace, as the terminal settings give its profiles. */
internal fun ContributionScope.terminalProfileEntities() {
  register(ProfileEntity)
  worker("terminal profiles of each machine") {
    launchOnEachEntity<HostEntity> { host ->
      val hostId = host.hostId
      queryAsFlow { querySettingsKey(terminalDefaultProfileSettingsKey) to querySettingsKey(terminalProfileSettingsKey) }
        .collect { (defaultProfile, userProfiles) ->
          change {
            val entity = entities(ProfileEntity.hostAttr, hostId).firstOrNull()
            if (entity == null) {
              ProfileEntity.new {
                it[ProfileEntity.hostAttr] = hostId
                it[ProfileEntity.defaultProfileAttr] = defaultProfile
                it[ProfileEntity.userProfilesAttr] = userProfiles
              }
            }
            else {
              entity[ProfileEntity.defaultProfileAttr] = defaultProfile
              entity[ProfileEntity.userProfilesAttr] = userProfiles
            }
          }
        }
    }
  }
}

package fleet.frontend.auth

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.Attributes.Required
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.RefFlags
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer

/** A git account the user signed in with on a service (a host name such as [GITHUB_HOSTNAME]). */
@Serializable
data class GitKnownUser(val username: String, val serviceName: String)

/** The git account of this workspace on one service: at most one per service host name. */
data class GitServiceUser(override val eid: EID) : Entity {
  var gitUsername: String by gitUsernameAttr

  val serviceHostname: String by serviceHostnameAttr

  companion object : EntityType<GitServiceUser>(GitServiceUser::class, ::GitServiceUser) {
    val gitUsernameAttr: Required<String> = requiredValue("gitUsername", String.serializer())

    /** Unique: one user per service host; typed with its owner so that `entity(serviceHostnameAttr, host)` answers a GitServiceUser. */
    val serviceHostnameAttr: Attributes.OwnedRequired<GitServiceUser, String> =
      Attributes.OwnedRequired("fleet.frontend.auth.GitServiceUser/serviceHostname", setOf(RefFlags.UNIQUE))
  }
}

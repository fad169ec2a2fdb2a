package fleet.frontend.auth

import com.jetbrains.rhizomedb.EID
import fleet.frontend.layout.DialogEntity

/** The dialog in which the user logs in to a git hosting service with an access token. */
interface GithubTokenDialogEntity : DialogEntity {
  /** The last validation error, shown under the fields; null when there is none. */
  var errorMessage: String?

  /** Whether the token typed so far may be a token of the service, which enables logging in. */
  var isLoginWithTokenEnabled: Boolean

  /** Whether the token is being checked now; the log-in button waits meanwhile. */
  var validationInProgress: Boolean

  /** The dialog's id among the application's dialogs: its entity id. */
  val id: EID get() = eid
}

package fleet.frontend.auth

import fleet.frontend.layout.DialogEntity

/** Receives what the password dialog was answered with. */
interface CredentialsCallback {
  suspend fun onCredentials(login: String?, passphrase: String)

  suspend fun onCancel()
}

/** A modal dialog that asks for a password (and shows the login it is for, when known). */
interface PasswordDialog : DialogEntity {
  var header: String

  var text: String?

  var login: String?

  var credentialsCallback: CredentialsCallback

  var allowEmptyPassword: Boolean
}

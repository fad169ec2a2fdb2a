package fleet.frontend.auth

import fleet.common.oauth.OAuthResult
import fleet.common.oauth.OAuthServer
import noria.windowManagement.api.WindowManager

/**
 * Signs in to [server] through the browser, asking for [scopes], with the answer coming back on
 * [path]. This build has no sign-in service, so the sign-in fails.
 */
@Suppress("UNUSED_PARAMETER")
suspend fun signIntoOAuth(
  server: OAuthServer,
  scopes: Collection<String>,
  path: String,
  windowManager: WindowManager,
  windowId: Long?,
): OAuthResult = OAuthResult.Failure("Sign-in is not available")

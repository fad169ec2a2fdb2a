package fleet.frontend.auth

import fleet.common.oauth.OAuthResult
import fleet.common.oauth.OAuthServer
import noria.windowManagement.api.WindowManager

/**
 * Starts an OAuth sign-in against a CodeCanvas instance by passing a fixed auth path to
 * signIntoOAuth. Scopes default to an empty list.
 */
suspend fun signIntoSpace(instance: String,
                          scopes: Collection<String> = listOf(),
                          windowManager: WindowManager,
                          windowId: Long?): OAuthResult {
  return signIntoOAuth(
    server = OAuthServer.CodeCanvas(instance),
    scopes = scopes,
    path = "codecanvas/auth",
    windowManager = windowManager,
    windowId = windowId,
  )
}

// Stand-in for the host's OAuth sign-in types (fleet.common.oauth): the server signed in to, and the outcome.
package fleet.common.oauth

/** A server that signs users in through OAuth. */
sealed interface OAuthServer {
  /** The sign-in of one team instance, by its address. */
  data class CodeCanvas(val instance: String) : OAuthServer
}

/** The outcome of a sign-in. */
sealed interface OAuthResult {
  /** The sign-in did not happen, for [reason]. */
  data class Failure(val reason: String) : OAuthResult
}

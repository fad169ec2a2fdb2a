package fleet.frontend.ai

/**
 * Whether the user is signed in to the AI assistant. This build has no assistant account to sign
 * in to, so never.
 */
fun aiIsLoggedIn(): Boolean = false

/*
 * Closes a completion session in an asynchronous plugin-scoped change.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.exists
import fleet.kernel.plugins.PluginScope

internal class CompletionSessionCloser(private val pluginScope: PluginScope, private val dbCompletion: CompletionSessionEntity) : () -> Boolean {
  override fun invoke(): Boolean {
    pluginScope.changeAsync {
      // Skips closing if the session no longer exists or its sub-session is still inserting.
      if (dbCompletion.exists() && !dbCompletion.assertiveSubSession().inserting) {
        dbCompletion.close(this)
      }
    }
    // Returns true at once, before the change has run.
    return true
  }
}

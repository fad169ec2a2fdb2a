/*
 * Implements an opt-in guard that quits only on a second quit shortcut press within 1.5 seconds.
 * processQuitPressed tracks presses and, on a quick second press, runs the application
 * interceptors itself and quits. handle, registered as one of those interceptors, lets a close
 * through when a quit is scheduled or when no press came in the last 200 ms, and blocks it
 * otherwise. Both paths share quitting and lastQuitPressed.
 */
package fleet.frontend.ui

import fleet.common.settings.querySettingsKey
import fleet.dock.api.DockExit
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.kernel.plugins.PluginScope
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds
import com.jetbrains.rhizomedb.singleton
import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.settings
import fleet.frontend.ui.settings.checkboxWithDetails
import fleet.kernel.newOrMutateSingleton
import fleet.kernel.plugins.ContributionScope
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Guards the application against an accidental quit: when safe quitting is enabled,
 * the application quits only if the quit shortcut is pressed twice within [SAFE_QUIT_HANDLER_DELAY_MILLIS].
 */
internal class SafeQuitInterceptor(private val pluginScope: PluginScope) : CloseInterceptor {

  private val logger: KLogger by lazy { KLoggers.logger {} }

  /**
   * Set when a quit is scheduled so that handle lets the next close through; a slow second press
   * clears it.
   */
  @Volatile
  private var quitting = false

  /**
   * Monotonic nanoTime of the latest counted press; stays ZERO until the first press made while
   * the guard is on.
   */
  private var lastQuitPressed: Duration = Duration.ZERO

  // handles a press of the quit shortcut
  internal fun processQuitPressed() {

    if (querySettingsKey(FleetFrontendSettingsKeys.safeQuitting)) {

      val thisQuitPressed = System.nanoTime().nanoseconds

      // Example: presses at 10.0 s and 11.2 s differ by 1.2 s, under 1.5 s, so the quit runs.
      // Presses at 10.0 s and 12.0 s do not quit, but 12.0 s becomes the new reference.
      if (thisQuitPressed - lastQuitPressed < SAFE_QUIT_HANDLER_DELAY_MILLIS) {
        quitting = true
        val dockExit = pluginScope.coroutineContext[DockExit]!!

        // quitting is already true here, so this interceptor's own handle returns CONTINUE and
        // only the other interceptors can block the quit.
        val shouldQuit = sortedInterceptors(CloseType.APPLICATION).all { interceptor ->
          interceptor.handle {
            dockExit.quit()
          } == CloseInterceptorResult.CONTINUE
        }

        if (shouldQuit) {
          logger.debug { "Quitting (double ⌘Q)..." }
          dockExit.quit()
        }
        else {
          logger.debug { "Quit request ignored because other interceptors block (double ⌘Q)..." }
        }
      }
      else {
        quitting = false
      }
      lastQuitPressed = thisQuitPressed
    }
    else {
      // With the guard off, the next close is let through by handle.
      quitting = true

      logger.debug { "Scheduling quit on ⌘Q..." }
    }

  }

  override fun handle(close: () -> Unit): CloseInterceptorResult {
    val interceptorEntity = singleton(SafeQuitInterceptorEntity::class)

    val thisTime = System.nanoTime().nanoseconds

    // Stamps when a close was last intercepted; waitsForSafeQuit compares this against
    // lastQuitPressed.
    pluginScope.changeAsync {
      interceptorEntity.lastHandled = thisTime
    }

    // a close that was not preceded by a recent quit shortcut press is let through
    val timeSinceLastQuitShortcutPressed = System.nanoTime().nanoseconds - lastQuitPressed

    return when {
      quitting -> {
        logger.debug { "Perform quit on previous schedule..." }
        CloseInterceptorResult.CONTINUE
      }
      // Example: a press at 5.0 s and a close at 5.1 s are 100 ms apart, within 200 ms, so the
      // close counts as the shortcut and is cancelled.
      timeSinceLastQuitShortcutPressed > NO_SHORTCUT_PRESSED_THRESHOLD_MILLIS -> {
        logger.debug { "Perform quit supposedly non-shortcut quit..." }
        CloseInterceptorResult.CONTINUE
      }
      else -> CloseInterceptorResult.CANCEL_CLOSE
    }
  }

  /**
   * True when a close was intercepted after the latest counted press and no quit is scheduled,
   * meaning a blocked close is waiting for the second press.
   */
  internal fun waitsForSafeQuit(): Boolean {
    return !quitting && singleton(SafeQuitInterceptorEntity::class).lastHandled > lastQuitPressed
  }
}

internal val SAFE_QUIT_HANDLER_DELAY_MILLIS = 1500.toDuration(DurationUnit.MILLISECONDS)
private val NO_SHORTCUT_PRESSED_THRESHOLD_MILLIS = 200.toDuration(DurationUnit.MILLISECONDS)

fun ContributionScope.safeQuitting() {
    settings {
        setting(FleetFrontendSettingsKeys.safeQuitting) {
            ui {
                this.presentableName = "Warn before quitting"
                this.group = SettingsGroups.applicationWindow
                this.priority = -1000
                this.aliases("Warn on exit")

                renderer { lazyDocument, textMatcher, _ ->
                    checkboxWithDetails(
                        FleetFrontendSettingsKeys.safeQuitting,
                        lazyDocument,
                        textMatcher
                    ) {
                        UiText(
                            "When enabled, hold ⌘Q or press it twice to quit",
                            getTheme().get(ThemeKeys.textDimmed)
                        )
                    }
                }
            }
        }
    }

    // Registered at the default priority 0. It is also stored in the singleton entity with
    // lastHandled reset to ZERO, because handle and waitsForSafeQuit read that entity.
    val safeQuitInterceptor = SafeQuitInterceptor(contributorScope)
    closeApplicationInterceptor(interceptor = safeQuitInterceptor)

    newOrMutateSingleton(SafeQuitInterceptorEntity::class) {
        interceptor = safeQuitInterceptor
        lastHandled = Duration.ZERO
    }
}

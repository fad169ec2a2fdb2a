package fleet.frontend.ui

import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.settings
import fleet.frontend.ui.settings.checkboxWithDetails
import fleet.kernel.newOrMutateSingleton
import fleet.kernel.plugins.ContributionScope
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Despite the _MILLIS name, this is a Duration of 1500 ms, not a raw count, and it is visible
 * module-wide.
 */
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

    // The interceptor is tied to this contribution's scope. The same instance is registered and
    // stored, so both refer to one object.
    val safeQuitInterceptor = SafeQuitInterceptor(contributorScope)
    closeApplicationInterceptor(interceptor = safeQuitInterceptor)

    // Both fields are set in the block on every run. A singleton that already exists gets its
    // interceptor replaced and lastHandled reset to zero.
    newOrMutateSingleton(SafeQuitInterceptorEntity::class) {
        interceptor = safeQuitInterceptor
        lastHandled = Duration.ZERO
    }
}

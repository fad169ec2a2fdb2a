/*
 * Shows a feedback survey popup at scheduled intervals and lets internal-mode users open it on
 * demand. The worker reads the next allowed show time from global local storage, and on first run
 * stores one a number of days ahead instead. Once that time has passed, it waits out a launch
 * delay and for a focused window, then shows the dialog only if it is first to record the shown
 * timestamp. The dialog callback logs the answer, stores the next show time and thanks voters.
 */
package fleet.frontend.survey

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import fleet.common.log
import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.dock.api.LocalStorage
import fleet.dock.api.LocalStorageKey
import fleet.dock.connectors.localStorage.JsonKey
import fleet.dock.connectors.localStorage.getJsonOrNull
import fleet.dock.connectors.localStorage.putJson
import fleet.dock.connectors.surveyNotificationShownTimestamp
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.intentCallback
import fleet.frontend.fus.reports.NPSReports
import fleet.frontend.layout.CloseOn
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.layout.showDialog
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.commonCategory
import fleet.frontend.notifications.showNotification
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import fleet.kernel.saga
import fleet.kernel.waitFor
import fleet.util.enumSetOf
import java.time.Instant
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import noria.model.ActionId

/**
 * The stored record holds the epoch-millisecond time after which the survey may be shown again.
 */
private val surveyDataStorageKey = JsonKey(LocalStorageKey("survey-data", "2"), SurveyScheduled.serializer())

/**
 * Each read re-queries the system property; a missing or non-integer value falls back to the
 * default.
 */
private val daysAfterFirstRunBeforeShowing: Int
  get() = System.getProperty("fleet.survey.notification.days.after.install.before.showing")?.toIntOrNull() ?: 10

private val daysAfterDismissBeforeShowing: Int
  get() = System.getProperty("fleet.survey.notification.days.after.dismiss.before.showing")?.toIntOrNull() ?: 15

private val daysAfterSubmitBeforeShowing: Int
  get() = System.getProperty("fleet.survey.notification.days.after.submit.before.showing")?.toIntOrNull() ?: 30

private val secondsAfterLaunchBeforeShowing: Int
  get() = System.getProperty("fleet.survey.notification.seconds.after.launch.before.showing")?.toIntOrNull() ?: 180

fun ContributionScope.setupSurveyNotification() {
  val pluginScope = contributorScope

  actions {
    action(ActionId("show-survey-notification"), "Show Survey Notification") {
      this.required(FleetDataKeys.internalMode)
      intentCallback(pluginScope) {
        // Recording the timestamp here, when none is set yet, makes the worker's compare-and-set
        // fail later, so it won't show a second popup.
        pluginScope.coroutineContext[surveyNotificationShownTimestamp]?.value?.compareAndSet(null, Instant.now().toEpochMilli())
        showSurveyNotification(pluginScope)
      }
    }
  }

  worker("show survey notification if needed") {
    // With no local storage in the context, the worker ends and nothing is ever scheduled.
    val globalStorage = coroutineContext[LocalStorage]?.global ?: return@worker
    // With nothing stored, the first run saves now plus 10 days (by default) and returns that
    // future time, so the check below fails until then.
    val lastAttempt = globalStorage.getJsonOrNull(surveyDataStorageKey)?.let { Instant.ofEpochMilli(it.timestamp) }
                      ?: calcAndStoreFutureAttempt(daysAfterFirstRunBeforeShowing.toDuration(DurationUnit.DAYS))
    val now = Instant.now()

    if (now.isAfter(lastAttempt)) {
      // Defaults to 180 seconds, so the popup never appears right at startup.
      delay(secondsAfterLaunchBeforeShowing.toDuration(DurationUnit.SECONDS))
      // Holds until some window has focus, giving the dialog a last-focused window to attach to.
      waitFor { byEntityType(WindowEntity::class).any { it.focused } }
      // Only the first caller to record the shown timestamp gets to show the notification
      if ((coroutineContext[surveyNotificationShownTimestamp]?.value?.compareAndSet(null, now.toEpochMilli()) == true)) {
        change {
          showSurveyNotification(pluginScope)
        }
      }
    }
  }
}

/**
 * If local storage is absent, the time is still returned but not saved, so the next launch
 * computes it again.
 */
private suspend fun calcAndStoreFutureAttempt(duration: Duration): Instant {
  val now = Instant.now()
  val result = now.plusMillis(duration.inWholeMilliseconds)
  currentCoroutineContext()[LocalStorage]?.global?.putJson(surveyDataStorageKey, SurveyScheduled(result.toEpochMilli()))
  return result
}

private fun ChangeScope.showSurveyNotification(pluginScope: PluginScope) {
  log(NPSReports.notificationShownEvent)
  showDialog(lastFocusedWindow(), new(NPSSurveyPopupEntity::class) {
    focusPolicy = DialogFocusPolicy.NON_FOCUSABLE
    closeOn = enumSetOf(CloseOn.CANCEL)
    // A null score means the dialog was closed without a vote; with the defaults a vote defers the
    // next showing 30 days and a close 15 days.
    callback = { score ->
      pluginScope.saga {
        if (score != null) {
          log(NPSReports.userVotedEvent, score)
          calcAndStoreFutureAttempt(daysAfterSubmitBeforeShowing.toDuration(DurationUnit.DAYS))
        }
        else {
          log(NPSReports.userClosedEvent)
          calcAndStoreFutureAttempt(daysAfterDismissBeforeShowing.toDuration(DurationUnit.DAYS))
        }
        // Runs after the next show time is stored, and only for votes.
        change {
          if (score != null)
            issueThankYouNotification()
        }
      }
    }
  })
}

private fun ChangeScope.issueThankYouNotification() {
  showNotification(commonCategory, "Thank you for your feedback", NotificationIcon.success, "You help make Fleet better!")
}

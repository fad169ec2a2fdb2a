package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists

internal class ToggleSortByLineNumber2(private val settings: ProblemsViewSettingsEntity) :
    (ChangeScope) -> Unit {
    override fun invoke(changeScope: ChangeScope) {
        // Fails if the entity was retracted; copy keeps every other sort setting unchanged.
        require(settings.exists())
        settings.sortBySettings = settings.sortBySettings.copy(
            byLineNumber = !settings.sortBySettings.byLineNumber
        )
    }
}

/** Switches the problems view between sorting by line number and by severity (the "Severity" item of the problems view menu). */
internal fun ChangeScope.problemsViewSeverityChange(settings: ProblemsViewSettingsEntity) = ToggleSortByLineNumber2(settings).invoke(this)

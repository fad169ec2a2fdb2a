package fleet.frontend.ui.about

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import fleet.bundles.PluginVersion
import fleet.common.plugins.currentShipBuildDate
import fleet.common.plugins.currentShipPluginVersion
import fleet.compose.foundation.contextActions
import fleet.compose.foundation.defaultFocusOnEnter
import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.compose.theme.theme
import fleet.compose.theme.components.IconButton
import fleet.compose.theme.components.Image
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.withTooltip
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.layout.topDialog
import fleet.compose.theme.text.TextSpec
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.actions
import fleet.frontend.actions.windowManager
import fleet.frontend.actions.reportedActions
import fleet.frontend.clipboard.putToClipboard
import fleet.frontend.entityRenderer
import fleet.frontend.help.VersionsInfo
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.layout.showDialog
import fleet.frontend.ui.root.fleetWindowPng
import fleet.kernel.plugins.ContributionScope
import fleet.preferences.isFleetUnpublishedBuild
import java.time.format.DateTimeFormatter
import java.util.Calendar
import noria.NoriaContext
import noria.model.ActionPresentation
import noria.model.Action
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.FleetActionIds
import noria.model.buildAction
import noria.model.performAction
import noria.model.sagaAction

fun ContributionScope.aboutDialogExt() {
    // The renderer ignores both lambda arguments, so every AboutDialogEntity renders the same
    // content.
    entityRenderer(AboutDialogEntity::class) { _, _ ->
        aboutDialog()
    }

    actions(
        buildAction(FleetActionIds.ShowAboutDialog.id, "About Fleet") {
            allowSupervisor()
            callback {
                // showAboutDialog extends ChangeScope, so it can only run inside changes, where
                // the lookup and any creation of the entity happen in one write.
                changes {
                    showAboutDialog()
                }
            }
        }
    )
}

@Composable
private fun NoriaContext.aboutDialog() {
    // remember keeps one requester across recompositions, so defaultFocusOnEnter and the copy
    // button's focusRequester share a single object; a fresh one on each pass would leave them
    // pointing at different requesters.
    val copyButtonFocusRequester = remember { FocusRequester() }
    Column(
        modifier = Modifier
            .defaultFocusOnEnter(copyButtonFocusRequester)
            .focusGroup()
            .contextActions(
                Action(
                    id = AboutDialogActionIds.CopyVersionInfo.id,
                    context = setOf(CommonDataKeys.windowManagerActionDataKey),
                    presentation = ActionPresentation("Copy Version Information"),
                    trigger = setOf(CommonTrigger.Copy),
                    action = sagaAction {
                        // Runs when the Copy trigger reaches this column, either from the copy
                        // button or from a copy gesture while focus is inside it; after the
                        // version text goes to the clipboard, the Cancel trigger is performed.
                        val versionInfo = VersionsInfo().getVersionsInfo()
                        putToClipboard(it.windowManager, versionInfo)
                        it.performAction(CommonTrigger.Cancel)
                    }
                )
            )
            .topDialog(minWidth = 252.dp)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row {
        }
        fleetWindowPng()?.let {
            Image(it, "png", Modifier.size(64.dp, 64.dp))
        }
        val pluginVersion: PluginVersion = currentShipPluginVersion()
        // Null when no build date is known, in which case listOfNotNull below drops it.
        val dateLabel: String? =
            currentShipBuildDate()?.format(DateTimeFormatter.ofPattern("MMM d, yyyy"))
        // Header font is the theme's header1 font with weight 700
        val header1Style = TextSpec(theme[TextStyleKeys.header1].fontSpec.copy(weight = 700))
        Spacer(Modifier.height(16.dp))
        // The heading shows only the major and minor parts; the full presentable text appears in
        // the lines below.
        UiText("Fleet ${pluginVersion.major}.${pluginVersion.minor}", style = TextStyleKeys.header1, textSpec = header1Style)
        Spacer(Modifier.height(8.dp))
        val versionText = pluginVersion.presentableText
        val versionLabel =
            "Version $versionText"
        // Without a build date this reads just "Version <text>"; with one, the formatted date
        // follows after a comma.
        UiText(listOfNotNull(versionLabel, dateLabel).joinToString(", "))

        if (isFleetUnpublishedBuild()) {
            Spacer(Modifier.height(8.dp))
            UiText("Development Build")
        }

        Spacer(Modifier.height(8.dp))
        Row {
            UiText(versionText)
        }

        val year: Int =
            Calendar.getInstance().get(Calendar.YEAR)

        UiText("Copyright © $year Example Corp.")

        Spacer(Modifier.height(12.dp))

        withTooltip("Copy Version Information") {
            IconButton(
                modifier = Modifier.focusRequester(copyButtonFocusRequester),
                icon = "vcs/Copy",
            ) {
                // Goes through the same Copy trigger that the column's contextActions handles, so
                // clicking and the keyboard copy take one path.
                performAction(CommonTrigger.Copy)
            }
        }
        Spacer(Modifier.height(4.dp))
    }
}

private fun ChangeScope.showAboutDialog() {
    // At most one About dialog entity may exist
    var existing: AboutDialogEntity? = null
    var found = false
    // With no entity, existing stays null and a new one is created; on a second match, require
    // throws IllegalArgumentException before anything is shown.
    for (element in byEntityType(AboutDialogEntity::class)) {
        require(!found) { "Collection contains more than one matching element: $existing, $element" }
        existing = element
        found = true
    }
    // Not modal: the window stays in use behind it, and closing the window (which reads each dialog's policy) is not held up.
    val dialog = existing ?: new(AboutDialogEntity::class) { focusPolicy = DialogFocusPolicy.NON_MODAL }

    // Because the entity is reused, invoking the action again shows the same dialog entity instead
    // of adding another.
    showDialog(lastFocusedWindow(), dialog)
}

fun ContributionScope.registerAboutDialogActionIds() {
    // Only the copy action's id is reported here; the show-dialog action id is not part of this
    // list.
    reportedActions { listOf(AboutDialogActionIds.CopyVersionInfo.id) }
}

/*
 * Builds the run-configuration goto panel result in one pass over the current database, filtering
 * every section by the query matcher. Recent configurations are collected first, and the
 * document-based and provided sections then leave out entries already shown as recent.
 * Document-based groups are kept only when their document file sits two levels below a shared
 * project root, and each lists its enabled, disabled and broken entries. Matching actions and
 * run-anything entries complete the result, and a count of the sections is logged before it is
 * returned.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.entities
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.api.parent
import fleet.common.document.documentFileEntity
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.log
import fleet.common.run.impl.DocumentBasedRunConfigGroupEntity
import fleet.common.run.impl.ProvidedRunConfigGroupEntity
import fleet.common.run.impl.RunAnythingConfigurationEntity
import fleet.common.run.api.ProvidedRunConfigEntity
import fleet.common.run.api.RunConfigEntity
import fleet.frontend.actions.collectActions
import fleet.frontend.run.api.GOTO_RUN_ACTION_TAG
import fleet.frontend.run.api.GOTO_RUN_SUGGESTION_ACTION_TAG
import fleet.frontend.run.api.isEnabled
import fleet.frontend.run.impl.config.BrokenDocumentConfigEntry
import fleet.frontend.run.impl.config.recentRunConfigs
import fleet.frontend.ui.gotoPanel.GotoMatcher

/**
 * Used as a function: each call rebuilds the whole result from current entity state, so nothing is
 * cached between queries.
 */
internal class GeneralConfigsResultProvider(private val provider: GotoRunProvider,
                                           private val queryText: String,
                                           private val matcher: GotoMatcher
) : () -> GotoRunResult {
    override fun invoke(): GotoRunResult {

        // This filtered list is both the recent section and the exclusion set used by the sections
        // below.
        val recentConfigurations: List<RunConfigEntity> = recentRunConfigs().filter { matcher.matches(it.presentation().title) }
        // A group whose document has no file entity, or whose grandparent address is not a shared
        // project root, falls to false and is dropped.
        val runResults = byEntityType(DocumentBasedRunConfigGroupEntity::class)
            .filter { group ->
                val document = group.runDocument.document
                // only groups whose document lies two levels below a shared project root
                document.documentFileEntity?.fileAddress?.parent()?.parent()?.let { fileAddress ->
                    SharedProjectRootEntity.fileAddressAttr.entities(fileAddress).any()
                } ?: false
            }
            .sortedBy { it.groupName }
            .map { documentBasedConfigGroup ->
                val good = documentBasedConfigGroup.configs().filter { it.isEnabled() }.map {
                    GotoRunItem.Good(it, provider.pluginScope)
                }.filter {
                    // Exclusion compares entities, so a configuration listed as recent is not
                    // shown again inside its group.
                    matcher.matches(it.title) && it.entity !in recentConfigurations
                }
                val disabled = documentBasedConfigGroup.configs().filter { !it.isEnabled() }.map {
                    GotoRunItem.Disabled(it)
                }.filter {
                    matcher.matches(it.title) && it.entity !in recentConfigurations
                }
                // Finds broken entries whose run document is this group's document; unlike good
                // and disabled items, they are not checked against the recent list.
                val broken = lookupImpl(DbContext.threadBound.impl,
                                        BrokenDocumentConfigEntry::runDocument,
                                        documentBasedConfigGroup.runDocument,
                                        BrokenDocumentConfigEntry::class).map {
                    GotoRunItem.Broken(it, provider.pluginScope)
                }.filter {
                    matcher.matches(it.title)
                }
                // Sorting the merged list by title interleaves good, disabled and broken items; a
                // group with no matching items still appears with an empty list.
                documentBasedConfigGroup.groupName to (good + disabled + broken).sortedBy { it.title }
            }


        // Provided configs are compared by title, type and location rather than by entity, so a
        // recent "Test" of type T at location L hides every provided config with that same triple.
        val runDocumentBasedConfigs = recentConfigurations.filterIsInstance<ProvidedRunConfigEntity>().mapTo(HashSet()) {
            Triple(it.presentation().title, it.type, it.location)
        }

        val providedRunResults = byEntityType(ProvidedRunConfigGroupEntity::class).sortedBy { it.groupName }.map { providedRunGroup ->
            providedRunGroup.groupName to providedRunGroup.configs().filter { matcher.matches(it.presentation().title) && Triple(it.presentation().title, it.type, it.location) !in runDocumentBasedConfigs }.map {
                GotoRunItem.Good(it, provider.pluginScope)
            }.sortedBy { it.title }
        }

        // The optional smart-mode hint comes first. Because && binds tighter than ||,
        // suggestion-tagged actions are kept whatever the query is, while run-tagged actions must
        // match by name; either kind must also be enabled.
        val actions: List<GotoRunItem.ActionEntry> =
            listOfNotNull(smartModeHintAction(provider.pluginScope, provider.actionContext)).plus(
                collectActions(provider.actionContext).filter { (_, presentation) ->
                    presentation.tags.contains(GOTO_RUN_SUGGESTION_ACTION_TAG) ||
                    presentation.tags.contains(GOTO_RUN_ACTION_TAG) && matcher.matches(presentation.name)
                }.filter { (action, presentation) ->
                    presentation.enabled
                }.map { (action, presentation) ->
                    GotoRunItem.ActionEntry(presentation, action)
                })

        // Run-anything entries are matched by title only and built with a null second argument.
        val providers = byEntityType(RunAnythingConfigurationEntity::class).filter {
            matcher.matches(it.title)
        }.map {
            GotoRunItem.RunAnything(it, null, provider.pluginScope)
        }

        // The grouped sections add their number of groups, not items: 3 recents, 2 actions, 4
        // document groups, 1 provided group and 0 providers log an anonymized 10.
        RunConfigReports.lookupResultsEvent.log(RunConfigReports.anonymizeConfigsNum(recentConfigurations.size +
                                                                                     actions.size + runResults.size + providedRunResults.size + providers.size))
        // Recent items get subtitles from the provider's uniqueness pass, with a missing subtitle
        // becoming an empty string; actions are sorted by title here, so the hint keeps no fixed
        // first place.
        val gotoRunResult = GotoRunResult(queryText,
                                          matcher,
                                          recentConfigurations = with(provider) { recentConfigurations.withUniqueSubtitles() }.map { (runConfig, subtitle) ->
                                              provider.toRunItem(runConfigEntity = runConfig, subtitle = subtitle ?: "", pluginScope = provider.pluginScope)
                                          },
                                          actions = actions.sortedBy { it.title },
                                          recentDocuments = null,
                                          runResults = runResults,
                                          providedRunResults = providedRunResults,
                                          runAnywayConfigurations = providers)
        return gotoRunResult
    }
}

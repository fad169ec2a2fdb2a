/*
 * Registers view types as contributions and turns each type's default location into "new tool" and
 * "jump to tool" actions. viewType builds the view type descriptor, stores it in a ViewTypeEntity
 * and lists the type id as an action owner. If the type has a default location provider, it runs
 * getDefaultLocation to gather requirements, the location lambda and the optional action
 * descriptors made by toolActionDescriptor. Each action computes its location dynamically and
 * registers a callback only when that location is non-null. The callbacks launch coroutines that
 * either navigate to a new view or activate an existing one.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actionOwners
import fleet.frontend.actions.actions
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.layout.JUMP_TO_TOOL_ACTION_TAG
import fleet.frontend.layout.NEW_TOOL_ACTION_TAG
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.ToolPosition
import fleet.frontend.layout.show
import fleet.frontend.layout.window
import fleet.kernel.change
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.navigation.common.api.ViewTypeId
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import noria.model.ActionId
import noria.model.ActionTag
import noria.model.CommonTrigger
import noria.model.LastAppearedDataKey
import noria.model.LookupScope
import noria.model.Requirement
import noria.model.RequirementsBuilder
import noria.model.Trigger

/**
 * Collects the builder's triggers, tags and aliases into lists in call order, keeping duplicates.
 * The name starts as the given value, but the builder may reassign it.
 */
fun toolActionDescriptor(name: String, builder: ToolActionBuilder.() -> Unit): ToolActionDescriptor {
    val triggers = mutableListOf<Trigger>()
    val aliases = mutableListOf<String>()
    val tags = mutableListOf<ActionTag>()
    val b = object : ToolActionBuilder {
        override var name: String = name

        override fun trigger(trigger: Trigger) {
            triggers += trigger
        }

        override fun tag(tag: ActionTag) {
            tags += tag
        }

        override fun alias(alias: String) {
            aliases += alias
        }
    }
    // The builder must run before b.name is read, because it may replace the default name.
    builder(b)

    return ToolActionDescriptor(b.name, triggers, aliases, tags)
}

@ContributionPoint
fun <T : Any> ContributionScope.viewType(
    viewTypeId: ViewTypeId<T>,
    serializer: KSerializer<T>,
    builder: ViewTypeBuilder<T>.() -> Open<T>,
) {

    // The same built descriptor is stored in the entity and also supplies the icon, display name
    // and default location for the actions below.
    val viewType = buildViewType(viewTypeId, serializer, contributorScope, builder)

    val viewTypeE = new(ViewTypeEntity::class) {
        // The entity class literal cannot carry T, so the receiver is cast in order to assign the
        // typed id and descriptor.
        @Suppress("UNCHECKED_CAST") this as ViewTypeEntity<T>
        this.id = viewTypeId
        this.desc = viewType
    }

    actionOwners {
        listOf(viewTypeId.id)
    }

    // Actions are generated only for view types with a default location provider, which is the
    // receiver inside run.
    viewType.defaultLocation?.run {
        // Falls back to the raw id, so a type with id "files" and no display name gets the action
        // names "New files Tool" and "Jump to files Tool".
        val displayName = viewType.displayName ?: viewTypeId.id
        val descriptor = getDefaultLocation(displayName)
        if (descriptor != null) {
            actions {
                descriptor.newActionDescriptor?.run {
                    // Only the first ActionId trigger becomes the action id and any others are
                    // ignored; CommonTrigger entries are registered as shortcuts instead.
                    val actionId = triggers.filterIsInstance<ActionId>().firstOrNull()
                    val aliases = triggers.filterIsInstance<CommonTrigger>()
                    // Without an explicit ActionId, id "files" yields "new-files-tool".
                    val id = actionId ?: ActionId("new-${viewTypeId.id}-tool")
                    action(id, name) {
                        this.defaultIcon = viewType.icon
                        for (requirement in descriptor.requirements) {
                            addRequirement(requirement)
                        }
                        for (alias in aliases) {
                            this.shortcut(alias)
                        }
                        // this@run points at the descriptor's name aliases, not the local aliases
                        // value, which holds shortcut triggers.
                        nameAliases(*this@run.aliases.toTypedArray())
                        tags(NEW_TOOL_ACTION_TAG)
                        allowSupervisor()
                        tags(*this@run.tags.toTypedArray())

                        // The target tab group may be absent, but a window is required for the
                        // action.
                        val targetGroup = optional(FleetDataKeys.targetTabGroupEntity)
                        val window = required(FleetDataKeys.window)
                        // The location is recomputed on every dynamic evaluation; when the
                        // provider returns null, no callback is set.
                        dynamic {
                            val location = descriptor.defaultLocation.locationProvider(this)
                            if (location != null) {
                                callback {
                                    coroutineScope.launch {
                                        val targetGroup = getValue(targetGroup)
                                        val window = getValue(window)
                                        // forceNew is set only here, so the new action opens a
                                        // fresh view even when one of this type already exists.
                                        val opts = ShowOpts(
                                            focus = true,
                                            newEntity = true,
                                            tabGroup = targetGroup,
                                            forceNew = true,
                                            window = window
                                        )
                                        navigate(
                                            viewType = viewTypeId,
                                            location = location,
                                            showOpts = opts
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                descriptor.jumpActionDescriptor?.run {
                    val actionId = triggers.filterIsInstance<ActionId>().firstOrNull()
                    val aliases = triggers.filterIsInstance<CommonTrigger>()
                    // The default id for view type "files" is "jump-to-files-tool".
                    val id = actionId ?: ActionId("jump-to-${viewTypeId.id}-tool")
                    action(id, name) {
                        this.defaultIcon = viewType.icon
                        tags(JUMP_TO_TOOL_ACTION_TAG)
                        allowSupervisor()
                        tags(*this@run.tags.toTypedArray())
                        for (requirement in descriptor.requirements) {
                            addRequirement(requirement)
                        }
                        for (alias in aliases) {
                            this.shortcut(alias)
                        }
                        nameAliases(*this@run.aliases.toTypedArray())

                        val targetGroup = optional(FleetDataKeys.targetTabGroupEntity)
                        val window = required(FleetDataKeys.window)

                        dynamic {
                            val location = descriptor.defaultLocation.locationProvider(this)
                            if (location != null) {
                                callback {
                                    coroutineScope.launch {
                                        val windowEntity = getValue(window)
                                        // a tool of this type already open in the same window is shown instead of a new one
                                        val e =
                                            lookupImpl(
                                                DbContext.threadBound.impl,
                                                ViewEntity<*>::viewType,
                                                viewTypeE,
                                                ViewEntity::class
                                            ).firstOrNull {
                                                // Only views in the invoking window count, and the
                                                // first match wins.
                                                it.window() == windowEntity
                                            }
                                        // With no view of this type in the window, the action
                                        // navigates as the new action does, but without forceNew.
                                        if (e == null) {
                                            val targetGroup = getValue(targetGroup)
                                            val window = getValue(window)
                                            val opts = ShowOpts(
                                                focus = true,
                                                newEntity = true,
                                                tabGroup = targetGroup,
                                                window = window
                                            )
                                            navigate(
                                                viewType = viewTypeId,
                                                location = location,
                                                showOpts = opts
                                            )
                                        } else {
                                            change {
                                                // Existence is checked again inside the transaction
                                                // because the view or window could be removed
                                                // between the lookup and this change.
                                                if (e.exists() && windowEntity.exists()) {
                                                    show(
                                                        e,
                                                        ShowOpts(
                                                            activate = true,
                                                            window = windowEntity
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }
}

/**
 * Runs the provider against a builder that also collects requirements. defineJumpAction and
 * defineNewAction each keep only their last call, so an action that is never defined stays null
 * and no action is generated for it.
 */
fun <T : Any> DefaultLocationProvider<T>.getDefaultLocation(toolName: String): DefaultLocationDescriptor<T> {
    var jumpActionDescriptor: ToolActionDescriptor? = null
    var newActionDescriptor: ToolActionDescriptor? = null

    val requirements = mutableListOf<Requirement<*>>()
    val b = object : DefaultLocationBuilder<T>, RequirementsBuilder {
        // Wraps the lookup lambda so it can be evaluated later in each action's dynamic block.
        override fun DefaultLocation(locationProvider: LookupScope.() -> T?): DefaultLocation<T> =
            DefaultLocation.Impl(locationProvider)

        override fun defineJumpAction(builder: ToolActionBuilder.() -> Unit) {
            jumpActionDescriptor =
                toolActionDescriptor("Jump to $toolName Tool", builder)
        }

        override fun defineNewAction(builder: ToolActionBuilder.() -> Unit) {
            newActionDescriptor =
                toolActionDescriptor("New $toolName Tool", builder)
        }

        override fun addRequirement(requirement: Requirement<*>) {
            requirements += requirement
        }
    }
    // The provider's return value is the location, while the requirements and descriptors arrive
    // through the builder calls made during this invocation.
    val defaultLocation = provider(b)
    return DefaultLocationDescriptor(
        requirements = requirements,
        defaultLocation = defaultLocation,
        jumpActionDescriptor = jumpActionDescriptor,
        newActionDescriptor = newActionDescriptor,
    )
}

/**
 * Shows the DSL: the default location exists only while the "foo" key is true, so otherwise the
 * generated actions get no callback.
 */
private fun ContributionScope.test() {
    viewType(MyLocation.ViewType, MyLocation.serializer()) {
        defaultPosition = ToolPosition.LeftPanel
        defaultLocation {
            val FooKey = LastAppearedDataKey<Boolean>("foo")
            // Declaring the key as required makes it one of the requirements that
            // getDefaultLocation collects, and the generated actions add it.
            val foo = required(FooKey)
            DefaultLocation {
                if (getValue(foo)) MyLocation("default!") else null
            }
        }
        // Every navigation replaces the current history entry, whatever the arguments.
        shouldReplaceHistoryEntry { _, _, _ -> true }
        Open { location ->
            View {
                closingPolicy {
                    allowClosingByButton = true
                    allowClosingByShortcut = true
                    allowClosingByMenuAction = false
                    // The view is never closed automatically and reports CLOSED when closing.
                    canBeAutomaticallyClosed { false }
                    onClose { ViewClosingResult.CLOSED }
                }
                currentLocation { location }
                // Navigation support with an empty body.
                navigationSupport { Navigation { } }
                header { }
                Renderer { }
            }
        }
    }
}

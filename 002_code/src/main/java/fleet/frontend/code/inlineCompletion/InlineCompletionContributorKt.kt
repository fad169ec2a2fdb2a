/*
 * Lets a plugin's contribution scope register a contributor by creating an entity that holds its
 * name and implementation.
 */
@file:JvmName("InlineCompletionContributorKt")

package fleet.frontend.code.inlineCompletion

import fleet.kernel.plugins.ContributionScope

fun ContributionScope.inlineCompletionContributor(name: String, contributor: InlineCompletionContributor) {
  new(InlineCompletionContributorEntity::class) {
    this.name = name
    this.contributor = contributor
  }
}

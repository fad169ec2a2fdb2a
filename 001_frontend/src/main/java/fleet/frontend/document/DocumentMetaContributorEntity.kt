/*
 * Database entity that stores one DocumentMetaContributor in its contributor attribute.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.LegacyEntity

interface DocumentMetaContributorEntity: LegacyEntity {
  var contributor: DocumentMetaContributor
}

/*
 * Holds a reference to the parent property of NewFileInTreeEntity.
 */
package fleet.frontend.filetree

internal val newFileParentProperty = NewFileInTreeEntity::parent

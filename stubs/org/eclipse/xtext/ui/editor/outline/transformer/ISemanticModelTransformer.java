package org.eclipse.xtext.ui.editor.outline.transformer;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.ui.editor.outline.ContentOutlineNode;

/** Stand-in for Xtext 1.0's outline transformer type: builds the outline tree of a model from its root. */
public interface ISemanticModelTransformer {
	ContentOutlineNode transformSemanticModel(EObject root);
}

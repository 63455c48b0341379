package org.ow2.mindEd.adl.textual.ui.outline;

import com.google.inject.Inject;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.xtext.ui.editor.outline.ContentOutlineNode;
import org.eclipse.xtext.ui.editor.outline.transformer.ISemanticModelTransformer;
import org.ow2.mindEd.adl.textual.fractal.AdlDefinition;
import org.ow2.mindEd.adl.textual.fractal.ArchitectureDefinition;
import org.ow2.mindEd.adl.textual.fractal.Element;

/**
 * Builds the outline of a Fractal file: its definition, with its interfaces, sub-components and
 * bindings beneath it, each node labelled by the editor's label provider.
 */
public class FractalTransformer implements ISemanticModelTransformer {

	@Inject
	private ILabelProvider labelProvider;

	public ContentOutlineNode transformSemanticModel(EObject root) {
		// A root that is not an AdlDefinition, or that has no definition, gives null, so there is
		// no outline.
		ArchitectureDefinition definition = root instanceof AdlDefinition ? ((AdlDefinition) root).getDefinition() : null;
		if (definition == null)
			return null;
		ContentOutlineNode node = new ContentOutlineNode(definition, labelProvider.getText(definition), null);
		// The parent argument links each child, so the new node needs no variable; nesting stops
		// at one level.
		for (Element element : definition.getElements())
			new ContentOutlineNode(element, labelProvider.getText(element), node);
		return node;
	}

}

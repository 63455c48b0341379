/*
 * Lets Eclipse's adapter mechanism turn an outline node into the model element it shows, limited
 * to the four classes in TYPES: getAdapterList announces them, and getAdapter checks each request
 * against them before casting the node's element.
 */
package org.ow2.mindEd.adl.textual.ui.outline;

import org.eclipse.xtext.ui.editor.outline.ContentOutlineNode;
import org.eclipse.xtext.ui.editor.outline.actions.IContentOutlineNodeAdapterFactory;
import org.ow2.mindEd.adl.textual.fractal.ArchitectureDefinition;
import org.ow2.mindEd.adl.textual.fractal.Binding;
import org.ow2.mindEd.adl.textual.fractal.Interface;
import org.ow2.mindEd.adl.textual.fractal.SubComponent;

/**
 * Adapts an outline node to its model element, for the Fractal model types only.
 */
public class FractalOutlineNodeAdapterFactory implements IContentOutlineNodeAdapterFactory {

	private static final Class<?>[] TYPES = { ArchitectureDefinition.class, Interface.class, SubComponent.class, Binding.class };

	public Class<?>[] getAdapterList() {
		return TYPES;
	}

	public <T> T getAdapter(Object adaptable, Class<T> type) {
		// Any adaptable that is not a node, a type not listed, or an element not of the requested
		// type falls through to null.
		if (adaptable instanceof ContentOutlineNode && java.util.Arrays.asList(TYPES).contains(type) && type.isInstance(((ContentOutlineNode) adaptable).getElement()))
			return type.cast(((ContentOutlineNode) adaptable).getElement());
		return null;
	}

}

package org.eclipse.xtext.ui.editor.outline;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/** Stand-in for Xtext 1.0's outline node: a model element, its label and its child nodes. */
public class ContentOutlineNode {
	private final EObject element;
	private final String label;
	private final List<ContentOutlineNode> children = new ArrayList<ContentOutlineNode>();

	public ContentOutlineNode(EObject element, String label, ContentOutlineNode parent) {
		this.element = element;
		this.label = label;
		if (parent != null)
			parent.children.add(this);
	}

	public EObject getElement() {
		return element;
	}

	public String getLabel() {
		return label;
	}

	public List<ContentOutlineNode> getChildren() {
		return children;
	}
}

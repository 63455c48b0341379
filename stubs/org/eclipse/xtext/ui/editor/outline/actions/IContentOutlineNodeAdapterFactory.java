package org.eclipse.xtext.ui.editor.outline.actions;

import org.eclipse.core.runtime.IAdapterFactory;

/** Stand-in for Xtext 1.0's outline adapter factory type: adapts outline nodes. */
public interface IContentOutlineNodeAdapterFactory extends IAdapterFactory {
}

package org.eclipse.xtext.ui.editor;

import com.google.inject.Inject;

import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.ITokenScanner;

/** Stand-in for Xtext 1.0's damager-repairer: JFace's DefaultDamagerRepairer over the bound token scanner. */
public class XtextDamagerRepairer extends DefaultDamagerRepairer implements IDamagerRepairer {
	@Inject
	public XtextDamagerRepairer(ITokenScanner scanner) {
		super(scanner);
	}
}

package org.eclipse.xtext.ui.editor.syntaxcoloring.antlr;

/** Stand-in for Xtext 1.0's ANTLR token scanner: Xtext 2's TokenScanner does its work. */
public class AntlrTokenScanner extends org.eclipse.xtext.ui.editor.syntaxcoloring.TokenScanner {
}

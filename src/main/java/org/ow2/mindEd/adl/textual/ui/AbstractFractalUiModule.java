/*
 * Guice bindings for the Fractal language's Xtext editor support: syntax coloring, content assist,
 * outline, labels, quick fixes and builder scope. DefaultUiModule finds the methods prefixed bind,
 * provide and configure by reflection. A bind method maps its return type's interface to the
 * returned class, a provide method supplies a Provider, and a configure method registers bindings
 * directly on the Binder. Two lexer classes share the simple name InternalFractalLexer: the parser
 * one drives highlighting and the content-assist one drives proposals, so they are kept apart by
 * package and by a named annotation.
 */
package org.ow2.mindEd.adl.textual.ui;

import com.google.inject.Binder;
import com.google.inject.Provider;
import com.google.inject.name.Names;

import org.eclipse.jface.text.rules.ITokenScanner;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.xtext.builder.builderState.ShadowingResourceDescriptions;
import org.eclipse.xtext.builder.nature.NatureAddingEditorCallback;
import org.eclipse.xtext.parser.antlr.AntlrTokenDefProvider;
import org.eclipse.xtext.parser.antlr.ITokenDefProvider;
import org.eclipse.xtext.parser.antlr.Lexer;
import org.eclipse.xtext.parser.antlr.LexerProvider;
import org.eclipse.xtext.resource.IResourceDescriptions;
import org.eclipse.xtext.resource.containers.IAllContainersState;
import org.eclipse.xtext.resource.impl.ResourceDescriptionsProvider;
import org.eclipse.xtext.ui.DefaultUiModule;
import org.eclipse.xtext.ui.LexerUIBindings;
import org.eclipse.xtext.ui.editor.IDamagerRepairer;
import org.eclipse.xtext.ui.editor.IXtextEditorCallback;
import org.eclipse.xtext.ui.editor.XtextDamagerRepairer;
import org.eclipse.xtext.ui.editor.contentassist.ContentAssistContext;
import org.eclipse.xtext.ui.editor.contentassist.FQNPrefixMatcher;
import org.eclipse.xtext.ui.editor.contentassist.IContentProposalProvider;
import org.eclipse.xtext.ui.editor.contentassist.IProposalConflictHelper;
import org.eclipse.xtext.ui.editor.contentassist.PrefixMatcher;
import org.eclipse.xtext.ui.editor.contentassist.antlr.AntlrProposalConflictHelper;
import org.eclipse.xtext.ui.editor.contentassist.antlr.IContentAssistParser;
import org.eclipse.xtext.ui.editor.contentassist.antlr.ParserBasedContentAssistContextFactory;
import org.eclipse.xtext.ui.editor.outline.actions.IContentOutlineNodeAdapterFactory;
import org.eclipse.xtext.ui.editor.outline.transformer.ISemanticModelTransformer;
import org.eclipse.xtext.ui.editor.quickfix.IssueResolutionProvider;
import org.eclipse.xtext.ui.editor.syntaxcoloring.antlr.AntlrTokenScanner;
import org.eclipse.xtext.ui.resource.ResourceServiceDescriptionLabelProvider;
import org.eclipse.xtext.ui.shared.Access;
import org.ow2.mindEd.adl.textual.parser.antlr.internal.InternalFractalLexer;
import org.ow2.mindEd.adl.textual.ui.contentassist.FractalProposalProvider;
import org.ow2.mindEd.adl.textual.ui.contentassist.antlr.FractalParser;
import org.ow2.mindEd.adl.textual.ui.labeling.FractalDescriptionLabelProvider;
import org.ow2.mindEd.adl.textual.ui.labeling.FractalLabelProvider;
import org.ow2.mindEd.adl.textual.ui.outline.FractalOutlineNodeAdapterFactory;
import org.ow2.mindEd.adl.textual.ui.outline.FractalTransformer;
import org.ow2.mindEd.adl.textual.ui.quickfix.FractalQuickfixProvider;

@SuppressWarnings("all")
public abstract class AbstractFractalUiModule extends DefaultUiModule {
  /**
   * The plugin goes to DefaultUiModule; the class is abstract, so a concrete subclass must pass
   * its own plugin instance.
   */
  public AbstractFractalUiModule(final AbstractUIPlugin plugin) {
    super(plugin);
  }
  
  /**
   * The containers state comes from the shared Java projects state, so which resources are visible
   * to each other follows Java project and classpath structure.
   */
  public Provider<IAllContainersState> provideIAllContainersState() {
    return Access.getJavaProjectsState();
  }
  
  public Class<? extends ITokenScanner> bindITokenScanner() {
    return AntlrTokenScanner.class;
  }
  
  public Class<? extends IProposalConflictHelper> bindIProposalConflictHelper() {
    return AntlrProposalConflictHelper.class;
  }
  
  public Class<? extends IDamagerRepairer> bindIDamagerRepairer() {
    return XtextDamagerRepairer.class;
  }
  
  public void configureHighlightingLexer(final Binder binder) {
    // The named HIGHLIGHTING binding selects the parser package's lexer for the ANTLR token
    // scanner bound above, keeping it separate from the CONTENT_ASSIST lexer bound further down.
    binder.bind(Lexer.class).annotatedWith(Names.named(LexerUIBindings.HIGHLIGHTING)).to(InternalFractalLexer.class);
  }
  
  public void configureHighlightingTokenDefProvider(final Binder binder) {
    binder.bind(ITokenDefProvider.class).annotatedWith(Names.named(LexerUIBindings.HIGHLIGHTING)).to(AntlrTokenDefProvider.class);
  }
  
  /**
   * FQNPrefixMatcher matches typed text against the segments of qualified names, so a short prefix
   * can still match a dotted proposal.
   */
  public Class<? extends PrefixMatcher> bindPrefixMatcher() {
    return FQNPrefixMatcher.class;
  }
  
  public Class<? extends ILabelProvider> bindILabelProvider() {
    return FractalLabelProvider.class;
  }
  
  public void configureResourceUIServiceLabelProvider(final Binder binder) {
    // The annotation gives resource-description views their own label provider, distinct from the
    // editor's FractalLabelProvider bound just above.
    binder.bind(ILabelProvider.class).annotatedWith(ResourceServiceDescriptionLabelProvider.class).to(FractalDescriptionLabelProvider.class);
  }
  
  public Class<? extends ISemanticModelTransformer> bindISemanticModelTransformer() {
    return FractalTransformer.class;
  }
  
  public Class<? extends IContentOutlineNodeAdapterFactory> bindIContentOutlineNodeAdapterFactory() {
    return FractalOutlineNodeAdapterFactory.class;
  }
  
  public Class<? extends IContentProposalProvider> bindIContentProposalProvider() {
    return FractalProposalProvider.class;
  }
  
  /**
   * The context factory builds content-assist contexts by re-parsing with the FractalParser bound
   * next, which in turn needs the content-assist lexer configured below.
   */
  public Class<? extends ContentAssistContext.Factory> bindContentAssistContext$Factory() {
    return ParserBasedContentAssistContextFactory.class;
  }
  
  public Class<? extends IContentAssistParser> bindIContentAssistParser() {
    return FractalParser.class;
  }
  
  /**
   * Binds the content assist lexer to a LexerProvider for it.
   */
  public void configureContentAssistLexerProvider(final Binder binder) {
    // The fully qualified name selects the contentassist package's lexer, not the parser one
    // imported at the top; LexerProvider creates a fresh instance on each request.
    binder.bind(org.ow2.mindEd.adl.textual.ui.contentassist.antlr.internal.InternalFractalLexer.class).toProvider(LexerProvider.create(org.ow2.mindEd.adl.textual.ui.contentassist.antlr.internal.InternalFractalLexer.class));
  }
  
  public void configureContentAssistLexer(final Binder binder) {
    // This routes the CONTENT_ASSIST name to the class bound just above, so each injection goes
    // through its LexerProvider rather than a plain constructor.
    binder.bind(org.eclipse.xtext.ui.editor.contentassist.antlr.internal.Lexer.class).annotatedWith(Names.named(LexerUIBindings.CONTENT_ASSIST)).to(org.ow2.mindEd.adl.textual.ui.contentassist.antlr.internal.InternalFractalLexer.class);
  }
  
  public void configureIResourceDescriptionsBuilderScope(final Binder binder) {
    // Under the builder-scope name, index lookups are answered by ShadowingResourceDescriptions.
    binder.bind(IResourceDescriptions.class).annotatedWith(Names.named(ResourceDescriptionsProvider.NAMED_BUILDER_SCOPE)).to(ShadowingResourceDescriptions.class);
  }
  
  public Class<? extends IXtextEditorCallback> bindIXtextEditorCallback() {
    // NatureAddingEditorCallback adds the Xtext nature to a project when a Fractal editor opens,
    // if it is missing, so the builder runs on it.
    return NatureAddingEditorCallback.class;
  }
  
  public Class<? extends IssueResolutionProvider> bindIssueResolutionProvider() {
    return FractalQuickfixProvider.class;
  }
}

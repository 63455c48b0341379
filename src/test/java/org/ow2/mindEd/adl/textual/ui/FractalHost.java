package org.ow2.mindEd.adl.textual.ui;

import java.io.ByteArrayInputStream;
import java.lang.reflect.*;
import java.util.*;

import com.google.inject.*;

import org.eclipse.core.resources.*;
import org.eclipse.core.runtime.*;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.*;
import org.eclipse.emf.ecore.resource.*;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.text.*;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.viewers.*;
import org.eclipse.xtext.builder.clustering.CurrentDescriptions;
import org.eclipse.xtext.resource.*;
import org.eclipse.xtext.resource.impl.ResourceDescriptionsData;
import org.eclipse.xtext.ui.containers.JavaProjectsState;
import org.eclipse.xtext.ui.editor.IURIEditorOpener;
import org.eclipse.xtext.ui.editor.contentassist.*;
import org.eclipse.xtext.ui.editor.model.XtextDocument;
import org.eclipse.xtext.ui.editor.model.edit.*;
import org.eclipse.xtext.ui.editor.outline.ContentOutlineNode;
import org.eclipse.xtext.ui.editor.outline.transformer.ISemanticModelTransformer;
import org.eclipse.xtext.ui.editor.quickfix.*;
import org.eclipse.xtext.ui.editor.syntaxcoloring.*;
import org.eclipse.xtext.ui.editor.syntaxcoloring.antlr.AntlrTokenScanner;
import org.eclipse.xtext.validation.*;
import org.osgi.framework.*;
import org.ow2.mindEd.adl.textual.ui.internal.FractalActivator;

/** Plays Eclipse's part for the plug-in and no more: starts its bundle and Xtext's, makes the extension registry
 * from the plugin.xml files, stands in for the workspace, the workbench, the Java projects and the colours,
 * and runs each job of the editor on the .fractal files given. */
public class FractalHost {

	static final List<URI> FILES = new ArrayList<>();

	static Object proxy(Class<?> type, Map<String, Object> answers) {
		return Proxy.newProxyInstance(FractalHost.class.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			Class<?> r = m.getReturnType();
			return answers.containsKey(m.getName()) ? answers.get(m.getName()) : m.getName().equals("equals") ? p == a[0] : m.getName().equals("loadClass") ? Class.forName((String) a[0]) : r.isInterface() ? proxy(r, Map.of())
					: r.isArray() ? Array.newInstance(r.getComponentType(), 0) : r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
		});
	}

	/** The workspace: none is open here, and it holds no projects. */
	public static class Workspace extends org.eclipse.core.internal.resources.Workspace {
		public IWorkspaceRoot getRoot() {
			return (IWorkspaceRoot) proxy(IWorkspaceRoot.class, Map.of("getDefaultCharset", "UTF-8"));
		}
		public boolean isAutoBuilding() {
			return false;
		}
		public void addResourceChangeListener(IResourceChangeListener listener, int mask) {
		}
		public void addResourceChangeListener(IResourceChangeListener listener) {
		}
		public ISavedState addSaveParticipant(Plugin plugin, ISaveParticipant participant) {
			return null;
		}
	}

	/** The workbench's editor opener: no workbench runs here. */
	public static class Workbench extends AbstractModule {
		protected void configure() {
			bind(IURIEditorOpener.class).toInstance((IURIEditorOpener) proxy(IURIEditorOpener.class, Map.of()));
		}
	}

	/** JDT's Java projects: the files given are one project's classpath. */
	public static class Jdt extends AbstractModule {
		protected void configure() {
			JavaProjectsState state = new JavaProjectsState() {
				protected void registerAsListener() {
				}
				public String getContainerHandle(URI uri) {
					return "classpath";
				}
				public List<String> getVisibleContainerHandles(String handle) {
					return List.of(handle);
				}
				public Collection<URI> getContainedURIs(String handle) {
					return FILES;
				}
			};
			bind(JavaProjectsState.class).toProvider((Provider<JavaProjectsState>) () -> state);
		}
	}

	static void start(String name, BundleActivator activator) throws Exception {
		Bundle bundle = (Bundle) proxy(Bundle.class, Map.of("getSymbolicName", name, "getState", Bundle.ACTIVE));
		activator.start((BundleContext) proxy(BundleContext.class, Map.of("getBundle", bundle)));
	}

	static void set(Class<?> type, String field, Object target, Object value) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	/** Starts the bundles as OSGi would and gives the injector of the Fractal editor. */
	public static Injector start() throws Exception {
		org.eclipse.emf.ecore.plugin.EcorePlugin.ExtensionProcessor.process(null);
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		String host = "<plugin><extension point='org.eclipse.xtext.ui.shared.overridingGuiceModule'><module class='" + Workbench.class.getName()
				+ "'/></extension><extension point='org.eclipse.xtext.ui.shared.sharedStateContributingModule'><module class='" + Jdt.class.getName() + "'/></extension></plugin>";
		registry.addContribution(new ByteArrayInputStream(host.getBytes()), ContributorFactorySimple.createContributor("host"), false, "host", null, null);
		set(org.eclipse.core.internal.runtime.InternalPlatform.class, "context", org.eclipse.core.internal.runtime.InternalPlatform.getDefault(), proxy(BundleContext.class, Map.of()));
		Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		set(ResourcesPlugin.class, "workspace", null, ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(Workspace.class));
		start("org.eclipse.xtext.ui.shared", new org.eclipse.xtext.ui.shared.internal.Activator());
		start("org.eclipse.xtext", new org.eclipse.xtext.internal.Activator());
		FractalActivator activator = new FractalActivator();
		start("org.ow2.mindEd.adl.textual.ui", activator);
		set(org.eclipse.ui.plugin.AbstractUIPlugin.class, "dialogSettings", activator, new DialogSettings("Workbench"));
		for (IConfigurationElement parser : registry.getConfigurationElementsFor("org.eclipse.emf.ecore.extension_parser"))
			Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(parser.getAttribute("type"), parser.createExecutableExtension("class"));
		return FractalActivator.getInstance().getInjector("org.ow2.mindEd.adl.textual.Fractal");
	}

	/** Loads the files into one resource set as Xtext's builder does, their descriptions being the index. */
	public static ResourceSet build(Injector injector, String scope, String... files) {
		ResourceSet set = injector.getInstance(XtextResourceSet.class);
		set.getLoadOptions().put(scope, true);
		ResourceDescriptionsData index = new ResourceDescriptionsData(List.of());
		for (String file : files) {
			URI uri = URI.createFileURI(new java.io.File(file).getAbsolutePath());
			FILES.add(uri);
			index.addDescription(uri, injector.getInstance(IResourceDescription.Manager.class).getResourceDescription(set.getResource(uri, true)));
		}
		set.eAdapters().add(new CurrentDescriptions(set, index));
		return set;
	}

	static XtextDocument document(Injector injector, XtextResource resource) {
		XtextDocument document = injector.getInstance(XtextDocument.class);
		document.set(resource.getParseResult().getRootNode().getText());
		document.setInput(resource);
		return document;
	}

	/** Each token with the highlighting attribute id that the scanner of the ITokenScanner binding asks the colours for. */
	public static List<String> highlight(Injector injector, XtextResource resource) {
		List<String> ids = new ArrayList<>();
		AntlrTokenScanner scanner = new AntlrTokenScanner();
		scanner.setTokenIdMapper(injector.getInstance(AbstractAntlrTokenToAttributeIdMapper.class));
		scanner.setTextAttributeProvider((ITextAttributeProvider) Proxy.newProxyInstance(FractalHost.class.getClassLoader(), new Class<?>[] { ITextAttributeProvider.class }, (p, m, a) -> ids.add(a[0] + "") ? null : null));
		XtextDocument document = document(injector, resource);
		scanner.setRange(document, 0, document.getLength());
		while (!scanner.nextToken().isEOF())
			ids.set(ids.size() - 1, document.get().substring(scanner.getTokenOffset(), scanner.getTokenOffset() + scanner.getTokenLength()).trim() + "=" + ids.get(ids.size() - 1));
		ids.removeIf(id -> id.startsWith("="));
		return ids;
	}

	/** The content-assist proposals at an offset. */
	public static List<String> propose(Injector injector, XtextResource resource, int offset) {
		List<String> proposals = new ArrayList<>();
		XtextDocument document = document(injector, resource);
		ITextViewer viewer = (ITextViewer) proxy(ITextViewer.class, Map.of("getDocument", document, "getSelectedRange", new org.eclipse.swt.graphics.Point(offset, 0),
				"getSelectionProvider", proxy(ISelectionProvider.class, Map.of("getSelection", new TextSelection(document, offset, 0)))));
		for (ContentAssistContext context : injector.getInstance(ContentAssistContext.Factory.class).create(viewer, offset, resource))
			injector.getInstance(IContentProposalProvider.class).createProposals(context, (ICompletionProposalAcceptor) Proxy.newProxyInstance(FractalHost.class.getClassLoader(),
					new Class<?>[] { ICompletionProposalAcceptor.class }, (p, m, a) -> a == null || proposals.add(((ICompletionProposal) a[0]).getDisplayString())));
		return proposals;
	}

	/** The quick fixes of each issue of a resource, read from its document (in Eclipse, the editor's). */
	public static List<String> fixes(Injector injector, XtextResource resource) throws Exception {
		List<String> fixes = new ArrayList<>();
		IssueResolutionProvider provider = injector.getInstance(IssueResolutionProvider.class);
		XtextDocument document = document(injector, resource);
		set(DefaultQuickfixProvider.class, "modificationContextFactory", provider, (IssueModificationContext.Factory) issue -> (IModificationContext) proxy(IModificationContext.class, Map.of("getXtextDocument", document)));
		for (Issue issue : injector.getInstance(IResourceValidator.class).validate(resource, CheckMode.ALL, null))
			for (IssueResolution fix : provider.getResolutions(issue))
				fixes.add(issue.getMessage() + ": " + fix.getLabel());
		return fixes;
	}

	static void print(ContentOutlineNode node, String indent) {
		System.out.println(indent + node.getLabel());
		for (ContentOutlineNode child : node.getChildren())
			print(child, indent + "  ");
	}

	public static void main(String[] files) throws Exception {
		Injector injector = start();
		ILabelProvider labels = injector.getInstance(ILabelProvider.class);
		for (Resource r : build(injector, "org.eclipse.xtext.scoping.namespaces.DefaultGlobalScopeProvider.BUILDER_SCOPE", files).getResources()) {
			XtextResource resource = (XtextResource) r;
			String text = resource.getParseResult().getRootNode().getText();
			System.out.println(r.getURI().lastSegment() + "\n highlighting: " + highlight(injector, resource) + "\n proposals in the definition: " + propose(injector, resource, text.indexOf('{') + 1)
					+ "\n proposals after 'contains': " + propose(injector, resource, text.indexOf("contains ") + 9));
			for (EObject element : (Iterable<EObject>) r::getAllContents)
				System.out.println(" label: " + labels.getText(element) + (element.eCrossReferences().isEmpty() ? "" : ", refers to " + labels.getText(element.eCrossReferences().get(0))));
			print(injector.getInstance(ISemanticModelTransformer.class).transformSemanticModel(r.getContents().get(0)), " outline: ");
			System.out.println(" quick fixes: " + fixes(injector, resource));
		}
		System.exit(0);
	}
}

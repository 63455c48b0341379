package org.ow2.mindEd.adl.textual.ui;

import java.io.ByteArrayInputStream;
import java.lang.reflect.*;
import java.net.URL;
import java.util.*;

import com.google.inject.AbstractModule;
import com.google.inject.Injector;

import org.eclipse.core.resources.*;
import org.eclipse.core.runtime.*;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.xtext.builder.clustering.CurrentDescriptions;
import org.eclipse.xtext.resource.*;
import org.eclipse.xtext.resource.impl.ResourceDescriptionsData;
import org.eclipse.xtext.ui.containers.JavaProjectsState;
import org.eclipse.xtext.ui.editor.contentassist.*;
import org.eclipse.xtext.ui.editor.model.XtextDocument;
import org.eclipse.xtext.ui.editor.syntaxcoloring.AbstractAntlrTokenToAttributeIdMapper;
import org.eclipse.xtext.ui.editor.syntaxcoloring.antlr.AntlrTokenScanner;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.xtext.ui.editor.syntaxcoloring.ITextAttributeProvider;
import org.osgi.framework.*;
import org.ow2.mindEd.adl.textual.ui.internal.FractalActivator;

/** Plays Eclipse's part for the plug-in, and no more: starts its bundle and Xtext's shared-state bundle,
 * makes the extension registry from their plugin.xml files, stands in for the workspace, the Java projects
 * and the dialog settings, and runs each job of the editor on the .fractal files given. */
public class FractalHost {

	static final List<URI> FILES = new ArrayList<>();

	static Object proxy(Class<?> type, Map<String, Object> answers) {
		return Proxy.newProxyInstance(FractalHost.class.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			Class<?> r = m.getReturnType();
			return switch (m.getName()) {
			case "loadClass" -> Class.forName((String) a[0]);
			case "equals" -> p == a[0];
			case "hashCode" -> 0;
			default -> answers.containsKey(m.getName()) ? answers.get(m.getName()) : r.isInterface() ? proxy(r, Map.of()) : r.isArray() ? Array.newInstance(r.getComponentType(), 0) : r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
			};
		});
	}

	/** The workspace of the host: no Eclipse workspace runs here, and its root holds no projects. */
	public static class Workspace extends org.eclipse.core.internal.resources.Workspace {
		public IWorkspaceRoot getRoot() {
			return (IWorkspaceRoot) proxy(IWorkspaceRoot.class, Map.of("getDefaultCharset", "UTF-8"));
		}
		public void addResourceChangeListener(IResourceChangeListener listener, int mask) {
		}
		public void addResourceChangeListener(IResourceChangeListener listener) {
		}
		public ISavedState addSaveParticipant(Plugin plugin, ISaveParticipant participant) {
			return null;
		}
	}

	/** The Java projects of the host (JDT's contribution): the files given are one project's classpath. */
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
				public boolean isEmpty(String handle) {
					return FILES.isEmpty();
				}
			};
			bind(JavaProjectsState.class).toProvider((com.google.inject.Provider<JavaProjectsState>) () -> state);
		}
	}

	static void start(String name, BundleActivator plugin) throws Exception {
		Bundle bundle = (Bundle) proxy(Bundle.class, Map.of("getSymbolicName", name, "getState", Bundle.ACTIVE));
		plugin.start((BundleContext) proxy(BundleContext.class, Map.of("getBundle", bundle)));
	}

	public static Injector start() throws Exception {
		org.eclipse.emf.ecore.plugin.EcorePlugin.ExtensionProcessor.process(null);
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		String host = "<plugin><extension point='org.eclipse.xtext.ui.shared.sharedStateContributingModule'><module class='" + Jdt.class.getName() + "'/></extension></plugin>";
		registry.addContribution(new ByteArrayInputStream(host.getBytes()), ContributorFactorySimple.createContributor("host"), false, "host", null, null);
		Field platform = org.eclipse.core.internal.runtime.InternalPlatform.class.getDeclaredField("context");
		platform.setAccessible(true);
		platform.set(org.eclipse.core.internal.runtime.InternalPlatform.getDefault(), proxy(BundleContext.class, Map.of()));
		Field workspace = org.eclipse.core.resources.ResourcesPlugin.class.getDeclaredField("workspace");
		workspace.setAccessible(true);
		Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		workspace.set(null, ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(Workspace.class));
		start("org.eclipse.xtext.ui.shared", new org.eclipse.xtext.ui.shared.internal.Activator());
		FractalActivator activator = new FractalActivator();
		start("org.ow2.mindEd.adl.textual.ui", activator);
		Field settings = AbstractUIPlugin.class.getDeclaredField("dialogSettings");
		settings.setAccessible(true);
		settings.set(activator, new DialogSettings("Workbench"));
		start("org.eclipse.xtext", new org.eclipse.xtext.internal.Activator());
		return FractalActivator.getInstance().getInjector("org.ow2.mindEd.adl.textual.Fractal");
	}

	/** Loads the files into one resource set as Xtext's builder does: its descriptions are the index. */
	public static ResourceSet build(Injector injector, Object scope, String... files) {
		ResourceSet set = injector.getInstance(XtextResourceSet.class);
		set.getLoadOptions().put(scope, true);
		ResourceDescriptionsData data = new ResourceDescriptionsData(List.of());
		for (String file : files) {
			URI uri = URI.createFileURI(new java.io.File(file).getAbsolutePath());
			FILES.add(uri);
			data.addDescription(uri, injector.getInstance(IResourceDescription.Manager.class).getResourceDescription(set.getResource(uri, true)));
		}
		set.eAdapters().add(new CurrentDescriptions(set, data));
		return set;
	}

	static XtextDocument document(Injector injector, XtextResource resource) {
		XtextDocument document = injector.getInstance(XtextDocument.class);
		document.set(resource.getParseResult().getRootNode().getText());
		document.setInput(resource);
		return document;
	}

	/** The highlighting attribute id of each token: the scanner of the ITokenScanner binding asks the
	 * colours (Eclipse's preferences, not here) for them. */
	public static List<String> highlight(Injector injector, XtextResource resource) {
		List<String> ids = new ArrayList<>();
		AntlrTokenScanner scanner = new AntlrTokenScanner();
		scanner.setTokenIdMapper(injector.getInstance(AbstractAntlrTokenToAttributeIdMapper.class));
		scanner.setTextAttributeProvider(new ITextAttributeProvider() {
			public TextAttribute getAttribute(String id) {
				ids.add(id);
				return null;
			}
			public TextAttribute getMergedAttributes(String[] ids) {
				return null;
			}
		});
		XtextDocument document = document(injector, resource);
		scanner.setRange(document, 0, document.getLength());
		while (!scanner.nextToken().isEOF())
			ids.set(ids.size() - 1, document.get().substring(scanner.getTokenOffset(), scanner.getTokenOffset() + scanner.getTokenLength()).trim() + "=" + ids.get(ids.size() - 1));
		return ids;
	}

	/** The content-assist proposals at an offset. */
	public static List<String> propose(Injector injector, XtextResource resource, int offset) {
		List<String> proposals = new ArrayList<>();
		XtextDocument document = document(injector, resource);
		ITextViewer viewer = (ITextViewer) proxy(ITextViewer.class, Map.of("getDocument", document, "getSelectedRange", new Point(offset, 0), "getSelectionProvider",
				proxy(org.eclipse.jface.viewers.ISelectionProvider.class, Map.of("getSelection", new org.eclipse.jface.text.TextSelection(document, offset, 0)))));
		for (ContentAssistContext context : injector.getInstance(ContentAssistContext.Factory.class).create(viewer, offset, resource))
			injector.getInstance(IContentProposalProvider.class).createProposals(context, new ICompletionProposalAcceptor() {
				public void accept(ICompletionProposal proposal) {
					if (proposal != null)
						proposals.add(proposal.getDisplayString());
				}
				public boolean canAcceptMoreProposals() {
					return true;
				}
			});
		return proposals;
	}

	public static void main(String[] args) throws Exception {
		Injector injector = start();
		ResourceSet set = build(injector, "org.eclipse.xtext.scoping.namespaces.DefaultGlobalScopeProvider.BUILDER_SCOPE", args);
		for (Resource r : set.getResources()) {
			XtextResource resource = (XtextResource) r;
			System.out.println(resource.getURI().lastSegment() + ": " + resource.getErrors());
			System.out.println(" highlighting: " + highlight(injector, resource));
			System.out.println(" proposals: " + propose(injector, resource, 0));
		}
	}
}

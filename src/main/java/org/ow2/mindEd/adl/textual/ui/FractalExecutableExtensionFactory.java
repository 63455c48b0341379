/*
 * Creates the objects that plugin extension points declare through the Fractal language's Guice
 * injector, so they receive the bindings from the UI module. Both the bundle and the injector come
 * from the activator singleton, which must already be running.
 */
package org.ow2.mindEd.adl.textual.ui;

import com.google.inject.Injector;

import org.eclipse.xtext.ui.guice.AbstractGuiceAwareExecutableExtensionFactory;
import org.osgi.framework.Bundle;
import org.ow2.mindEd.adl.textual.ui.internal.FractalActivator;

public class FractalExecutableExtensionFactory extends AbstractGuiceAwareExecutableExtensionFactory {

	@Override
	protected Bundle getBundle() {
		return FractalActivator.getInstance().getBundle();
	}
	
	@Override
	protected Injector getInjector() {
		// The injector is looked up by the language's name constant, which must match the name the
		// activator registered it under.
		return FractalActivator.getInstance().getInjector(FractalActivator.ORG_OW2_MINDED_ADL_TEXTUAL_FRACTAL);
	}

}

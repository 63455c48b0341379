package org.eclipse.emf.edit.ui.provider;

import java.net.URL;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/** Stand-in for EMF Edit UI's label provider (not on Maven Central): text and image come from the
 * IItemLabelProvider adapters of its adapter factory. */
public class AdapterFactoryLabelProvider extends LabelProvider {
	protected AdapterFactory adapterFactory;

	public AdapterFactoryLabelProvider(AdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
	}

	private IItemLabelProvider provider(Object object) {
		return (IItemLabelProvider) adapterFactory.adapt(object, IItemLabelProvider.class);
	}

	@Override
	public String getText(Object object) {
		IItemLabelProvider provider = provider(object);
		return provider == null ? super.getText(object) : provider.getText(object);
	}

	@Override
	public Image getImage(Object object) {
		IItemLabelProvider provider = provider(object);
		Object image = provider == null ? null : provider.getImage(object);
		// Only URL images are converted here, with a new Image made on each call, whereas EMF's
		// version converts other image kinds too through its shared image registry.
		return image instanceof URL ? ImageDescriptor.createFromURL((URL) image).createImage() : null;
	}
}

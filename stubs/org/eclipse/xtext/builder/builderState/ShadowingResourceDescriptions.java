package org.eclipse.xtext.builder.builderState;

import org.eclipse.xtext.builder.clustering.CurrentDescriptions;

/** Stand-in for Xtext 1.0's builder-scope descriptions: Xtext 2's CurrentDescriptions.ResourceSetAware, which
 * shows the descriptions of the build under way over the indexed ones. */
public class ShadowingResourceDescriptions extends CurrentDescriptions.ResourceSetAware {
}

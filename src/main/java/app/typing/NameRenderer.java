/*
 * Contract for turning a Descriptor into a string with the help of a Renderer.
 */
package app.typing;

import app.descriptors.Descriptor;

public interface NameRenderer {
    String render(Descriptor constructorDescriptorMixin, Renderer declarationKeywordStringTemplate);
}

/* Stand-in for the Motive platform: what makes the directives of a discovery. */
package motive.ecosystem.discovery;

import motive.ecosystem.EcoModel;

public interface IDirectiveGenerator {

    DirectiveSet generateDirectives(String name, EcoModel model) throws DirectiveGenerationException;
}

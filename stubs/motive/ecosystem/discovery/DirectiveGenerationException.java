/* Stand-in for the Motive platform: a directive set that could not be made. */
package motive.ecosystem.discovery;

public class DirectiveGenerationException extends Exception {
}

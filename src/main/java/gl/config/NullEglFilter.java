/*
 * An EglFilter that declares no members of its own.
 */
package gl.config;

public final class NullEglFilter implements EglFilter {}

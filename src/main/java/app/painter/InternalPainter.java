package app.painter;

/**
 * Painter subtype that declares no members of its own.
 */
public interface InternalPainter extends Painter {

}

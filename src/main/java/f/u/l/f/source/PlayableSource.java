/*
 * Declares an empty class with no fields or methods.
 */
package f.u.l.f.source;

public class PlayableSource {
}

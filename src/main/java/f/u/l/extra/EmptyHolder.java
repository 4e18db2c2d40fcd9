/*
 * Declares an empty class with no fields or methods.
 */
package f.u.l.extra;

public class EmptyHolder {
}

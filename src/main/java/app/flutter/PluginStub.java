/*
 * Empty class with no fields or methods; it holds no state and has no behavior.
 */
package app.flutter;

public class PluginStub {
}

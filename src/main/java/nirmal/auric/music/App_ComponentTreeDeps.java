/*
 * Declares an empty final class with no members, state or behavior.
 */
package nirmal.auric.music;

public final class App_ComponentTreeDeps {
}

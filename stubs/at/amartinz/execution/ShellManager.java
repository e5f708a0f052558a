/*
 * Stand-in for ShellManager of the at.amartinz:execution library, which the registry does not serve.
 * Only what App Manager calls. Nothing in this app opens a shell, so there is nothing to close.
 */
package at.amartinz.execution;

public class ShellManager {

    private static final ShellManager INSTANCE = new ShellManager();

    public static ShellManager get() {
        return INSTANCE;
    }

    public void cleanupShells() {
    }
}

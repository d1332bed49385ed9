/*
 * Reports whether a class can be loaded by name. A missing class or a linkage failure, such as a
 * failing static initialiser, counts as absent.
 */
package net.selnevel.gowrap.support;

public final class ClassUtils {
    private ClassUtils() {}

    public static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}

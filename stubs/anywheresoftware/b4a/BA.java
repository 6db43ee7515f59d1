package anywheresoftware.b4a;

/**
 * Stand-in for the host app's core class BA: only the annotation types the library uses.
 * It is compiled with the library for its build and tests, and left out of its jar, since
 * the host app supplies the real one.
 */
public class BA {

    public @interface Author {
        String value();
    }

    public @interface ShortName {
        String value();
    }

    public @interface Version {
        float value();
    }

    public @interface Hide {
    }
}

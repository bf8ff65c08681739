package d.c.b.a.a.x.b;

/** Stand-in for the ads SDK's Preconditions (obfuscated as d.c.b.a.a.x.b.o0; SDK not served). */
public class o0 {

    /** checkNotNull. */
    public static <T> T g(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}

package d.c.b.a.e.a;

/**
 * Stand-in for the ads SDK's registry of its services (obfuscated as d.c.b.a.e.a.ml2; the SDK is
 * not served): {@code ml2.j.b} is the client API.
 */
public class ml2 {
    public static final ml2 j = new ml2();
    public final al2 b = new al2();
}

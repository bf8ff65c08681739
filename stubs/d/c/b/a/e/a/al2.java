package d.c.b.a.e.a;

/** Stand-in for the ads SDK's client API (obfuscated as d.c.b.a.e.a.al2; the SDK is not served). */
public class al2 {
}

package d.c.b.a.a;

/**
 * Stand-in for Google Mobile Ads' AdRequest (obfuscated as d.c.b.a.a.e; the ads SDK is not
 * served). A request carries nothing: the stand-in serves no ad. {@code new e_2.a().a()} builds one.
 */
public class e_2 {

    /** AdRequest.Builder; {@code a()} is build(). */
    public static class a {
        public e_2 a() {
            return new e_2();
        }
    }
}

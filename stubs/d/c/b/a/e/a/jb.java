package d.c.b.a.e.a;

/** Stand-in for the ads SDK's mediation adapter creator (obfuscated as d.c.b.a.e.a.jb; SDK not served). */
public class jb {
}

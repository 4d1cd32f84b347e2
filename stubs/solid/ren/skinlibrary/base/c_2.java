/*
 * Stand-in for the skin library's skin descriptor (solid.ren.skinlibrary.base, obfuscated type c_2).
 * a() gives the cartoon skin, which a dialog takes with setSkin(..). No skin package is loaded:
 * the descriptor only carries the skin's name.
 */
package solid.ren.skinlibrary.base;

public final class c_2 {

    private static final c_2 CARTOON = new c_2("cartoon");

    private final String name;

    private c_2(String name) {
        this.name = name;
    }

    public static c_2 a() {
        return CARTOON;
    }

    @Override
    public String toString() {
        return name;
    }
}

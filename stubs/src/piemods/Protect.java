// Stand-in for the app-protection library that the app initializes first. The real library
// decodes the app's hidden strings; this stand-in decodes nothing.
package piemods;

public class Protect {
    public static void initDcc() {
    }
}

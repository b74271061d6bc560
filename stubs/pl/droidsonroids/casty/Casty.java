// Stand-in for Casty (pl.droidsonroids.casty): a cast device; there is none here, so it does nothing.
package pl.droidsonroids.casty;

public class Casty {
}

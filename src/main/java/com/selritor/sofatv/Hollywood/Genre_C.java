package com.selritor.sofatv.Hollywood;

import com.selritor.sofatv.Bollywood.Genre_B;

/**
 * A genre of the movie database, by name.
 */
public class Genre_C extends Genre_B {
}

package com.selritor.sofatv.Hollywood;

import com.selritor.sofatv.Bollywood.Trailer_B;

/**
 * One of a movie's videos: the key names it on YouTube.
 */
public class Trailer_H extends Trailer_B {
}

package com.opensource.svgaplayer;

import android.content.Context;

/** Stand-in for the SVGA animation parser: holds the shared instance and its context. */
public final class SVGAParser {
    private static final SVGAParser SHARED = new SVGAParser();
    private Context context;

    public static SVGAParser shareParser() {
        return SHARED;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}

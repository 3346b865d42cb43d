/*
 * Supplies a fixed list of font names and loads each one as a Typeface from the app's assets on
 * its first request. The Typeface is cached by name, so later calls get the same object.
 */
package com.telrania.uprojector.TextSticker;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The text fonts the app ships in assets as "<name>.ttf". */
public class FontProvider {

    private static final List<String> FONT_NAMES = Arrays.asList("DejaVuSerif", "DejaVuSansMono", "DejaVuSans-ExtraLight");

    private final Resources resources;
    /**
     * Filled lazily by getTypeface; entries are never removed.
     */
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public FontProvider(Resources resources) {
        this.resources = resources;
    }

    public List<String> getFontNames() {
        return FONT_NAMES;
    }

    public Typeface getTypeface(String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(resources.getAssets(), name + ".ttf");
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}

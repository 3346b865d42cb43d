/*
 * Tells image files from other files by a case-insensitive check of the name's ending against a
 * fixed list of extensions; the file's contents are never read.
 */
package com.telrania.uprojector;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts files whose extension is a supported image type.
 */
public class ImageFileFilter implements FileFilter {
    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp"};

    /**
     * The File argument is not used, so every instance accepts exactly the same names.
     */
    public ImageFileFilter(File file) {
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Resource ids for two XML resource files, kept as constants in a class that cannot be
 * instantiated.
 */
package com.just.agentweb;

public final class R$xml {
    public static final int download_files_public = 2132017153;
    public static final int web_files_public = 2132017168;

    private R$xml() {
    }
}

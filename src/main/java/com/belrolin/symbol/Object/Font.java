/*
 * Every field is set once in the constructor; the sample text and the font file name are read back
 * through getTxt and getFont.
 */
package com.belrolin.symbol.Object;

/**
 * One font file of assets/fonts, with the sample text shown in it.
 */
public class Font {
    int id;
    String txt;
    String font;

    public Font(int id, String txt, String font) {
        this.id = id;
        this.txt = txt;
        this.font = font;
    }

    public String getTxt() {
        return txt;
    }

    public String getFont() {
        return font;
    }
}

package com.torbedor.iReader.JNI;

/**
 * The reading engine's entry points, in Java.
 */
public class core {

    /**
     * A reading position as "chapter:paragraph:side", side 1 at the end of the paragraph and 0
     * at its start.
     */
    public static String createPosition(int chapter, int paragraph, boolean atEnd) {
        return chapter + ":" + paragraph + ":" + (atEnd ? 1 : 0);
    }
}

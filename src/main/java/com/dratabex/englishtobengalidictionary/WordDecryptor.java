/*
 * Returns the given text unchanged; the key is ignored, so every key gives the same result.
 */
package com.dratabex.englishtobengalidictionary;

/**
 * Stand-in: a pass-through. TestFragment passes every meaning through decrypt with the "KEY"
 * preference; the shipped dictionary keeps its meanings as plain text, so the text is returned as
 * it is and the key is not used.
 */
public class WordDecryptor {

    public static String decrypt(String text, String key) {
        return text;
    }
}

/*
 * Lists the font weight and style variants available to the app's text.
 */
package com.samsung.speaker.constants;

public enum Fonts {
    BOLD,
    LIGHT,
    LIGHTLTALIC,
    MEDIUM,
    REGULAR,
    CONDENSED_BOLD,
    CONDENSED_LIGHT,
    CONDENSED_REGULAR,
    THIN
}

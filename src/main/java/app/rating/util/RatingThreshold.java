/*
 * RatingDialog halves ordinals into stars, so reordering or inserting constants shifts every
 * threshold.
 */
package app.rating.util;

/**
 * Rating thresholds in half stars, from none to five; a threshold's stars are ordinal() / 2.
 */
public enum RatingThreshold {
    NONE,
    HALF,
    ONE,
    ONE_AND_A_HALF,
    TWO,
    TWO_AND_A_HALF,
    THREE,
    THREE_AND_A_HALF,
    FOUR,
    FOUR_AND_A_HALF,
    FIVE
}

package app.rating.dialog;

import java.io.Serializable;

import app.rating.util.RatingThreshold;

/**
 * Options handed to RatingDialog in its arguments under "DialogOptions".
 */
public final class DialogOptions implements Serializable {
    /**
     * A rating at or over this threshold opens the store page.
     */
    public RatingThreshold ratingThreshold = RatingThreshold.THREE;
}

package app.schedule.map;

import androidx.cardview.widget.CardView;

/**
 * Provides the card views held by an adapter.
 */
public interface CardProvider {

    /**
     * @return int count of cards that this adapter is holding.
     */
    int getCount();

    /**
     * @param position Index of the card to be fetched.
     * @return a {@link CardView} at the position passed.
     */
    CardView getCardView(int position);

    /**
     * Factor applied to a card's elevation to give its maximum elevation.
     */
    int ELEVATION_FACTOR = 8;
}

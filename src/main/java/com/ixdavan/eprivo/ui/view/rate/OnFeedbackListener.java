package com.ixdavan.eprivo.ui.view.rate;

/**
 * Told what the user did with the rating request.
 */
public interface OnFeedbackListener {
    /**
     * The negative button was tapped: the user would rather give feedback.
     */
    void onFeedbackTapped();

    /**
     * The positive button was tapped; the store page is opened.
     */
    void onRateTapped();

    /**
     * The request went away without an answer (swiped off or timed out).
     *
     * @param cancelled true when the user swiped it off
     */
    void onRequestDismissed(boolean cancelled);
}

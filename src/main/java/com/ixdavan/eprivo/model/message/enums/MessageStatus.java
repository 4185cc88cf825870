package com.ixdavan.eprivo.model.message.enums;

/**
 * Abstraction for message status from different sources
 */

public interface MessageStatus {
    /**
     * Text shown to the user, which may differ from getName.
     */
    String toHumanReadableString();

    String getName();

    /**
     * True for states that are expected to change to another state on their own.
     */
    boolean isTransitionalState();
}

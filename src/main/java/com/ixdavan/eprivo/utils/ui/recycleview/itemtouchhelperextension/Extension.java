/*
 * Lets a row report how far, in pixels, a swipe should leave it open.
 */
package com.ixdavan.eprivo.utils.ui.recycleview.itemtouchhelperextension;

/**
 * A view holder whose row opens by the width of its action area when swiped.
 */
public interface Extension {
    float getActionWidth();
}

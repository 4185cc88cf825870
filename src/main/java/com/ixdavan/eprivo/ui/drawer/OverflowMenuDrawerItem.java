package com.ixdavan.eprivo.ui.drawer;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

/**
 * Drawer entry of the overflow menu; it has no behaviour of its own beyond a primary item.
 */
public class OverflowMenuDrawerItem extends PrimaryDrawerItem {
}

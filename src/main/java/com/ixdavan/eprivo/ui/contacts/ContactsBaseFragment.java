/*
 * Base for the contact-list tabs that re-applies the host activity's current search text each time
 * a tab resumes; subclasses supply filter.
 */
package com.ixdavan.eprivo.ui.contacts;

import android.text.TextUtils;

import com.ixdavan.eprivo.ui.base.BaseRealmFragment;

public abstract class ContactsBaseFragment extends BaseRealmFragment {

  public abstract void filter(String query);

  public String getQueryText() {
    if (getBaseActivity() instanceof ContactsListActivity) {
      return ((ContactsListActivity) getBaseActivity()).getQueryText();
    }

    return null;
  }

  @Override
  public void onResume() {
    super.onResume();

    refilter();
  }

  /**
   * A null or empty query skips filter, so the list stays as it was last filtered.
   */
  public void refilter() {
    if (!TextUtils.isEmpty(getQueryText())) {
      filter(getQueryText());
    }
  }
}

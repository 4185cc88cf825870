/*
 * Lists the VPE accounts to disable, plus a dry-run flag. The Set drops duplicate account strings,
 * and with only the no-argument constructor the inherited Request fields stay unset until init is
 * called.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.request;

import java.util.Set;

public class DisableVpeAccountsRequest extends Request {

    private Set<String> vpeAccounts;
    private Boolean isDryRun;

    // Getters and setters
    public Set<String> getVpeAccounts() {
        return vpeAccounts;
    }

    public void setVpeAccounts(Set<String> vpeAccounts) {
        this.vpeAccounts = vpeAccounts;
    }

    public Boolean getIsDryRun() {
        return isDryRun;
    }

    public void setIsDryRun(Boolean isDryRun) {
        this.isDryRun = isDryRun;
    }
}

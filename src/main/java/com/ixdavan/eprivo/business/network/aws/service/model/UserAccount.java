/*
 * Holds one account: an ID, the carrierA and carrierB addresses, name parts, mailbox flags and
 * backup settings, all serialized as-is with Gson. equals and hashCode rest on the ID alone, while
 * isSame compares a wider set of fields and treats null and empty strings alike. The full name is
 * a cached field kept in step by the name setters, which append their part to it, so the parts
 * must be set in the order first, middle, last, suffix. getFullName rebuilds the cache only when
 * it is empty, and setFullNameAutoParse splits a display string back into parts.
 */
package com.ixdavan.eprivo.business.network.aws.service.model;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.Role;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.utils.RegexUtils;

import timber.log.Timber;

public class UserAccount {
    private String eprivoID;
    private String carrierA;
    private String carrierB;
    private boolean keepInInbox = true;
    private boolean usePhysicalSeparation;
    private boolean active = true;
    private boolean isAlias;
    private String firstName;
    private String middleName;
    private String lastName;
    private String suffix;
    private String fullName;
    private String referralCode;
    private String registrationType;
    private String backupEmailAddress;
    private Boolean enableImapBackupForVpe;

    public UserAccount() {
    }

    public UserAccount(UserAccount other) {
        updateWithUserAccount(other);
    }

    public UserAccount(String eprivoID) {
        this.eprivoID = eprivoID;
        this.carrierA = eprivoID;
    }

    /**
     * Copies the ID, carriers, name parts, cached full name and four flags. referralCode,
     * registrationType and both backup fields are not touched, so an account made by the copy
     * constructor has them null. Calling other.getFullName() may first build and store the other
     * account's cached name.
     */
    public void updateWithUserAccount(UserAccount userAccount) {
        this.eprivoID = userAccount.getEprivoID();
        this.carrierA = userAccount.getCarrierA();
        this.carrierB = userAccount.getCarrierB();
        this.firstName = userAccount.getFirstName();
        this.middleName = userAccount.getMiddleName();
        this.lastName = userAccount.getLastName();
        this.suffix = userAccount.getSuffix();
        this.fullName = userAccount.getFullName();
        this.keepInInbox = userAccount.isKeepInInbox();
        this.usePhysicalSeparation = userAccount.usePhysicalSeparation;
        this.isAlias = userAccount.isAlias();
        this.active = userAccount.isActive();
    }

    /**
     * Equality uses the ID alone, and hashCode is derived from the ID as well.
     */
    @Override
    public boolean equals(Object obj) {
        // Any exception, such as the NullPointerException from a null ID on the other account, is
        // reported as inequality. Two accounts that both have a null ID are therefore unequal,
        // though both hash to 0.
        try {
            if (!(obj instanceof UserAccount))
                return false;

            UserAccount otherAccount = (UserAccount) obj;
            return otherAccount.getEprivoID().equals(this.getEprivoID());

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int hashCode() {
        return eprivoID != null ? eprivoID.hashCode() : 0;
    }

    @Override
    public String toString() {
        return RegexUtils.emailToHiddenForm(getEprivoID()) + " (" + RegexUtils.emailToHiddenForm(getCarrierA()) + ", " + RegexUtils.emailToHiddenForm(getCarrierB()) + ")";
    }

    public boolean isSame(UserAccount userAccount) {
        // Compares carriers, full name and the four flags as well as the ID, matching strings with
        // the helper below. Name parts, referral code, registration type and backup settings are
        // not compared.
        return isSame(eprivoID, userAccount.getEprivoID()) && isSame(carrierA, userAccount.getCarrierA()) && isSame(carrierB, userAccount.getCarrierB())
                && isSame(this.getFullName(), userAccount.getFullName()) && keepInInbox == userAccount.isKeepInInbox() && usePhysicalSeparation == userAccount.isUsePhysicalSeparation()
                && isAlias == userAccount.isAlias && active == userAccount.isActive();
    }

    /**
     * True when both are null or empty, or when first is non-empty and equals second: null vs ""
     * gives true, "a" vs "a" true, "" vs "a" false.
     */
    public boolean isSame(String first, String second) {
        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second))
            return true;

        if (!TextUtils.isEmpty(first) && first.equals(second))
            return true;

        return false;
    }

    public String toJSON() {
        return EprivoUtils.getGson().toJson(this);
    }

    public boolean hasAssistantCarrier() {
        return !TextUtils.isEmpty(this.getCarrierB());
    }

    public String getFullName() {
        // Rebuilt only when the cache is null or empty, joining each non-empty part with one
        // space: first "Ann", last "Lee" gives "Ann Lee", and no first name with last "Lee" gives
        // " Lee". The result is stored for later calls.
        if (fullName == null || fullName.isEmpty()) {
            fullName = "";
            fullName = getFirstName() != null ? getFirstName() : "";
            if (getMiddleName() != null && !getMiddleName().isEmpty())
                fullName = fullName + " " + getMiddleName();
            if (getLastName() != null && !getLastName().isEmpty())
                fullName = fullName + " " + getLastName();
            if (getSuffix() != null && !getSuffix().isEmpty())
                fullName = fullName + " " + getSuffix();
        }

        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean setFullNameAutoParse(String fullName) {
        // Rejects empty input and anything containing @, so an address is not taken as a name.
        if (TextUtils.isEmpty(fullName) || fullName.contains("@"))
            return false;

        Timber.d("setFullName() called with: name = [" + fullName + "] for contact " + RegexUtils.emailToHiddenForm(getEprivoID()));
        // Drops each literal "(Eprivo)", collapses runs of spaces and trims: "Ann  Lee (Eprivo)"
        // becomes "Ann Lee".
        String name = fullName.replaceAll("\\(Eprivo\\)", "").replaceAll("(\\ +)", " ").trim();

        // When the stored name still carries the marker, the parts are cleared at once, so the
        // marker is gone even if the cleaned input is empty and the method returns false.
        if (getFullName().contains("(Eprivo)")) {
            this.setFirstName("");
            this.setMiddleName("");
            this.setLastName("");
            this.setSuffix("");
        }

        if (!TextUtils.isEmpty(name)) {
            String split[] = name.split(" ");
            // Always true for a non-empty trimmed string. Clearing first stops parts of an
            // earlier, longer name from surviving.
            if (split.length > 0) {
                setFirstName("");
                setMiddleName("");
                setLastName("");
                setSuffix("");
                switch (split.length) {
                    case 1:
                        setFirstName(split[0].trim());
                        break;
                    case 2:
                        setFirstName(split[0].trim());
                        setLastName(split[1].trim());
                        break;
                    case 3:
                        setFirstName(split[0].trim());
                        setMiddleName(split[1].trim());
                        setLastName(split[2].trim());
                        break;
                    // With four or more words, words after the third form the suffix: "Mary Ann de
                    // la Cruz" gives middle "Ann", last "de" and suffix "la Cruz".
                    default:
                        setFirstName(split[0].trim());
                        setMiddleName(split[1].trim());
                        setLastName(split[2].trim());
                        String temp = "";
                        for (int i = 3; i < split.length; i++) {
                            temp = temp + " " + split[i];
                        }
                        setSuffix(temp.trim());
                }

                return true;
            }
        }

        return false;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
        // Resets the cache, and the other setters append to it, so first "Ann", middle "B", last
        // "Lee" yields "Ann B Lee". Setting the first name last would drop the rest.
        this.fullName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
        // Null, empty and "-" leave the cache alone, and a second call appends again rather than
        // replacing.
        if (getMiddleName() != null && !getMiddleName().isEmpty() && !getMiddleName().equals("-")) {
            // A null fullName, as on an instance where setFirstName was never called, counts as
            // empty.
            if (!TextUtils.isEmpty(fullName))
                fullName = fullName + " " + getMiddleName();
            else
                fullName = (getFirstName() != null ? getFirstName() : "") + " " + getMiddleName();
        }
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
        if (lastName != null && !lastName.isEmpty() && !lastName.equals("-")) {
            // With an empty cache, the prefix is rebuilt from the first and middle names before
            // appending, skipping a "-" middle name.
            if (!TextUtils.isEmpty(fullName))
                fullName = fullName + " " + getLastName();
            else {
                fullName = getFirstName() != null ? getFirstName() : "";
                if (getMiddleName() != null && !getMiddleName().isEmpty() && !getMiddleName().equals("-"))
                    fullName = fullName + " " + getMiddleName();
                fullName = fullName + " " + getLastName();
            }
        }
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
        if (suffix != null && !suffix.isEmpty() && !suffix.equals("-")) {
            if (!TextUtils.isEmpty(fullName))
                fullName = fullName + " " + getSuffix();
            else {
                fullName = getFirstName() != null ? getFirstName() : "";
                if (getMiddleName() != null && !getMiddleName().isEmpty() && !getMiddleName().equals("-"))
                    fullName = fullName + " " + getMiddleName();
                if (getLastName() != null && !getLastName().isEmpty() && !getLastName().equals("-"))
                    fullName = fullName + " " + getLastName();
                fullName = fullName + " " + getSuffix();
            }
        }
    }

    public boolean isUsePhysicalSeparation() {
        return usePhysicalSeparation;
    }

    public void setUsePhysicalSeparation(boolean usePhysicalSeparation) {
        this.usePhysicalSeparation = usePhysicalSeparation;
    }

    public boolean isKeepInInbox() {
        return keepInInbox;
    }

    public void setKeepInInbox(boolean keepInInbox) {
        this.keepInInbox = keepInInbox;
    }

    public String getCarrierA() {
        return carrierA;
    }

    public void setCarrierA(String carrierA) {
        this.carrierA = carrierA;
    }

    public String getCarrierB() {
        return carrierB;
    }

    public void setCarrierB(String carrierB) {
        this.carrierB = carrierB;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getEprivoID() {
        return eprivoID;
    }

    public void setEprivoID(String eprivoID) {
        this.eprivoID = eprivoID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean isPrimary() {
        // Needs a non-null ID, or this throws NullPointerException; the single-ID constructor
        // makes it true.
        return getEprivoID().equals(getCarrierA());
    }

    public boolean isAlias() {
        return isAlias;
    }

    public void setAlias(boolean alias) {
        isAlias = alias;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getRegistrationType() {
        return registrationType;
    }

    public void setRegistrationType(String registrationType) {
        this.registrationType = registrationType;
    }

    public Role getRole() {
        return Role.fromString(getRegistrationType());
    }

    public String getBackupEmailAddress(String fallbackEmail) {
        // Falls back when the stored address is null or empty.
        return !TextUtils.isEmpty(backupEmailAddress) ? backupEmailAddress : fallbackEmail;
    }

    public String getRawBackupEmailAddress() {
        return backupEmailAddress;
    }

    public void setBackupEmailAddress(String backupEmailAddress) {
        this.backupEmailAddress = backupEmailAddress;
    }

    public Boolean isEnableImapBackupForVpe() {
        // A null setting counts as false, so the boxed result is never null.
        return this.enableImapBackupForVpe != null && this.enableImapBackupForVpe;
    }

    public void setEnableImapBackupForVpe(Boolean enableImapBackupForVpe) {
        this.enableImapBackupForVpe = enableImapBackupForVpe;
    }

    public boolean isVirtual() {
        return EprivoMessageUtils.isVirtualAddress(getCarrierA());
    }
}

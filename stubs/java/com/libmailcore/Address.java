// Stand-in for the com.libmailcore mail library (not served): a mailbox with its display name.
package com.libmailcore;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class Address {

    private String mMailbox;
    private String mDisplayName;

    public static Address addressWithMailbox(String mailbox) {
        return addressWithDisplayName(null, mailbox);
    }

    public static Address addressWithDisplayName(String displayName, String mailbox) {
        Address address = new Address();
        address.setDisplayName(displayName);
        address.setMailbox(mailbox);
        return address;
    }

    public String mailbox() {
        return mMailbox;
    }

    public void setMailbox(String mailbox) {
        mMailbox = mailbox;
    }

    public String displayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    InternetAddress toInternetAddress() throws UnsupportedEncodingException {
        return new InternetAddress(mMailbox, mDisplayName, "UTF-8");
    }

    static InternetAddress[] toInternetAddresses(List<Address> addresses) throws UnsupportedEncodingException {
        List<InternetAddress> out = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                out.add(address.toInternetAddress());
            }
        }
        return out.toArray(new InternetAddress[0]);
    }

    static List<Address> fromHeader(String value) {
        List<Address> out = new ArrayList<>();
        if (value != null) {
            try {
                for (InternetAddress address : InternetAddress.parseHeader(value, false)) {
                    out.add(addressWithDisplayName(address.getPersonal(), address.getAddress()));
                }
            } catch (AddressException e) {
                out.add(addressWithMailbox(value.trim()));
            }
        }
        return out;
    }

    static List<Address> from(javax.mail.Address[] addresses) {
        List<Address> out = new ArrayList<>();
        if (addresses != null) {
            for (javax.mail.Address address : addresses) {
                if (address instanceof InternetAddress) {
                    InternetAddress a = (InternetAddress) address;
                    out.add(addressWithDisplayName(a.getPersonal(), a.getAddress()));
                }
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return mDisplayName != null ? mDisplayName + " <" + mMailbox + ">" : String.valueOf(mMailbox);
    }
}

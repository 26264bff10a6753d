/*
 * Plain holder for one address-book entry with its numbers, addresses, links, social accounts and
 * emails, filled field by field by the contact loader and ordered by display name. The lists start
 * empty so loaders can append to them without null checks.
 */
package com.bytedance.common.utility.device;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Contact implements Comparable<Object> {
    public String name;
    public List<String> mobiles = new ArrayList();
    public String nickname;
    public String organization;
    public String note;
    public List<Address> addresses = new ArrayList();
    public List<String> urls = new ArrayList();
    public List<SocialProfile> socialProfiles = new ArrayList();
    public List<String> emails = new ArrayList();
    public JSONObject extra;

    public static class SocialProfile {
        public String account;
        public String service;
    }

    public static class Address {
        public String country;
        public String neighborhood;
        public String postcode;
        public String region;
        public String city;
        public String street;
    }

    /**
     * Casts its argument, so it can only be compared with other Contact objects; the ordering
     * itself comes from compareByName.
     */
    @Override
    public int compareTo(Object c) {
        return compareByName((Contact) c);
    }

    public Contact(String name) {
        this.name = name;
    }

    public Contact() {
    }

    /**
     * Null names sort before any named contact: null against "Ann" gives -1, "Ann" against null
     * gives 1, and two nulls give 0; otherwise plain String order applies.
     */
    public int compareByName(Contact c) {
        if (this.name == null) {
            return c.name == null ? 0 : -1;
        }
        return c.name == null ? 1 : this.name.compareTo(c.name);
    }

    @Override
    public String toString() {
        return "PhoneContact{name='" + this.name + '\'' + ", mobiles=" + this.mobiles + ", " + "nickname='" + this.nickname + '\'' + ", organization='" + this.organization + '\'' + ", " + "note='" + this.note + '\'' + ", address=" + this.addresses + ", urls=" + this.urls + ", " + "socialProfiles=" + this.socialProfiles + ", email=" + this.emails + ", extra=" + this.extra + '}';
    }
}

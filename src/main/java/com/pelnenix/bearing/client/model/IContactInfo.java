/*
 * Carries one item's address, phone, email and website values for the formatter and the contact
 * rows, as plain getters with no state of their own.
 */
package com.pelnenix.bearing.client.model;

/**
 * The contact data of an item, as the caller that shows it hands it in. Any value may be null.
 */
public interface IContactInfo {

    String getAddress();

    String getCity();

    String getState();

    String getZip();

    String getPhoneWork();

    String getPhoneMobile();

    String getPhoneOther();

    String getPhoneOtherType();

    String getEmail();

    String getEmail2();

    String getWebsite();

    String getWebsite2();
}

/*
 * Checks that building contact rows before the app exists yields an empty list instead of
 * throwing, even for data with an address and a work phone.
 */
package com.pelnenix.bearing.client.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Runs without Robolectric, so the app is never created.
 */
public class ContactInfoRowBeforeStartTest {

    @Test
    public void givesNoRowsBeforeTheAppIsCreated() {
        final IContactInfo info = ContactInfoRowTest.contact("1 Main St", null, "555-0100", null, null, null, null, null);
        assertEquals(0, ContactInfoRow.buildContactInfoData(info).size());
    }
}

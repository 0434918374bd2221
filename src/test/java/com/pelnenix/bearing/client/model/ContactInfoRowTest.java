/*
 * Checks ContactInfoRow.buildContactInfoData on fixed contact data by flattening each row to
 * type:title:detail, and checks that a row read back from a Parcel keeps its type, title and
 * detail.
 */
package com.pelnenix.bearing.client.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactInfoRowTest {

    /** Contact data with the given address, work phone, other phone and its type, emails and website. */
    static IContactInfo contact(final String street, final String city, final String phoneWork, final String phoneOther,
            final String phoneOtherType, final String email, final String email2, final String website) {
        return new IContactInfo() {
            public String getAddress() { return street; }
            public String getCity() { return city; }
            public String getState() { return null; }
            public String getZip() { return null; }
            public String getPhoneWork() { return phoneWork; }
            public String getPhoneMobile() { return ""; }
            public String getPhoneOther() { return phoneOther; }
            public String getPhoneOtherType() { return phoneOtherType; }
            public String getEmail() { return email; }
            public String getEmail2() { return email2; }
            public String getWebsite() { return website; }
            public String getWebsite2() { return null; }
        };
    }

    private static String describe(final List<ContactInfoRow> rows) {
        final List<String> described = new ArrayList<String>();
        for (ContactInfoRow row : rows) {
            described.add(row.getType() + ":" + row.getTitle() + ":" + row.getDetail());
        }
        return described.toString();
    }

    @Test
    public void buildsSectionsInOrderLeavingOutEmptyValues() {
        // Expected order: address (type 1, formatted as formatAddress does), phones (type 3, the
        // other phone titled by its type), then the email and website sections, each a type 0
        // header, one row per set value and a type 0 row with an empty title closing it; the null
        // first email gives no row.
        final IContactInfo info = contact("1 Main St", "Springfield", "555-0100", "555-0199", "Fax",
                null, "b@example.com", "https://example.com");
        assertEquals("[1:Address:1 Main St\nSpringfield, 3:Work phone:555-0100, 3:Fax:555-0199, "
                + "0:Email:null, 2:null:b@example.com, 0::null, "
                + "0:Website:null, 4:null:https://example.com, 0::null]",
                describe(ContactInfoRow.buildContactInfoData(info)));
    }

    @Test
    public void noAddressPartGivesNoAddressRow() {
        // A null street and an empty city leave no address part, so there is no address row, and
        // with no phones there are no phone rows.
        final IContactInfo info = contact(null, "", null, null, null, "a@example.com", null, null);
        assertEquals("[0:Email:null, 2:null:a@example.com, 0::null]", describe(ContactInfoRow.buildContactInfoData(info)));
    }

    @Test
    public void rowSurvivesParcel() {
        // With no address, the first row is the work phone.
        final ContactInfoRow row = ContactInfoRow.buildContactInfoData(contact(null, null, "555-0100", null, null, null, null, null)).get(0);
        final Parcel parcel = Parcel.obtain();
        row.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0);
        final ContactInfoRow copy = ContactInfoRow.CREATOR.createFromParcel(parcel);
        assertEquals(3, copy.getType());
        assertEquals("Work phone", copy.getTitle());
        assertEquals("555-0100", copy.getDetail());
    }
}

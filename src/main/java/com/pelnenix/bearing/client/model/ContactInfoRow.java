package com.pelnenix.bearing.client.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.model.formatter.InformationFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One row of a contact-info list, made of a view type code, an optional title and an optional
 * detail. The type codes are listed on buildContactInfoData.
 */
public class ContactInfoRow implements Parcelable {

    // Private members.
    private int type;
    private String title;
    private String detail;

    public int getType() {
        return this.type;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDetail() {
        return this.detail;
    }


    /**
     * Parcel constructor.
     *
     * @param in The {@link Parcel} to read.
     */
    public ContactInfoRow(final Parcel in) {
        // The read order must match writeToParcel: type, then title, then detail.
        this.type = in.readInt();
        this.title = in.readString();
        this.detail = in.readString();
    }

    /**
     * Builder constructor.
     *
     * @param builder the {@link Builder} used to build an instance of ContactInfoRow.
     */
    private ContactInfoRow(final Builder builder) {
        this.type = builder.type;
        this.title = builder.title;
        this.detail = builder.detail;
    }

    /**
     * Builds a list of {@link ContactInfoRow} instances from an {@link IContactInfo}.
     * Row types: 0 header, 1 address, 2 email, 3 phone, 4 website.
     *
     * @param data The data an instance of {@link IContactInfo}
     * @return A list of instances of {@link ContactInfoRow}
     */
    public static List<ContactInfoRow> buildContactInfoData(final IContactInfo data) {

        final Context context = ApplicationDelegate.getContext();

        if (context == null) {

            // This empty list is immutable, unlike the ArrayList returned in every other case.
            return Collections.emptyList();
        }

        // Rows always come out in a fixed order: address, then work, mobile and other phone, then
        // emails, then websites. A null or empty value adds no row.
        List<ContactInfoRow> contactInfo = new ArrayList<ContactInfoRow>();

        // Section
        final String address = InformationFormatter.formatAddress(data);
        if (!TextUtils.isEmpty(address)) {

            // Address and phone rows stand alone, each carrying its own title and detail, with no
            // header or closing row.
            final ContactInfoRow addressRow = buildContactInfoRow(1, context.getString(R.string.detail_contact_info_address), address);
            contactInfo.add(addressRow);
        }

        // Section
        final String phoneOfficeNumber = data.getPhoneWork();
        if (!TextUtils.isEmpty(phoneOfficeNumber)) {

            final ContactInfoRow phoneOfficeRow = buildContactInfoRow(3, context.getString(R.string.detail_contact_info_work_phone), phoneOfficeNumber);
            contactInfo.add(phoneOfficeRow);
        }

        // Section
        final String phoneMobileNumber = data.getPhoneMobile();
        if (!TextUtils.isEmpty(phoneMobileNumber)) {

            final ContactInfoRow phoneMobileRow = buildContactInfoRow(3, context.getString(R.string.detail_contact_info_mobile_phone), phoneMobileNumber);
            contactInfo.add(phoneMobileRow);
        }

        // Section
        final String phoneOtherNumber = data.getPhoneOther();
        if (!TextUtils.isEmpty(phoneOtherNumber)) {

            // The title comes from the data's own label for this phone and may be null.
            final ContactInfoRow phoneOtherRow = buildContactInfoRow(3, data.getPhoneOtherType(), phoneOtherNumber);
            contactInfo.add(phoneOtherRow);
        }

        // Section
        final String emailOne = data.getEmail();
        final String emailTwo = data.getEmail2();
        // Emails form a bracketed section: a type-0 header with the email title, one type-2 row
        // per address, and a type-0 closing row with an empty title and no detail. For example,
        // when only email2 is set the section has three rows: the header, the email2 row and the
        // closer.
        if ((!TextUtils.isEmpty(emailOne)) || (!TextUtils.isEmpty(emailTwo))) {

            final ContactInfoRow emailHeaderRow = buildContactInfoRow(0, context.getString(R.string.detail_contact_info_email), null);
            contactInfo.add(emailHeaderRow);

            if (!TextUtils.isEmpty(emailOne)) {

                final ContactInfoRow emailOneRow = buildContactInfoRow(2, null, emailOne);
                contactInfo.add(emailOneRow);
            }

            if (!TextUtils.isEmpty(emailTwo)) {

                final ContactInfoRow emailTwoRow = buildContactInfoRow(2, null, emailTwo);
                contactInfo.add(emailTwoRow);
            }

            final ContactInfoRow emailEndRow = buildContactInfoRow(0, "", null);
            contactInfo.add(emailEndRow);
        }

        // Section
        final String websiteOne = data.getWebsite();
        final String websiteTwo = data.getWebsite2();
        // This uses the same bracketed layout as the email section, with type-4 rows between the
        // header and the closer.
        if ((!TextUtils.isEmpty(websiteOne)) || (!TextUtils.isEmpty(websiteTwo))) {

            final ContactInfoRow websiteHeaderRow = buildContactInfoRow(0, context.getString(R.string.detail_contact_info_website), null);
            contactInfo.add(websiteHeaderRow);

            if (!TextUtils.isEmpty(websiteOne)) {

                final ContactInfoRow websiteOneRow = buildContactInfoRow(4, null, websiteOne);
                contactInfo.add(websiteOneRow);
            }

            if (!TextUtils.isEmpty(websiteTwo)) {

                final ContactInfoRow websiteTwoRow = buildContactInfoRow(4, null, websiteTwo);
                contactInfo.add(websiteTwoRow);
            }

            final ContactInfoRow websiteEndRow = buildContactInfoRow(0, "", null);
            contactInfo.add(websiteEndRow);
        }

        return contactInfo;
    }

    /**
     * Build an instance of {@link ContactInfoRow}
     * @param type  The value used to determine the type of view to display for this row
     * @param title The value used to determine the title of this row
     * @param detail    The value used to display the full detail of this row
     * @return The new {@link ContactInfoRow}
     */
    private static ContactInfoRow buildContactInfoRow(final int type, final String title, final String detail) {

        return new Builder()
                .type(type)
                .title(title)
                .detail(detail)
                .build();
    }

    /**
     * Zero, because these rows hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The field order here defines the parcel format that the Parcel constructor reads.
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.detail);
    }

    public static final Creator<ContactInfoRow> CREATOR =
            new Creator<ContactInfoRow>() {
                public ContactInfoRow createFromParcel(final Parcel in) {
                    return new ContactInfoRow(in);
                }

                public ContactInfoRow[] newArray(final int size) {
                    return new ContactInfoRow[size];
                }
            };

    /**
     * Contains the {@link ContactInfoRow} Builder implementation details.
     */
    public static class Builder {

        // Private members.
        private int type;
        private String title;
        private String detail;


        /**
         * Default constructor.
         *
         */
        public Builder() {
            super();

        }

        /**
         * Build an instance of {@link ContactInfoRow}.
         */
        public ContactInfoRow build() {

            // When type() is never called the type stays 0, the header code. Title and detail stay
            // null unless they are set.
            return new ContactInfoRow(this);
        }

        /**
         * Specify the value for the {@link ContactInfoRow} type property.
         *
         * @param type The value used to determine the type of view to display for this row
         * @return The {@link Builder};
         */
        public Builder type(final int type) {
            this.type = type;
            return this;
        }

        /**
         * Specify the value for the {@link ContactInfoRow} title property.
         *
         * @param title The value used to determine the title of this row
         * @return The {@link Builder};
         */
        public Builder title(final String title) {
            this.title = title;
            return this;
        }

        /**
         * Specify the value for the {@link com.pelnenix.bearing.client.model.ContactInfoRow} detail property.
         *
         * @param detail The value used to display the full detail of this row
         * @return The {@link Builder};
         */
        public Builder detail(final String detail) {
            this.detail = detail;
            return this;
        }
    }
}

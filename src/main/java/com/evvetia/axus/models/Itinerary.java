package com.evvetia.axus.models;

import com.evvetia.axus.models.utils.BookingDetail;
import com.evvetia.axus.utils.DateTimeUtils;
import com.evvetia.axus.utils.DensityUtils;

import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One trip as the server sends it: dates as "yyyy-MM-dd", bookings grouped by day in overview, and
 * the details of those bookings in ports, otherBookings and bookings (every other type).
 */
public class Itinerary implements Serializable {
    public int key;
    public String guid;
    public String name;
    public String startDate;
    public String endDate;
    public String startDateHeader;
    public String endDateHeader;
    public String imageUrl;
    public ArrayList<Images> images = new ArrayList<>();
    public ArrayList<Document> supportingDocuments = new ArrayList<>();
    public ArrayList<Guide> guides = new ArrayList<>();
    public ArrayList<Message> messages = new ArrayList<>();
    public int unreadMessageCount;
    public ArrayList<BookingOverview> overview = new ArrayList<>();
    public ArrayList<OtherBooking> otherBookings = new ArrayList<>();
    public ArrayList<Port> ports = new ArrayList<>();
    public ArrayList<BookingDetail> bookings = new ArrayList<>();
    public boolean canPresentGuides;
    public boolean displayProfile;
    public boolean showActivities;
    public boolean disableTravelerAdd;
    // The advisor card reads these without null checks, so they default to empty.
    public String advisorName = "";
    public String advisorPhone = "";
    public String advisorEmail = "";
    public String advisorWebsite = "";
    public String advisorAddress = "";
    public String advisorBio = "";
    public String advisorProfileImage = "";
    // Labels chosen by the agency; an absent one falls back to the app's string.
    public String labelItinerary;
    public String labelDocuments;
    public String labelGuides;
    public String labelMessages;
    public String labelDetails;
    public String labelFailedToMarkMessage;
    public String labelActivity;
    public String labelTime;
    public String labelPrice;
    public String labelWebsite;
    public String labelNotes;
    public String labelSave;
    public String labelRequestForBooking;
    public String labelNoApplicationForAction;

    public static DensityUtils.Predicate<Itinerary> itineraryByKey(int key) {
        return itinerary -> itinerary.key == key;
    }

    /**
     * The header image first, when there is one, then the slider images.
     */
    public ArrayList<String> getImageUrls() {
        ArrayList<String> urls = new ArrayList<>();
        if (StringUtils.isNotEmpty(imageUrl)) {
            urls.add(imageUrl);
        }
        for (Images image : images) {
            urls.add(image.imageUrl);
        }
        return urls;
    }

    public boolean hasUnreadMessages() {
        return unreadMessageCount > 0;
    }

    /**
     * The messages tab comes after itinerary, documents and, when shown, guides.
     */
    public int messagePagePosition() {
        return canPresentGuides ? 3 : 2;
    }

    public boolean hasEnded() {
        return DateTimeUtils.isPast(endDate);
    }

    public boolean showImagePreview() {
        return StringUtils.isNotEmpty(imageUrl);
    }
}

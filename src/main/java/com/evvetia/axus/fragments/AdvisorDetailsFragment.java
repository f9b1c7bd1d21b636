/*
 * Shows an advisor's contact card in a dialog, built from the CommonDataHolder passed in the
 * arguments under "data_holder". onCreate reads that holder, and onActivityCreated then finds the
 * views, copies the advisor and agency values into string fields, binds them and wires click
 * handlers, so onCreate must run first. Binding hides each contact row whose value is empty. Taps
 * open the dialer, an email chooser or a browser, and a tap on the address turns it into a map
 * link.
 */
package com.evvetia.axus.fragments;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvetia.axus.models.utils.CommonDataHolder;
import com.evvetia.axus.utils.network.ImageLoaderProvider;
import com.evvetia.gsp.R;

import rx.Subscription;

public class AdvisorDetailsFragment extends DialogFragment {
    /**
     * Filled by findViewById in onActivityCreated and null until then, so the binding and click
     * helpers only work after that call.
     */
    protected NetworkImageView profileImage;
    protected TextView titleText;
    protected TextView phoneText;
    protected TextView emailText;
    protected TextView websiteText;
    protected TextView organizationText;
    protected TextView addressText;
    protected TextView bioText;
    /**
     * Snapshot of holder values taken in onActivityCreated; every helper except openWebsite reads
     * these fields rather than the holder.
     */
    String profileImageUrl;
    String advisorName;
    String organizationName;
    String advisorPhone;
    String advisorAddress;
    String advisorWebsite;
    String advisorEmail;
    String advisorBio;
    protected LinearLayout phoneLayout;
    protected LinearLayout addressLayout;
    protected LinearLayout websiteLayout;
    protected LinearLayout emailLayout;
    protected LinearLayout bioLayout;
    protected Subscription imageRequest;
    /**
     * Set in onCreate from the arguments bundle only; it is not written to or read from instance
     * state.
     */
    private CommonDataHolder dataHolder;

    /**
     * ACTION_DIAL opens the dialer with the number filled in from a tel: URI and leaves placing
     * the call to the user, so no call permission is involved.
     */
    protected void dialAdvisor() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + advisorPhone));
        startActivity(intent);
    }

    /**
     * An empty value hides the whole row layout, not just its text, so an absent field leaves no
     * gap.
     */
    protected void setFieldOrHide(String value, LinearLayout layout, TextView text) {
        if (!isBlank(value)) {
            text.setText(value);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Only zero length counts as blank; a string of spaces counts as present.
     */
    protected boolean isBlank(String value) {
        return value.isEmpty();
    }

    protected boolean allBlank(String v1, String v2, String v3) {
        return v1.isEmpty() && v2.isEmpty() && v3.isEmpty();
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email, with the
     * advisor's address as recipient.
     */
    protected void emailAdvisor() {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
            Uri.fromParts("mailto", advisorEmail, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        intent.putExtra(Intent.EXTRA_TEXT, "Body");
        startActivity(Intent.createChooser(intent, "Send email..."));
    }

    /**
     * On a tap the address is rewritten as an HTML link to a geo:0,0?q= URI, HTML-escaped so
     * characters such as & or < stay literal, and LinkMovementMethod lets later taps on the link
     * open a map app. An empty address hides the text view instead.
     */
    protected void openAddressMap() {
        if (!isBlank(advisorAddress)) {
            String encoded = TextUtils.htmlEncode(advisorAddress);
            addressText.setText(Html.fromHtml("<a href=\"geo:0,0?q=" + encoded + "\">" + encoded + "</a>"));
            addressText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            addressText.setVisibility(View.GONE);
        }
    }

    protected void openWebsite() {
        String url = dataHolder.itinerary.advisorWebsite;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * When any of image URL, name or organization is non-empty, all three are set as they are,
     * empty ones included; only when all three are empty does bindBasicInfo run, and it then hides
     * each of the three views.
     */
    protected void bindAdvisorDetails() {
        if (!allBlank(profileImageUrl, advisorName, organizationName)) {
            // Image loading errors are printed and swallowed so the rest of the card still binds.
            try {
                profileImage.setImageUrl(profileImageUrl, ImageLoaderProvider.getImageLoader());
            } catch (Exception e) {
                e.printStackTrace();
            }
            titleText.setText(advisorName);
            organizationText.setText(organizationName);
        } else {
            bindBasicInfo();
        }
        setFieldOrHide(advisorPhone, phoneLayout, phoneText);
        setFieldOrHide(advisorAddress, addressLayout, addressText);
        setFieldOrHide(advisorWebsite, websiteLayout, websiteText);
        setFieldOrHide(advisorEmail, emailLayout, emailText);
        setFieldOrHide(advisorBio, bioLayout, bioText);
    }

    protected void bindBasicInfo() {
        if (!isBlank(profileImageUrl)) {
            try {
                profileImage.setImageUrl(this.profileImageUrl, ImageLoaderProvider.getImageLoader());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            profileImage.setVisibility(View.GONE);
        }
        if (!isBlank(advisorName)) {
            titleText.setText(advisorName);
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (!isBlank(organizationName)) {
            organizationText.setText(organizationName);
        } else {
            organizationText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleText = getView().findViewById(R.id.tvTitle);
        organizationText = getView().findViewById(R.id.tvOrganizationName);
        addressText = getView().findViewById(R.id.advisorAddress);
        phoneText = getView().findViewById(R.id.advisorPhone);
        emailText = getView().findViewById(R.id.advisorEmail);
        websiteText = getView().findViewById(R.id.advisorWebsite);
        profileImage = getView().findViewById(R.id.advisorProfile);
        bioText = getView().findViewById(R.id.advisorBio);

        phoneLayout = getView().findViewById(R.id.phoneLayout);
        addressLayout = getView().findViewById(R.id.addressLayout);
        websiteLayout = getView().findViewById(R.id.websiteLayout);
        emailLayout = getView().findViewById(R.id.emailLayout);
        bioLayout = getView().findViewById(R.id.bioLayout);

        // The organization name comes from the holder's organization, every other value from its
        // itinerary.
        profileImageUrl = dataHolder.itinerary.advisorProfileImage;
        advisorName = dataHolder.itinerary.advisorName;
        organizationName = dataHolder.organization.agencyName;
        advisorPhone = dataHolder.itinerary.advisorPhone;
        advisorAddress = dataHolder.itinerary.advisorAddress;
        advisorWebsite = dataHolder.itinerary.advisorWebsite;
        advisorEmail = dataHolder.itinerary.advisorEmail;
        advisorBio = dataHolder.itinerary.advisorBio;

        // Binding must follow the copies above, since it reads only those fields.
        bindAdvisorDetails();

        websiteText.setOnClickListener(view -> openWebsite());

        emailText.setOnClickListener(view -> emailAdvisor());

        phoneText.setOnClickListener(view -> dialAdvisor());

        addressText.setOnClickListener(view -> openAddressMap());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataHolder = (CommonDataHolder) getArguments().getSerializable("data_holder");
    }

    @Override
    public void onDestroy() {
        if (imageRequest != null) {
            imageRequest.unsubscribe();
        }
        super.onDestroy();
    }
}

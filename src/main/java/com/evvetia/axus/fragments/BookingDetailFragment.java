/*
 * Renders one booking's details in a WebView from an HTML template resource. onCreate reads the
 * holder, booking summary and overview from the arguments. onActivityCreated then picks the
 * matching detail, shows or hides a header image, fills the template's placeholders in a fixed
 * order and loads the result. Links tapped in the page are handed to other apps as ACTION_VIEW
 * intents instead of being loaded in place.
 */
package com.evvetia.axus.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.evvetia.axus.Application;
import com.evvetia.axus.activities.HostActivity;
import com.evvetia.axus.models.BookingOverview;
import com.evvetia.axus.models.BookingSummary;
import com.evvetia.axus.models.utils.BookingDetail;
import com.evvetia.axus.models.utils.CommonDataHolder;
import com.evvetia.axus.utils.DensityUtils;
import com.evvetia.axus.utils.LogUtils;
import com.evvetia.axus.utils.network.ImageLoaderProvider;
import com.evvetia.gsp.R;

import org.apache.commons.lang3.StringUtils;

public class BookingDetailFragment extends BaseFragment {
    protected WebView webView;
    protected BookingOverview bookingOverview;
    protected BookingSummary bookingSummary;
    protected NetworkImageView headerImage;
    protected CommonDataHolder dataHolder;

    @Override
    protected void setUp() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        headerImage.setErrorImageResId(R.drawable.default_image);
        headerImage.setDefaultImageResId(R.drawable.default_image);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * Finds the detail matching the holder's itinerary; the caller treats a null result as having
     * no header image.
     */
    protected BookingDetail getBookingDetail() {
        return bookingSummary.getCorrespondingDetail(dataHolder.itinerary);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        BookingDetail bookingDetail = getBookingDetail();

        // With no detail, or a URL for which StringUtils.isEmpty is true, the header image is hidden.
        if (bookingDetail == null || StringUtils.isEmpty(bookingDetail.bookingImageUrl)) {
            headerImage.setVisibility(View.GONE);
        } else {
            try {
                headerImage.setImageUrl(
                    bookingDetail.bookingImageUrl,
                    ImageLoaderProvider.getImageLoader());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The header height comes from the host, so the hosting activity must be a
            // HostActivity or this cast throws.
            headerImage.getLayoutParams().height = ((HostActivity) getActivity()).getHeaderHeight();
            headerImage.setAdjustViewBounds(true);
            headerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        String htmlData = getString(R.string.booking_detail_template);
        String htmlDetailViewCSS = getString(R.string.detail_view_css);
        String htmlDetailViewJS = getString(R.string.detail_view_js);

        // Order matters: each replacement runs on the text built so far, so placeholders such as
        // <%PRIMARY_COLOR%> that appear inside the inserted CSS, JS or formatted sections are also
        // filled by the later steps.
        htmlData = htmlData.replace("<%CSS%>", htmlDetailViewCSS);

        htmlData = htmlData.replace("<%JS%>", htmlDetailViewJS);

        String summaryHtml =
            DensityUtils.getInstance().formatSummary(bookingSummary);

        String htmlDetailSummary = htmlData.replace("<%SUMMARY%>", summaryHtml);

        String overviewHtml =
            DensityUtils.getInstance().formatOverview(bookingOverview);

        String htmlDetailOverview = htmlDetailSummary.replace("<%OVERVIEW%>", overviewHtml);

        String htmlDetailFull = htmlDetailOverview.replace("<%FULL%>", DensityUtils.formatDetail(bookingDetail));

        // replaceAll treats the placeholder as a regular expression and the replacement as a
        // pattern in which $ and backslash are special, while replace above swaps every occurrence
        // literally.
        String htmlDetailPrimaryColor =
            htmlDetailFull.replaceAll(
                "<%PRIMARY_COLOR%>", DensityUtils.toHex(dataHolder.organization.getAccentColor()));

        String htmlDetailMediumGray =
            htmlDetailPrimaryColor.replaceAll(
                "<%MEDIUM_GRAY%>", DensityUtils.toHex(getResources().getColor(R.color.medium_gray)));

        String htmlDetailLightGray =
            htmlDetailMediumGray.replaceAll(
                "<%LIGHT_GRAY%>", DensityUtils.toHex(getResources().getColor(R.color.light_gray)));

        String htmlDetailDarkGray =
            htmlDetailLightGray.replaceAll(
                "<%DARK_GRAY%>", DensityUtils.toHex(getResources().getColor(R.color.dark_gray)));

        // On KitKat or newer the placeholder becomes empty, otherwise the string pre-kitkat.
        String htmlDetailKitKat =
            htmlDetailDarkGray.replaceAll(
                "<%PRE_KITKAT%>", Application.isApiLevelAtLeast(android.os.Build.VERSION_CODES.KITKAT) ? "" : "pre-kitkat");

        // Every URL the page tries to open goes to an ACTION_VIEW intent, and returning true stops
        // the WebView from loading it itself. When no app can handle it, a toast shows the label
        // checkEmptyLabel picks from the resource text and the itinerary's label.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                String noApplicationForAction = CommonDataHolder.checkEmptyLabel(
                    getString(R.string.no_application_for_action),
                    dataHolder.itinerary.labelNoApplicationForAction);

                LogUtils.log("LOGGER", "URL: " + url);

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));

                try {
                    startActivity(i);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(getActivity(), noApplicationForAction, Toast.LENGTH_LONG).show();
                }

                return true;
            }
        });

        // The asset base URL lets relative references in the template resolve to files in the
        // app's assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", htmlDetailKitKat, "text/html", "utf-8", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataHolder = (CommonDataHolder) getArguments().getSerializable("data_holder");
        bookingSummary = (BookingSummary) getArguments().getSerializable("booking_summary");
        bookingOverview = (BookingOverview) getArguments().getSerializable("booking_overview");
    }
}

/*
 * Static helpers that fill booking screens: they set or hide text views, build table cards of
 * title-and-content cells, append labelled extra fields as text or HTML, add passenger tables and
 * run an image pager with dot indicators. Every public helper takes a root view and looks up fixed
 * ids in it, so the root layout must contain those ids. Empty or null values generally hide the
 * target view rather than show blank text.
 */
package com.evvetia.axus.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evvetia.axus.adapters.ImagePagerAdapter;
import com.evvetia.axus.events.FirstPageEvent;
import com.evvetia.axus.models.Images;
import com.evvetia.axus.models.utils.CommonDataHolder;
import com.evvetia.axus.utils.StringUtils;
import com.evvetia.gsp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BookingViewHelper {
    /**
     * Joins only when the addition is non-empty: ("Adult", "2", " ") gives "Adult 2", while
     * ("Adult", null, " ") returns "Adult".
     */
    private static String appendWithSeparator(String result, String addition, String separator) {
        return isNotEmpty(addition) ? result + separator + addition : result;
    }

    private static void addAdditionalField(
        Activity activity,
        View rootView,
        int parentLabelId,
        int dynamicId,
        String value,
        boolean isHtml,
        String childLabel) {
        // Null or empty values add nothing. Otherwise a fresh row is inflated without a parent and
        // labelled with childLabel, or with the parentLabelId string when
        // CommonDataHolder.isAbsent reports the label absent. The row is then appended to the
        // root's additional_fields container.
        if (value != null && !value.isEmpty()) {
            View view = activity.getLayoutInflater().inflate(R.layout.additional_fields, null);

            TextView label = view.findViewById(R.id.additional_fields_title);
            TextView content = view.findViewById(R.id.additional_fields_content);
            WebView html = view.findViewById(R.id.additional_fields_content_webview);
            label.setText(childLabel);
            if (CommonDataHolder.isAbsent(childLabel)) {
                label.setText(activity.getResources().getString(parentLabelId));
            }
            // The text view takes the caller's id so it can be found later; the WebView keeps its
            // layout id.
            content.setId(dynamicId);

            // Exactly one of the WebView and the TextView stays visible, matching isHtml.
            if (isHtml) {
                html.loadDataWithBaseURL("", value, "text/html", "UTF-8", "");
                html.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
            } else {
                content.setText(value);
                html.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }
            ((ViewGroup) rootView.findViewById(R.id.additional_fields)).addView(view);
        }
    }

    private static void addTableCell(
        Activity activity,
        View rootView,
        TableCell cell,
        CommonDataHolder dataHolder,
        Boolean lastCell) {
        // Cells without content are skipped entirely and add neither a cell nor a divider.
        if (!isNotEmpty(cell.getContent())) {
            return;
        }

        // Width 0 with weight 1 shares the row's width equally among the added cells; the divider
        // is a fixed 2 pixels wide.
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lineParams =
            new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);

        params.weight = 1;

        LinearLayout cellContainer = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.booking_table_cell, null);

        LinearLayout verticalLine = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.view_vertical_line, null);

        cellContainer.setLayoutParams(params);

        verticalLine.setLayoutParams(lineParams);

        TextView cellContent = cellContainer.findViewById(R.id.cell_content);
        TextView cellTitle = cellContainer.findViewById(R.id.cell_title);

        cellContent.setText(cell.getContent());

        cellTitle.setText(cell.getTitle());

        LinearLayout container = rootView.findViewById(R.id.booking_table_cell_container);
        container.addView(cellContainer);

        // A divider follows every cell except the one flagged last, so n added cells give n-1
        // dividers.
        if (!lastCell) {
            container.addView(verticalLine);
        }

        container.setBackgroundColor(Color.GRAY);
    }

    public static void fillBookingTable(
        Activity activity,
        View rootView,
        String header,
        CommonDataHolder dataHolder,
        TableCell... cells) {
        TextView headerText = rootView.findViewById(R.id.booking_table_header);
        LinearLayout cellContainer = rootView.findViewById(R.id.booking_table_cell_container);
        CardView cardView = rootView.findViewById(R.id.booking_table_cardview);

        // An empty header leaves the header text as laid out. In dark mode, as
        // CommonDataHolder.isDarkMode judges it, the header gets a light gray background and gray
        // text.
        if (isNotEmpty(header)) {
            headerText.setText(header);
            if (CommonDataHolder.isDarkMode(headerText)) {
                headerText.setBackgroundColor(Color.LTGRAY);
                headerText.setTextColor(Color.GRAY);
            }
        }

        boolean hasContent = false;
        // Counts down the cells with content so that only the last of them gets lastCell true;
        // three such cells pass false, false, true.
        int remaining = 0;
        for (TableCell cell : cells) {
            if (isNotEmpty(cell.getContent())) {
                remaining++;
            }
        }
        for (TableCell cell : cells) {
            if (isNotEmpty(cell.getContent())) {
                hasContent = true;
            }
            addTableCell(activity, rootView, cell, dataHolder, isNotEmpty(cell.getContent()) && --remaining == 0);
        }

        // The card shows only when at least one cell had content, so a table of all-empty cells
        // disappears.
        if (hasContent) {
            cardView.setVisibility(View.VISIBLE);
        } else {
            cardView.setVisibility(View.GONE);
        }
    }


    public static void fillBookingTableWithPrefix(
        Activity activity,
        View rootView,
        String prefix,
        String header,
        CommonDataHolder dataHolder,
        TableCell... cells) {

        // With a null or empty prefix the header is dropped too: fullHeader stays empty and
        // fillBookingTable leaves the header untouched. Otherwise StringUtils.combine joins prefix
        // and header.
        String fullHeader = "";

        if (isNotEmpty(prefix)) {
            fullHeader = StringUtils.combine(prefix, header);
        }

        fillBookingTable(activity, rootView, fullHeader, dataHolder, cells);
    }


    public static void setupImageSlider(
        Activity activity,
        View rootView,
        ArrayList<Images> images) {
        RelativeLayout sliderLayout = rootView.findViewById(R.id.rlViewpager);
        ViewPager viewpager = rootView.findViewById(R.id.viewpagerImages);
        LinearLayout sliderDots = rootView.findViewById(R.id.SliderDots);

        if (images.size() > 0) {
            sliderLayout.setVisibility(View.VISIBLE);
            ImagePagerAdapter viewPagerAdapter = new ImagePagerAdapter(activity, images, 0);
            // Old pages and dots are cleared so a repeated call on the same root does not stack
            // them.
            viewpager.removeAllViews();
            sliderDots.removeAllViews();
            viewpager.setAdapter(viewPagerAdapter);
            final int count = viewPagerAdapter.getCount();
            final ImageView[] dots = new ImageView[count];
            // Dots are drawn only for two or more pages; every dot starts inactive and the first
            // is then marked active to match page 0, so 3 pages give three dots with the first
            // lit.
            if (count > 1) {
                sliderDots.setVisibility(View.VISIBLE);
                for (int i = 0; i < count; i++) {
                    dots[i] = new ImageView(activity);
                    dots[i].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.no_active_dot));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                    params.setMargins(8, 0, 8, 0);
                    sliderDots.addView(dots[i], params);
                }
                dots[0].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.active_dot));
            } else {
                sliderDots.setVisibility(View.GONE);
            }
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Posts a FirstPageEvent that is true only when the pager is idle.
                    EventBus.getDefault().post(new FirstPageEvent(state == ViewPager.SCROLL_STATE_IDLE));

                }

                @Override
                public void onPageSelected(int position) {
                    // Resets every dot to inactive and lights the selected one; with a single page
                    // there are no dots, hence the count guard.
                    if (count > 1) {
                        for (int i = 0; i < count; i++) {
                            dots[i].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.no_active_dot));
                        }
                        dots[position].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.active_dot));
                    }
                }
            });
        } else {
            sliderLayout.setVisibility(View.GONE);
        }
    }

    public static void addTables(
        Activity activity,
        View rootView,
        AdditionalField... fields) {

        // Adds one row per field in argument order; addAdditionalField skips empty values.
        for (AdditionalField field : fields) {
            addAdditionalField(activity, rootView, field.getLabelResId(), field.getViewId(), field.getValue(),
                field.isHtml(), field.getLabel());
        }
    }

    public static void setTextOrHide(View rootView, int id, String value) {
        TextView text = rootView.findViewById(id);
        if (isNotEmpty(value)) {
            text.setText(value);
        } else {
            text.setVisibility(View.GONE);
        }
    }

    /**
     * An empty number hides the whole container, label included; otherwise the label comes from
     * checkEmptyLabel with "Confirmation Number" as its default argument.
     */
    public static void setConfirmationNumber(View rootView, String value, String label) {
        LinearLayout container = rootView.findViewById(R.id.confirmation_number_container);
        TextView textLabel = rootView.findViewById(R.id.confirmation_number_title);
        if (value != null && !value.isEmpty()) {
            textLabel.setText(CommonDataHolder.checkEmptyLabel("Confirmation Number", label));
            ((TextView) rootView.findViewById(R.id.booking_confirmation_number)).setText(value);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    public static void addPassengerTable(
        Activity activity,
        View rootView,
        String header,
        String subheader,
        CommonDataHolder dataHolder,
        TableCell... cells) {
        ViewGroup container = rootView.findViewById(R.id.passenger_container);

        // Each call inflates its own booking_table and appends it to passenger_container, so
        // repeated calls stack one table after another.
        View passengerTable = activity.getLayoutInflater().inflate(R.layout.booking_table, null);
        passengerTable.setLayoutParams(
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // 16dp is converted to pixels for the current density, so at density 2.0 each margin is 32
        // pixels.
        int scaledSizeInPixels =
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());

        ((LinearLayout.LayoutParams) passengerTable.getLayoutParams()).setMargins(
            scaledSizeInPixels, scaledSizeInPixels, scaledSizeInPixels, scaledSizeInPixels);

        TextView headerText = passengerTable.findViewById(R.id.booking_table_header);

        // The subheader is appended after a space only when present; without a header the view is
        // hidden, subheader included.
        if (isNotEmpty(header)) {
            headerText.setText(appendWithSeparator(header, subheader, " "));
            if (CommonDataHolder.isDarkMode(headerText)) {
                headerText.setTextColor(Color.GRAY);
            }
        } else {
            headerText.setVisibility(View.GONE);
        }

        // Counts down over every cell, empty or not, so lastCell is true only for the array's
        // final cell.
        int remaining = cells.length;
        for (TableCell cell : cells) {
            addTableCell(activity, passengerTable, cell, dataHolder, --remaining == 0);
        }

        container.addView(passengerTable);
    }

    /**
     * Builds a tappable geo: link from the HTML-escaped address so characters such as & or <
     * display literally; a null or empty value hides the view.
     */
    public static void setAddressOrHide(View rootView, int id, String value) {
        TextView text = rootView.findViewById(id);
        if (isNotEmpty(value)) {
            String encoded = TextUtils.htmlEncode(value);
            text.setText(Html.fromHtml("<a href=\"geo:0,0?q=" + encoded + "\">" + encoded + "</a>"));
            text.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            text.setVisibility(View.GONE);
        }
    }
}

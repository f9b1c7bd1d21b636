/*
 * A full-screen dialog that collects an activity's name, date, time, website and notes and sends
 * them to the booking service. It creates a booking, or edits an existing one when the arguments
 * carry a booking id. onCreate clones the shared data holder and, in edit mode, picks the booking
 * to edit. populateFields then fills hints, the date and time pickers and, in edit mode, a spinner
 * for the booking's place within its day. submitBooking validates the input, locks the buttons and
 * subscribes to the request, and onDestroy cancels that request and closes any open picker.
 */
package com.evvetia.axus.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvetia.axus.Application;
import com.evvetia.axus.activities.HostActivity;
import com.evvetia.axus.models.BookingOverview;
import com.evvetia.axus.models.BookingSummary;
import com.evvetia.axus.models.CreateBookingResponse;
import com.evvetia.axus.models.OtherBooking;
import com.evvetia.axus.models.utils.CommonDataHolder;
import com.evvetia.axus.services.BookingSubmitRequest;
import com.evvetia.axus.services.ErrorReporter;
import com.evvetia.axus.utils.DateTimeUtils;
import com.evvetia.gsp.R;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.apache.commons.lang3.SerializationUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class AddBookingDialogFragment extends DialogFragment {


    /**
     * This class never assigns these views; a subclass must bind them before populateFields or
     * submitBooking reads them.
     */
    protected EditText activityNameField;
    protected EditText dateField;
    protected EditText timeField;
    protected EditText notesField;
    protected EditText priceField;
    protected EditText websiteField;
    protected TextView submitButton;
    protected TextView cancelButton;
    protected TextView titleView;
    protected TextView instructionView;
    protected TextView daySortView;
    protected Spinner sortingSpinner;
    protected RelativeLayout daySortLayout;


    /**
     * The request started by the latest submit, held so onDestroy can unsubscribe; a second submit
     * replaces the reference.
     */
    private Subscription bookingRequest;
    /**
     * Both pickers are kept so onDestroy can dismiss whichever one is still open.
     */
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    /**
     * Bound to the looper of the thread that constructs the fragment; setRefreshing posts through
     * it.
     */
    Handler handler = new Handler();

    /**
     * Non-null only when the arguments carry "booking_id", and that alone turns on edit mode in
     * onCreate.
     */
    private String bookingId = null;
    /**
     * Filled only in edit mode, from the holder's other bookings list.
     */
    private OtherBooking otherBooking = null;
    private boolean editMode = false;

    /**
     * A clone of the holder passed in the arguments, so changes made here, such as the dark-mode
     * accent colour, do not reach the caller's copy.
     */
    private CommonDataHolder dataHolder;

    /**
     * Looked up in onActivityCreated and may be absent from the layout; while it is null,
     * setRefreshing does nothing.
     */
    private SwipeRefreshLayout swipeRefreshLayout;





    /**
     * Null-safe, so it also covers a picker that was never created because populateFields never
     * ran.
     */
    private void dismissIfShowing(AlertDialog alertDialog) {
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }


    /**
     * Each tap reopens the same picker instance, so it keeps the last chosen value; the buttons
     * can be recoloured only after show() has created them.
     */
    private void bindDialogToField(final EditText field, final AlertDialog dialog) {
        field.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.show();
                dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.text_color));
                dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.text_color));
            }
        });
    }

    /**
     * The picker starts at the given hour and minute in 12-hour mode. On set, it keeps the date of
     * time, swaps in the chosen hour and minute in the device zone, and writes only the formatted
     * time into the field; choosing 14:05 writes the text for 14:05.
     */
    private TimePickerDialog createTimePicker(final DateTime time, final EditText field) {
        return new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                final DateTime updatedTime = new DateTime(time.year().get(), time.monthOfYear().get(),
                        time.dayOfMonth().get(), hourOfDay, minute, DateTimeZone.forTimeZone(TimeZone.getDefault()));
                field.setText(DateTimeUtils.formatTime(updatedTime));
            }
        },
                time.hourOfDay().get(), time.minuteOfHour().get(), false);
    }

    /**
     * Both buttons are locked while a request runs, so it cannot be sent twice or the dialog
     * closed mid-request; only the error path unlocks them.
     */
    private void setButtonsClickable(boolean clickable) {
        submitButton.setClickable(clickable);
        cancelButton.setClickable(clickable);
    }

    /**
     * Any failure, such as a missing dialog or window, is only printed, so submitting continues
     * with the keyboard still open.
     */
    private void hideKeyboard() {


        try {
            View v = getDialog().getWindow().getDecorView().getRootView();
            InputMethodManager imm = (InputMethodManager) getDialog().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch(Exception ex){
            ex.printStackTrace();

        }

    }


    /**
     * Joda months run 1 to 12 but the picker's run 0 to 11, hence the minus one going in; the
     * picker's 0-based month goes straight into Calendar, which is also 0-based. March is 3 in
     * Joda, 2 in the picker and 2 in Calendar. Only the date part of the result is formatted.
     */
    protected DatePickerDialog createDatePicker(final DateTime time, final EditText field) {
        return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                final DateTime updatedDate = new DateTime(calendar.getTime());
                field.setText(DateTimeUtils.formatDate(updatedDate));
            }
        }, time.year().get(), time.monthOfYear().get() - 1, time.dayOfMonth().get());
    }

    protected void closeDialog() {
        getDialog().dismiss();
    }

    /**
     * The change is posted through the handler instead of being set directly, so it always runs on
     * the handler's thread.
     */
    protected void setRefreshing(final boolean refreshing) {
        if (null != swipeRefreshLayout) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(refreshing);
                }
            });
        }
    }


    /**
     * Needs the view fields and dataHolder to be set. In dark mode it overwrites the accent colour
     * in this dialog's copy of the data holder.
     */
    protected void populateFields() {

        if(CommonDataHolder.isDarkMode(activityNameField)){
            dataHolder.organization.accentColor="#FFFFFF";
        }
        // No input type keeps the soft keyboard from opening, so tapping these fields only opens
        // the pickers.
        dateField.setInputType(InputType.TYPE_NULL);
        timeField.setInputType(InputType.TYPE_NULL);
        // The current moment in the device zone sets the initial date text and the starting point
        // of both pickers; in add mode the time field starts empty.
        DateTime time = DateTime.now().withZone(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        dateField.setText(DateTimeUtils.formatDate(time));

        datePickerDialog = createDatePicker(time, dateField);
        bindDialogToField(dateField, datePickerDialog);


        timePickerDialog = createTimePicker(time, timeField);
        bindDialogToField(timeField, timePickerDialog);

        // Each hint pairs the app's default string with the itinerary's own label through
        // checkEmptyLabel.
        activityNameField.setHint(CommonDataHolder.checkEmptyLabel(getString(R.string.activity_name),dataHolder.itinerary.labelActivity));
        timeField.setHint(CommonDataHolder.checkEmptyLabel(getString(R.string.time),dataHolder.itinerary.labelTime));
        priceField.setHint(CommonDataHolder.checkEmptyLabel(getString(R.string.price),dataHolder.itinerary.labelPrice));
        websiteField.setHint(CommonDataHolder.checkEmptyLabel(getString(R.string.website),dataHolder.itinerary.labelWebsite));
        notesField.setHint(CommonDataHolder.checkEmptyLabel(getString(R.string.notes),dataHolder.itinerary.labelNotes));
        submitButton.setText(CommonDataHolder.checkEmptyLabel(getString(R.string.save),dataHolder.itinerary.labelSave));

        // Stored date and time go in as text only, so the pickers still open at today's values
        // rather than the booking's.
        if (editMode) {
            websiteField.setText(otherBooking.website);
            activityNameField.setText(otherBooking.title);
            // Removes anything shaped like a tag, so "<p>Bring ID</p>" shows as "Bring ID";
            // richNotes must be non-null here.
            notesField.setText(otherBooking.richNotes.replaceAll("\\<[^>]*>", ""));
            dateField.setText(otherBooking.startDate);
            timeField.setText(otherBooking.startTime);
            titleView.setText(R.string.edit_booking);
            instructionView.setText(R.string.please_edit_your_booking_details_below);

            // Position of the booking within its day and the number of bookings on that day
            int correctIndex = -1;
            int listSortingLength = 0;

            // Scans each day's summaries for the booking and stops at the first match. If no day
            // holds it, the index stays -1 and the length stays 0, so the spinner gets no options.
            for (BookingOverview bookingOverview : dataHolder.itinerary.overview) {
                int index = -1;
                for (BookingSummary bookingSummary : bookingOverview.bookingsSummary) {
                    index++;
                    if (bookingId.equals(bookingSummary.id)) {
                        correctIndex = index;
                        listSortingLength = bookingOverview.bookingsSummary.size();
                        break;
                    }
                }
                // A match always sets a length of at least 1, so a non-zero length means the outer
                // loop can stop.
                if (listSortingLength != 0) {
                    break;
                }
            }


            // Options are 1-based positions, while setSelection takes the 0-based index. In a day
            // of three bookings the options are 1, 2 and 3, and the booking at index 1 is
            // preselected as "2".
            List<Integer> listBookingOptions = new ArrayList<>();
            for (int i = 0; i < listSortingLength; i++) {
                listBookingOptions.add(i);
            }
            Integer[] listInt = new Integer[listBookingOptions.size()];

            for (int i = 0; i < listBookingOptions.size(); i++) {
                listInt[i] = listBookingOptions.get(i) + 1;
            }

            ArrayAdapter adapterBookings = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listInt);
            adapterBookings.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sortingSpinner.setAdapter(adapterBookings);
            sortingSpinner.setSelection(correctIndex);
        } else {
            // In add mode the sorting row is hidden and submitBooking sends an empty sort value.
            daySortLayout.setVisibility(View.GONE);
            daySortView.setVisibility(View.GONE);
        }

    }


    /**
     * The spinner is read before validation; a selection of "2" sends "2", the 1-based place
     * within the day, and add mode sends "".
     */
    protected void submitBooking() {
        String sortValue = "";
        if (editMode) {
            sortValue = sortingSpinner.getSelectedItem().toString();
        }
        // If validation fails, nothing is sent and the buttons stay enabled.
        if (validateInputs()) {
            hideKeyboard();

            setButtonsClickable(false);
            setRefreshing(true);
            // Runs on the io scheduler and delivers results on the main thread. The
            // subscription is kept so onDestroy can cancel it.
            bookingRequest = new BookingSubmitRequest(getString(R.string.api_url), editMode)
                    .submit(dataHolder.authCode,
                            activityNameField.getText().toString(),
                            dateField.getText().toString(),
                            timeField.getText().toString(),
                            websiteField.getText().toString(),
                            notesField.getText().toString(),
                            dataHolder.itinerary.key,
                            bookingId, sortValue)
                    .subscribeOn(Application.getIoScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CreateBookingResponse>() {

                        @Override
                        public void onNext(CreateBookingResponse response) {
                            // The cast requires the host to be a HostActivity. The buttons stay
                            // locked because the dialog is dismissed straight after the itinerary
                            // reload is requested.
                            String successMessage = CommonDataHolder.checkEmptyLabel(getString(R.string.request_for_booking), dataHolder.itinerary.labelRequestForBooking);
                            Toast.makeText(getActivity(), successMessage, Toast.LENGTH_LONG).show();
                            ((HostActivity) getActivity()).refreshItinerary(true);
                            setRefreshing(false);
                            getDialog().dismiss();
                        }


                        @Override
                        public void onError(Throwable e) {
                            // Unlocking the buttons lets the user retry, and the dialog stays open
                            // with the entered values.
                            setRefreshing(false);
                            setButtonsClickable(true);

                            ErrorReporter.getInstance().report(e);
                        }


                        @Override
                        public void onCompleted() {
                        }
                    });
        }
    }


    /**
     * All three validators run every time, because each call is evaluated before the && status
     * check; the result is false if any of them fails.
     */
    protected boolean validateInputs() {
        boolean status = true;
        if (!com.evvetia.axus.views.validation.FormFieldValidator.validateRequired(activityNameField)) {
            status = false;
        }
        if (!com.evvetia.axus.views.validation.FormFieldValidator.validateDate(dateField, true) && status) {
            status = false;
        }

        if (!com.evvetia.axus.views.validation.FormFieldValidator.validateUrl(websiteField) && status) {
            status = false;
        }

        return status;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh is disabled, so the container only shows progress when setRefreshing
        // asks it to.
        swipeRefreshLayout = getView().findViewById(R.id.swipe_refresh_container);
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cloning keeps this dialog's changes, such as the dark-mode accent colour, out of the
        // holder owned by the caller.
        dataHolder = SerializationUtils.clone((CommonDataHolder) getArguments().getSerializable("data_holder"));
        bookingId = getArguments().getString("booking_id");
        if (bookingId != null) {
            editMode = true;
            // If no booking id matches, currentIndex stays 0 and the first other booking is used,
            // so the list must not be empty in edit mode.
            int currentIndex = 0;
            for (int i = 0; i < dataHolder.itinerary.otherBookings.size(); i++) {
                if (Objects.equals(bookingId, dataHolder.itinerary.otherBookings.get(i).bookingId)) {
                    currentIndex = i;
                    break;
                }
            }
            otherBooking = dataHolder.itinerary.otherBookings.get(currentIndex);
        }

    }

    @Override
    public void onDestroy() {
        // The request is cancelled before teardown, so its callbacks cannot reach the dialog or
        // activity after destroy.
        if (bookingRequest != null) {
            bookingRequest.unsubscribe();
        }
        dismissIfShowing(timePickerDialog);
        dismissIfShowing(datePickerDialog);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The size is set here because the dialog window exists by onStart; getDialog is null
            // when the fragment is not shown as a dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

}

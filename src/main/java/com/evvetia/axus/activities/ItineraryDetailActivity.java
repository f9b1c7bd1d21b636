/*
 * Shows one itinerary from `dataHolder`: an image slider with dot indicators (or a single header
 * image), the name and date range, and a tabbed `ViewPager` whose pages come from
 * `ItineraryPagerAdapter`. `onCreate` restores the selected page, binds views and calls
 * `setupImageSlider`, which also builds the tabs and fills the name and dates. Selecting a page
 * changes the action bar title, refreshes the options menu, hides the header on the messages page
 * and marks the last message read when unread messages exist. A successful mark reloads
 * itineraries, whose result is posted on `EventBus`. On a fresh start for an itinerary that has
 * not ended, an image request runs, and each result queues downloads of all supporting documents
 * and guides through `DownloadManager`.
 */
package com.evvetia.axus.activities;

import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evvetia.axus.Application;
import com.evvetia.axus.adapters.ImagePagerAdapter;
import com.evvetia.axus.adapters.ItineraryPagerAdapter;
import com.evvetia.axus.drawables.IconDrawable;
import com.evvetia.axus.events.FirstPageEvent;
import com.evvetia.axus.events.ItinerariesLoadedEvent;
import com.evvetia.axus.events.ItineraryUpdatedEvent;
import com.evvetia.axus.fragments.AddNewBookingFragment;
import com.evvetia.axus.fragments.ShowContactDetailsFragment;
import com.evvetia.axus.models.Downloadable;
import com.evvetia.axus.models.Downloads;
import com.evvetia.axus.models.GenericResponse;
import com.evvetia.axus.models.Itinerary;
import com.evvetia.axus.models.PastItinerary;
import com.evvetia.axus.models.utils.CommonDataHolder;
import com.evvetia.axus.services.DownloadListenerService;
import com.evvetia.axus.services.ErrorReporter;
import com.evvetia.axus.services.ImageRequestBuilder;
import com.evvetia.axus.services.MarkMessageRequest;
import com.evvetia.axus.services.responses.ImageLoadResult;
import com.evvetia.axus.utils.DateTimeUtils;
import com.evvetia.axus.utils.DensityUtils;
import com.evvetia.axus.views.TabItemView;
import com.evvetia.axus.views.TabItemViewFactory;
import com.evvetia.axus.views.icons.IconDrawableFactory;
import com.evvetia.gsp.R;
import com.google.android.material.tabs.TabLayout;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;

public class ItineraryDetailActivity extends HostActivity {

  private TabLayout tabLayout;
  private ViewPager pager;
  private ImageView headerImage;
  private TextView itineraryName;
  private TextView dateRange;
  /**
   * Current pager page. It is saved under "position", restored in `onCreate` and applied by
   * `setupTabs` as the initial page.
   */
  private int selectedPosition;
  private ItineraryPagerAdapter pagerAdapter;
  private int placeholderResId;
  private RelativeLayout topImageLayout;
  private ViewPager imagePager;
  private LinearLayout sliderDots;
  /**
   * Number of slider pages, set in `setupImageSlider`. `dotViews` exists only when this is above
   * 1.
   */
  private int imageCount;
  /**
   * One dot per slider image, indexed like the slider pages.
   */
  private ImageView[] dotViews;

  /**
   * Latest mark-as-read subscription. It is unsubscribed before being replaced and again in
   * `onDestroy`.
   */
  private Subscription markMessageRequest;

  /**
   * Registered on the pager adapter in `setupTabs` and unregistered in `onDestroy`. `onChanged`
   * only calls the base method.
   */
  private final DataSetObserver adapterObserver = new DataSetObserver() {
    @Override
    public void onChanged() {
      super.onChanged();
    }
  };
  private Subscription imageLoadRequest;

  /**
   * Queues supporting documents first, then guides, each without forcing, so `download` skips any
   * URL already recorded as pending or ready.
   */
  private void downloadAllDocuments() {
    ArrayList<Downloadable> all = new ArrayList<>();
    all.addAll(dataHolder.itinerary.supportingDocuments);
    all.addAll(dataHolder.itinerary.guides);
    for (Downloadable d : all) {
      download(d, false);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_itinerary_detail;
  }

  private void bindViews() {
    tabLayout = findViewById(R.id.tabs);
    pager = findViewById(R.id.pager);
    headerImage = findViewById(R.id.image);
    itineraryName = findViewById(R.id.itinerary_name);
    dateRange = findViewById(R.id.date_range);
    topImageLayout = findViewById(R.id.rlTopImage);
    imagePager=findViewById(R.id.viewpagerImages);
    sliderDots=findViewById(R.id.SliderDots);

  }

  /**
   * Runs the image request on the IO scheduler and delivers on the main thread. Each
   * `ImageLoadResult` triggers `downloadAllDocuments`; the result itself is not read.
   */
  private void loadItineraryImages() {
     imageLoadRequest = new ImageRequestBuilder()
            .load(dataHolder.itinerary.getImageUrls())
            .subscribeOn(Application.getIoScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ImageLoadResult>() {
              @Override public void onError(Throwable e) {

              }

              @Override
              public void onNext(ImageLoadResult r) {
                downloadAllDocuments();
              }

              @Override
              public void onCompleted() {
              }
            });
  }

  /**
   * Extends the standard listener, which keeps the tab indicator in step with the pager, with
   * per-page bookkeeping.
   */
  private TabLayout.TabLayoutOnPageChangeListener createTabChangeListener(TabLayout tabLayout) {
    return new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }

      @Override public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The stored position is what `onSaveInstanceState` writes. The menu is invalidated so
        // `onPrepareOptionsMenu` recomputes the items that only show on page 0.
        selectedPosition = position;
        invalidateOptionsMenu();

        // Sends the key of the itinerary's last message, and only while unread messages exist on
        // the messages page.
        if (position == dataHolder.itinerary.messagePagePosition()
                && dataHolder.itinerary.hasUnreadMessages()) {
          markMessageAsRead(CommonDataHolder.getLastMessageFromItinerary(dataHolder.itinerary).key);
        }
        // The image header is hidden on the messages page and shown on every other page.
        if(position==dataHolder.itinerary.messagePagePosition()){
          topImageLayout.setVisibility(View.GONE);
        }else {
          topImageLayout.setVisibility(View.VISIBLE);
        }
        // Title by tab kind. Any tab that is not itinerary, guides or documents falls back to the
        // itinerary name.
        ItineraryPagerAdapter.TabItem tabItem = pagerAdapter.tabs.get(position);
        String title;
        if (tabItem.isItineraryTab()) {
          title = getString(R.string.itinerary);
        } else if (tabItem.isGuidesTab()) {
          title = getString(R.string.activity_label_guide);
        } else if (tabItem.isDocumentsTab()) {
          title = getString(R.string.documents);
        } else {
          title = dataHolder.itinerary.name;
        }
        setActionBarTitle(title);
      }
    };
  }

  /**
   * Uses the last path segment of the URL, so a URL ending in "/docs/plan.pdf" gives "plan.pdf".
   * When StringUtils.isEmpty accepts that segment, the URL's hashCode is used instead. Private files get the
   * "__private__" prefix, giving "__private__plan.pdf".
   */
  private String buildFileName(Downloadable d, Uri uri) {
    String fileUrl = uri.toString();
    File f = new File(fileUrl);
    String fileName = f.getName();
    if (StringUtils.isEmpty(fileName)) {
      fileName = fileUrl.hashCode() + "";
    }
    fileName = (d.isPrivate() ? "__private__" : "") + fileName;
    return fileName;
  }

  /**
   * Joins the formatted start and end headers with " - ", giving "start - end".
   */
  private String formatDateRange(Itinerary it) {
    return DensityUtils.join(" - ", new String[]{
        DateTimeUtils.formatDate(it.startDateHeader),
        DateTimeUtils.formatDate(it.endDateHeader)});
  }

  /**
   * Private downloads run with no visible notification and no title. Others show a notification
   * titled "prefix: name".
   */
  private void configureDownloadRequest(Downloadable d, DownloadManager.Request request) {
    if (d.isPrivate()) {
      request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
    } else {
      request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
      request.setTitle(DensityUtils.join(": ", new String[]{d.prefixTitle(), d.name()}));
    }
  }



  /**
   * Clears existing tabs and adds one custom `TabItemView` per adapter page in adapter order, so
   * tab i matches page i. Only the messages tab gets the unread count; for example, with
   * unreadMessages 3 that tab gets 3 and the others 0.
   */
  private void populateTabs(TabLayout tabLayout, ColorStateList colors,
                            ItineraryPagerAdapter pagerAdapter, int unreadMessages) {
    tabLayout.removeAllTabs();
    for (int i = 0; i < pagerAdapter.getCount(); i++) {
      TabItemView tView = TabItemViewFactory.create(this);
      boolean isMessageTab = pagerAdapter.tabs.get(i).isMessagesTab();
      int unread = isMessageTab ? unreadMessages : 0;
      tView.bind(colors,
              pagerAdapter.tabs.get(i).label,
              pagerAdapter.tabs.get(i).iconRes,
              unread,
              pagerAdapter.tabs.get(i).isMessagesTab());
      TabLayout.Tab tab = tabLayout.newTab();
      tab.setCustomView(tView);
      tabLayout.addTab(tab);
    }
  }

  /**
   * The error text comes from `checkEmptyLabel` applied to the default string and the itinerary's
   * own label. On a successful response itineraries are reloaded; otherwise that text is shown as
   * a long toast.
   */
  private void markMessageAsRead(int messageId) {

    final String errorMessage = CommonDataHolder.checkEmptyLabel(getString(R.string.failed_to_mark_message),
                                                dataHolder.itinerary.labelFailedToMarkMessage);
    // Calls unsubscribe() on any earlier request before the field is overwritten, the same call onDestroy
    // makes.
    if (markMessageRequest != null) {
      markMessageRequest.unsubscribe();
    }
    markMessageRequest = new MarkMessageRequest(getString(R.string.api_url))
        .markAsRead(dataHolder.authCode, messageId, dataHolder.itinerary.key)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Application.getIoScheduler())
        .subscribe(new Observer<GenericResponse>() {
          // Transport failures go to the error reporter, not to the user.
          @Override public void onError(Throwable e) {
            ErrorReporter.getInstance().report(e);
          }

          @Override public void onNext(GenericResponse response) {
            if (response.isSuccessful()) {
              loadItineraries(true);
            } else {
              Toast.makeText(ItineraryDetailActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }
          }

          @Override public void onCompleted() {
          }
        });
  }


  /**
   * Builds a new adapter on each call. The two listeners link the views both ways: a tab selection
   * moves the pager, and a page change moves the tab indicator and runs the page bookkeeping.
   */
  private void setupTabs() {
    pagerAdapter = new ItineraryPagerAdapter(getFragmentManager(), this, dataHolder);
    pagerAdapter.registerDataSetObserver(adapterObserver);
    pager.setAdapter(pagerAdapter);
    tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    pager.addOnPageChangeListener(createTabChangeListener(tabLayout));
    // Selected tabs use green and others medium gray. The same state list colors both the tab text
    // and each custom tab view.
    ColorStateList colors = DensityUtils.createColorStateList(
            getResources().getColor(R.color.green),
            getResources().getColor(R.color.medium_gray));

    tabLayout.setTabTextColors(colors);
    populateTabs(tabLayout, colors, pagerAdapter, dataHolder.itinerary.unreadMessageCount);
    // Opens the page restored in `onCreate`, or page 0 by default.
    pager.setCurrentItem(selectedPosition);
  }


  /**
   * With no images only the static header image is shown. Otherwise the slider replaces it. Old
   * slider views and dots are removed before the new adapter is set.
   */
  private void setupImageSlider() {
    if(dataHolder.itinerary.images.isEmpty()){
      imagePager.setVisibility(View.GONE);
      sliderDots.setVisibility(View.GONE);
      headerImage.setVisibility(View.VISIBLE);
    }else {
      imagePager.setVisibility(View.VISIBLE);
      sliderDots.setVisibility(View.VISIBLE);
      headerImage.setVisibility(View.GONE);
    }

    ImagePagerAdapter adapter=new ImagePagerAdapter(this,dataHolder.itinerary.images,placeholderResId);
    imagePager.removeAllViews();
    sliderDots.removeAllViews();
    imagePager.setAdapter(adapter);

    imageCount=adapter.getCount();
    // Dots are built only for two or more images; with 0 or 1 the dot row is hidden. The margins
    // are raw pixels, 8 on each side.
    if(imageCount>1){
      sliderDots.setVisibility(View.VISIBLE);
      dotViews = new ImageView[imageCount];
      for (int i = 0; i < imageCount; i++) {
        dotViews[i] = new ImageView(this);
        dotViews[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.no_active_dot));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(8, 0, 8, 0);
        sliderDots.addView(dotViews[i], params);

      }

      // The first dot starts active because a newly set pager shows page 0.
      dotViews[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.active_dot));

    }else {
      sliderDots.setVisibility(View.GONE);
    }
    imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageScrollStateChanged(int state) {
        // FirstPageEvent carries true only when the pager is idle.
        EventBus.getDefault().post(new FirstPageEvent(state == ViewPager.SCROLL_STATE_IDLE));
      }

      @Override
      public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {


      }

      @Override
      public void onPageSelected(int position) {
        // Resets every dot, then activates the selected one. For example, with 3 images and page
        // 2, dots 0 and 1 become inactive and dot 2 active.
        if(imageCount > 1){
          for(int i=0; i< imageCount; i++){
            dotViews[i].setImageDrawable(ContextCompat.getDrawable(ItineraryDetailActivity.this, R.drawable.no_active_dot));
          }
          dotViews[position].setImageDrawable(ContextCompat.getDrawable(ItineraryDetailActivity.this, R.drawable.active_dot));
        }
      }
    });
    
    // Tabs are built here, after the slider, so `pagerAdapter` exists once `setupImageSlider`
    // returns. `onCreate` relies on this.
    setupTabs();
    itineraryName.setText(dataHolder.itinerary.name);
    dateRange.setText(formatDateRange(dataHolder.itinerary));
  }

  /**
   * With forceDownload false, a URL that the stored `Downloads` record as pending or ready is
   * skipped.
   */
  public void download(Downloadable downloadable, boolean forceDownload) {
    DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
    Downloads downloads = Downloads.getDownloadsFromPref();
    // Returns without downloading when StringUtils.isEmpty accepts the URL.
    if (StringUtils.isEmpty(downloadable.url())) return;
    if (forceDownload || !downloads.isPendingOrReady(downloadable.url())) {
      Uri uri = Uri.parse(downloadable.url());
      DownloadManager.Request request = new DownloadManager.Request(uri);
      String fileName = buildFileName(downloadable, uri);
      File downloadDirectory;
      // From API 23 files go to the app's own external Downloads directory; on older versions they
      // go to the shared public Downloads directory.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        downloadDirectory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
      } else {
        downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
      }
      File file = new File(downloadDirectory, fileName);
      Uri destUri = Uri.fromFile(file);
      request.setDestinationUri(destUri);
      configureDownloadRequest(downloadable, request);
      // `enqueue` hands the request to the system and returns the id used to track it.
      long downloadId = manager.enqueue(request);
      // Records the download id with the source URL and the destination file.
      DownloadListenerService.registerDownload(downloadable.url(), destUri, downloadId);
    }
  }

  /**
   * Looks up the itinerary with the same key as the one shown, when a list is given. It posts
   * `ItineraryUpdatedEvent` with that itinerary first, then `ItinerariesLoadedEvent` with the
   * whole list.
   */
  @Override protected void onItinerariesLoaded(ArrayList<Itinerary> itineraries) {
    Itinerary itinerary = null;
    if (itineraries != null) {
      itinerary = DensityUtils.find(itineraries, Itinerary.itineraryByKey(dataHolder.itinerary.key)).second;
    }
    EventBus.getDefault().post(new ItineraryUpdatedEvent(itinerary));
    EventBus.getDefault().post(new ItinerariesLoadedEvent(itineraries));
  }

  @Override protected void onPastItinerariesLoaded(ArrayList<PastItinerary> pastItineraries) {

  }

  /**
   * White background in light mode and black in night mode. Any other night-mode value leaves the
   * background unchanged.
   */
  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    LinearLayout mainLayout = findViewById(R.id.activity_itinerary_detail);
    int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
    switch(currentNightMode) {
      case Configuration.UI_MODE_NIGHT_NO:
        // Night mode is not active, we're using the light theme
        mainLayout.setBackgroundColor(Color.WHITE);
        break;
      case Configuration.UI_MODE_NIGHT_YES:
        // Night mode is active, we're using dark theme
        mainLayout.setBackgroundColor(Color.BLACK);
        break;
    }
  }


  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The intent extra "position" gives the initial page (default 0). Saved state overrides it
    // after recreation.
    selectedPosition = getIntent().getIntExtra("position", 0);
    if (savedInstanceState != null) {
      selectedPosition = savedInstanceState.getInt("position");
    }
    CommonDataHolder.checkEmptyLabel(getString(R.string.itinerary_detail_activity),
            dataHolder.itinerary.labelDetails);

    setActionBarTitle(getString(R.string.itinerary));
    bindViews();
    setupImageSlider();

    pagerAdapter.notifyDataSetChanged();
    // Images are requested only on a fresh start and only for an itinerary that has not ended, so
    // recreation does not queue the document downloads again.
    if (savedInstanceState == null && !dataHolder.itinerary.hasEnded()) {
      loadItineraryImages();
    }

  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_itinerary_detail_list, menu);
    MenuItem addNewBookingItem = menu.findItem(R.id.add_new_booking);
    if (addNewBookingItem != null) {
      // The plus icon is a glyph drawn as white text in the icon typeface at 25dip.
      IconDrawable plusIcon = IconDrawableFactory.create("\uf067", this);
      plusIcon.setTypeface(getIconTypeface());
      plusIcon.setTextColor(Color.WHITE);
      plusIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
      addNewBookingItem.setIcon(plusIcon);
    }
    return true;
  }

  /**
   * Unsubscribing stops the pending requests from delivering to this activity. Unregistering the
   * observer releases it from the adapter.
   */
  @Override public void onDestroy() {
    if (imageLoadRequest != null) imageLoadRequest.unsubscribe();
    if (markMessageRequest != null) markMessageRequest.unsubscribe();
    if (pagerAdapter != null) pagerAdapter.unregisterDataSetObserver(adapterObserver);
    super.onDestroy();
  }

  /**
   * A null itinerary, as `onItinerariesLoaded` may post, leaves the current `dataHolder` itinerary
   * in place.
   */
  @SuppressWarnings("unused") public void onEvent(ItineraryUpdatedEvent event) {
    Itinerary it = event.itinerary;
    if (it != null) dataHolder.itinerary = it;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch(item.getItemId()) {
      case R.id.open_itinerary_web_view:
        openWebView();
        return true;
      case R.id.add_new_booking:
        showAddBookingDialog();
        return true;
      case R.id.contacts:
        showContactsDialog();
        return true;
      case R.id.link_to_sponsors:
        openSponsorLink();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Runs again after each page change through `invalidateOptionsMenu`. Add booking and the web
   * link show only on page 0, and add booking is also hidden when `disableTravelerAdd` is set.
   * Contacts and the sponsor link are hidden when `displayProfile` or `showActivities` is false,
   * respectively.
   */
  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    MenuItem addNewBookingItem = menu.findItem(R.id.add_new_booking);
    MenuItem openWebUrl = menu.findItem(R.id.open_itinerary_web_view);
    MenuItem linkToSponsors = menu.findItem(R.id.link_to_sponsors);
    MenuItem contacts = menu.findItem(R.id.contacts);
    linkToSponsors.setIcon(R.drawable.activities_icon);
    openWebUrl.setIcon(R.drawable.external_link_icon);
    contacts.setIcon(R.drawable.contacts_icon);

    boolean displayProfile = dataHolder.itinerary.displayProfile;
    boolean showActivities = dataHolder.itinerary.showActivities;
    boolean disableTravelerAdd = dataHolder.itinerary.disableTravelerAdd;

    if (!displayProfile) {
      contacts.setVisible(false);
    }

    if (!disableTravelerAdd) {
      addNewBookingItem.setVisible(pager.getCurrentItem() == 0);
    } else {
      addNewBookingItem.setVisible(false);
    }

    if (openWebUrl != null) {
      openWebUrl.setVisible(pager.getCurrentItem() == 0);
    }

    if (!showActivities) {
      linkToSponsors.setVisible(false);
    }

    return super.onPrepareOptionsMenu(menu);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("position", selectedPosition);
  }

  protected String getSponsorUrl() {
    return getString(R.string.sponsor_url);
  }

  protected String getWebViewUrl() {
    return getString(R.string.itinerary_web_view_url);
  }

  /**
   * Appends the itinerary key to the sponsor URL. The intent starts only if some activity can
   * handle it; otherwise nothing happens.
   */
  protected void openSponsorLink() {
    String key = String.valueOf(dataHolder.itinerary.key);
    Uri uri = Uri.parse(getSponsorUrl() + key);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    if (intent.resolveActivity(getPackageManager()) != null) startActivity(intent);
  }

  /**
   * Appends the itinerary guid and "?type=with-images" to the web view URL, then opens it the same
   * way as the sponsor link.
   */
  protected void openWebView() {
    String guid = String.valueOf(dataHolder.itinerary.guid);
    Uri uri = Uri.parse(getWebViewUrl() + guid + "?type=with-images");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    if (intent.resolveActivity(getPackageManager()) != null) startActivity(intent);
  }

  /**
   * The whole `dataHolder` is passed to the dialog, serialized under "data_holder".
   */
  protected void showAddBookingDialog() {
    DialogFragment df = new AddNewBookingFragment();
    Bundle args = new Bundle();
    args.putSerializable("data_holder", dataHolder);
    df.setArguments(args);
    df.show(getFragmentManager(), null);
  }

  /**
   * Same argument setup as `showAddBookingDialog`, for the contacts dialog.
   */
  protected void showContactsDialog() {
    DialogFragment df = new ShowContactDetailsFragment();
    Bundle args = new Bundle();
    args.putSerializable("data_holder", dataHolder);
    df.setArguments(args);
    df.show(getFragmentManager(), null);
  }

}

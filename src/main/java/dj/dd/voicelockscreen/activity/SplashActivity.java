/*
 * Entry screen that shows a start button, a blinking arrow that toggles a sliding layer of
 * promoted apps, a popup and options menu, a native ad and an interstitial ad. onCreate preloads
 * the interstitial, binds the views, starts filling the promoted-app lists and sends a one-time
 * token upload, then requests any missing runtime permissions. The app lists live in static
 * AppConfig fields that the adapters read. loadMoreApps fills them from a server reply on a
 * background thread, and setupMoreAppsGrid and setupAppsGrid bind them to the horizontal list and
 * the grid. The same reply sets AppInfo.acLink and AppInfo.privacyPolicyUrl, which both menu
 * handlers check before opening either link.
 */
package dj.dd.voicelockscreen.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wunderlist.slidinglayer.SlidingLayer;

import dj.dd.voicelockscreen.R;
import dj.dd.voicelockscreen.adapters.AppStoreAdapter;
import dj.dd.voicelockscreen.adapters.SplashAdapter;
import dj.dd.voicelockscreen.api.ApiClient;
import dj.dd.voicelockscreen.api.AppConfig;
import dj.dd.voicelockscreen.constants.AppInfo;
import dj.dd.voicelockscreen.network.TokenUploadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the entry activity of the application
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * adLayout receives the inflated native ad unit. slidingContainer is visible only with a
	 * network, and it is hidden again if the server returns no apps. bannerLayout is visible only
	 * while offline.
	 */
	private LinearLayout adLayout, startLayout, adContainer,
			bannerLayout, slidingContainer;
	private NativeAd nativeAd;
	private ImageView arrowView;
	/**
	 * Request code sent with the startup permission request in onCreate.
	 */
	int permissionRequestCode = 1;
	ImageView menuButton;

	/**
	 * These runtime permissions are checked and requested as one set at startup, so a single
	 * missing permission causes the whole set to be requested.
	 */
	String[] permissions = new String[] {
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
			android.Manifest.permission.RECORD_AUDIO,
			android.Manifest.permission.READ_CONTACTS,
			android.Manifest.permission.READ_PHONE_STATE,
			android.Manifest.permission.READ_SMS };
	private SlidingLayer slidingLayer;
	private RecyclerView moreAppsList;
	private AppStoreAdapter moreAppsAdapter;
	private InterstitialAd interstitialAd;

	private GridView moreAppsGrid;
	/**
	 * Request code for ExitActivity. onActivityResult finishes this screen only when this request
	 * returns RESULT_OK.
	 */
	private final int exitRequestCode = 1;
	/**
	 * Never assigned in this class, so it stays 0 and the first-launch branch in sendTokenOnce
	 * depends only on the stored flag.
	 */
	private int launchCount;
	/**
	 * Cached copy of the "gm" preference read in sendTokenOnce.
	 */
	private String gmValue;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * Getting a value of flag place holder to check whether the data is being
	 * sent from clientside or not . If not triggers the first time datasend
	 * function
	 * 
	 * @param token
	 */
	private void sendTokenOnce(String token) {
		// The "gm" preference moves through three states: an absent or empty value becomes "0"
		// here, and "0" becomes "1" once an upload task is started. For example, a first launch
		// while offline only stores "0", and the next online launch uploads the token and stores
		// "1".
		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		gmValue = prefs.getString("gm", "");
		if (launchCount == 0 && gmValue.equals(""))// first time
		{
			prefsEditor = prefs.edit();
			prefsEditor.putString("gm", "0");
			prefsEditor.commit();
			// Re-read so the check below sees "0" during this same call.
			gmValue = prefs.getString("gm", "");
		}
		if (isNetworkAvailable()) {
			try {
				if (gmValue.equals("0")) {
					TokenUploadTask task = new TokenUploadTask(
							getApplicationContext());
					task.execute(token);
					// The flag is written when the task is started, not when it finishes, so this
					// method does not start the upload a second time.
					prefsEditor = prefs.edit();
					prefsEditor.putString("gm", "1");
					prefsEditor.commit();
				}
			} catch (Exception ex) {

			}

		}
	}

	public static boolean checkPermissions(Context context,
			String... permissions) {
		// Below Android 6.0 permissions are granted at install, so the method returns true. It
		// also returns true for a null context, a null array or an empty array, and returns false
		// at the first permission that is not granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null
				&& permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Finding Views form the Xml
	 */
	private void findViews() {

		slidingContainer = (LinearLayout) findViewById(R.id.linearSlidingLayer);

		adLayout = (LinearLayout) findViewById(R.id.llAdView);

		moreAppsGrid = (GridView) findViewById(R.id.grid_More_Apps);

		bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);

		arrowView = (ImageView) findViewById(R.id.arrow);

		slidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer1);
		moreAppsList = (RecyclerView) findViewById(R.id.more_Apps);
		startLayout = (LinearLayout) findViewById(R.id.llStart);
		// Clicks on the start layout go to this activity's onClick.
		startLayout.setOnClickListener(this);

		// The horizontal layout manager is set here, before setupMoreAppsGrid binds any adapter,
		// so the list scrolls sideways.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		moreAppsList.setLayoutManager(layoutManager);

		menuButton = (ImageView) findViewById(R.id.menu);

	}

	/**
	 * This Function is for setting up Animated Views
	 */
	private void setupViews() {
		// The blink animation only draws attention to the arrow; the arrow's click listener is set
		// further down.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.blink);
		arrowView.startAnimation(anim);

		// The offline banner is visible only without a connection.
		if (isNetworkAvailable()) {
			bannerLayout.setVisibility(View.INVISIBLE);

		} else {
			bannerLayout.setVisibility(View.VISIBLE);
		}
		// The lists are emptied before the size check below, so on a connected start control goes
		// to loadMoreApps, which refills them from the server.
		AppConfig.topIconUrls.clear();
		AppConfig.topNames.clear();
		AppConfig.topLinks.clear();
		AppConfig.moreIconUrls.clear();
		AppConfig.moreNames.clear();
		AppConfig.moreLinks.clear();
		if (isNetworkAvailable()) {
			slidingContainer.setVisibility(View.VISIBLE);
			if (AppConfig.topIconUrls.size() > 0) {
				setupMoreAppsGrid();
				setupAppsGrid();
			} else {
				loadMoreApps();
			}

		} else {
			// Offline, the whole sliding container is removed from the layout, so no app list is
			// offered.
			slidingContainer.setVisibility(View.GONE);

		}
		arrowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// toggle the sliding layer between open and closed
				if (slidingLayer.a()) {
					slidingLayer.b(true);
				} else {
					slidingLayer.a(true);
				}

			}
		});

		// The menu button opens the popup built in showPopup, which offers the same actions as the
		// options menu.
		menuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showPopup(v);
			}

		});

	}

	/**
	 * Setting the Grid For horizontal More Apps Scrool
	 * 
	 */
	private void setupMoreAppsGrid() {
		// This can run on loadMoreApps' worker thread, so the adapter is attached through
		// runOnUiThread.
		moreAppsList.setHasFixedSize(true);
		moreAppsAdapter = new AppStoreAdapter(this, AppConfig.topLinks,
				AppConfig.topIconUrls, AppConfig.topNames);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				moreAppsList.setAdapter(moreAppsAdapter);
			}
		});
		moreAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Uri marketUri = Uri.parse(AppConfig.topLinks.get(position));
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				try {
					startActivity(marketIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(SplashActivity.this,
							"You don't have Google Play installed",
							Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	/**
	 * Setting a grid for Different Apps images
	 */
	private void setupAppsGrid() {
		// The grid shows the moreLinks lists. Its adapter is bound on the UI thread because this
		// method is also called from the network callback.
		final SplashAdapter adapter = new SplashAdapter(this,
				AppConfig.moreLinks, AppConfig.moreIconUrls, AppConfig.moreNames);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				moreAppsGrid.setAdapter(adapter);
			}
		});
		moreAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The grid position maps straight into moreLinks, which begins at server entry 4.
				// So grid position 0 opens server entry 4.
				Uri marketUri = Uri.parse(AppConfig.moreLinks.get(position));
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				try {
					startActivity(marketIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(SplashActivity.this,
							"You don't have Google Play installed",
							Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	/**
	 * Open the link received as "ac_link"
	 */
	private void openAcLink() {
		// acLink holds the server's "ac_link" value set in loadMoreApps. Both callers check
		// it for null before calling.
		Uri acUri = Uri.parse(AppInfo.acLink);
		Intent acIntent = new Intent(Intent.ACTION_VIEW, acUri);
		// If no app can view the URI, startActivity throws ActivityNotFoundException and the user
		// sees a toast instead of a crash.
		try {
			startActivity(acIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(SplashActivity.this,
					"You don't have Google Play installed", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Loading the images and links from the server to the lists
	 */
	private void loadMoreApps() {
		// clear lists

		AppConfig.topIconUrls.clear();
		AppConfig.topNames.clear();
		AppConfig.topLinks.clear();
		AppConfig.moreIconUrls.clear();
		AppConfig.moreNames.clear();
		AppConfig.moreLinks.clear();
		// The request runs on a new thread. The lists are filled there, and visibility changes are
		// posted back with runOnUiThread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The path is a fixed prefix plus AppConfig.appFolder. onFailure does nothing, so
				// a failed request leaves the lists empty and the container as setupViews left it.
				ApiClient.request("", "/app_link/dolbi_splash1/"
						+ AppConfig.appFolder, false, new ApiClient.Callback() {

					@Override
					public void onFailure(int code, String resp) {
					}

					@Override
					public void onSuccess(int code, String resp) {
						System.out.println("Response-" + resp);
						System.out.println("Code-" + code);

						JSONObject json;
						try {
							json = new JSONObject(resp);
							// JSONObject.get throws JSONException when a key is absent, and that
							// is caught below. So a reply without "ac_link" adds no apps and
							// leaves the links unchanged.
							AppInfo.acLink = (String) json.get("ac_link");
							AppInfo.privacyPolicyUrl = (String) json
									.get("privacy_link");

							if (json.getJSONArray("data") != null
									&& json.getJSONArray("data").length() > 0) {
								JSONArray dataArray = json.getJSONArray("data");
								for (int i = 0; i < dataArray.length(); i++) {

									JSONObject data = dataArray.getJSONObject(i);
									String appName = data
											.getString("application_name");
									String url = data
											.getString("application_link");
									String iconUrl = data.getString("icon_link");
									System.out.println("photo_url -" + appName);
									System.out.println("photo_url -" + url);
									System.out.println("photo_url -" + iconUrl);
									System.out.println("privacy -"
											+ AppInfo.privacyPolicyUrl);
									// The two lists overlap. With 12 entries, indices 0–9 go to
									// the top lists (10 items) and indices 4–11 go to the more
									// lists (8 items), so entries 4–9 appear in both.
									if (i < 10) {
										AppConfig.topIconUrls.add(iconUrl);
										AppConfig.topNames.add(appName);
										AppConfig.topLinks.add(url);
									}
									if (i > 3) {
										AppConfig.moreIconUrls.add(iconUrl);
										AppConfig.moreNames.add(appName);
										AppConfig.moreLinks.add(url);
									}
								}

								// Both adapters are built only after the loop, so they see the
								// complete lists.
								setupMoreAppsGrid();
								setupAppsGrid();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										slidingContainer.setVisibility(View.VISIBLE);
									}
								});
							} else {
								// An empty "data" array hides the sliding container.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										slidingContainer.setVisibility(View.GONE);
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
			}
		}).start();
	}

	/**
	 * Code for sharing share button
	 */
	private void shareImage() {
		// Decode the banner image from the resources

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.banner);
		// The file name is fixed, so each share overwrites the previous image in the external
		// cache.
		File file = new File(getExternalCacheDir() + "/" + "image" + ".png");
		FileOutputStream ostream = null;
		try {
			ostream = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
			ostream.flush();
			ostream.close();
		} catch (Exception e) {
			// Any write failure is rethrown as an unchecked exception, and neither menu handler
			// catches it.
			throw new RuntimeException(e);
		}

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/*");
		// The store URL travels as text alongside the image, so receiving apps that read
		// EXTRA_TEXT get the link too.
		sharingIntent.putExtra(Intent.EXTRA_TEXT, AppInfo.storeUrl);
		sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
	}

	/**
	 * A network that is still connecting counts as available. The method returns false when there
	 * is no active network.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}

	public void rateApp() {
		// The market URI is built from this app's own package name, so it opens this app's store
		// page.
		Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		try {
			startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(SplashActivity.this,
					"You don't have Google Play installed", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * This is called from every onResume, so each return to this screen creates and loads a new
	 * NativeAd. Its listener then replaces the contents of adLayout.
	 */
	public void loadNativeAd() {
		nativeAd = new NativeAd(this,
				getResources().getString(R.string.native_fb));
		nativeAd.setAdListener(new AdListener() {

			@Override
			public void a(Ad ad) {
				LayoutInflater inflater = LayoutInflater
						.from(SplashActivity.this);

				// The unit is inflated with attachToRoot false and added by hand after
				// removeAllViews, so adLayout holds one ad unit at a time.
				adContainer = (LinearLayout) inflater.inflate(R.layout.ad_unit,
						adLayout, false);
				if (adLayout != null) {
					adLayout.removeAllViews();
				}

				adLayout.addView(adContainer);

				ImageView adIcon = (ImageView) adContainer
						.findViewById(R.id.native_ad_icon);
				TextView adTitle = (TextView) adContainer
						.findViewById(R.id.native_ad_title);
				MediaView adMedia = (MediaView) adContainer
						.findViewById(R.id.native_ad_media);
				TextView adSocialContext = (TextView) adContainer
						.findViewById(R.id.native_ad_social_context);
				TextView adBody = (TextView) adContainer
						.findViewById(R.id.native_ad_body);
				Button adCallToAction = (Button) adContainer
						.findViewById(R.id.native_ad_call_to_action);

				adTitle.setText(nativeAd.f());
				adSocialContext.setText(nativeAd.i());
				adBody.setText(nativeAd.g());
				adCallToAction.setText(nativeAd.h());
				NativeAd.a(nativeAd.d(), adIcon);
				adMedia.setNativeAd(nativeAd);
				LinearLayout adChoicesContainer = (LinearLayout) adContainer
						.findViewById(R.id.ad_choices_container);
				AdChoicesView adChoicesView = new AdChoicesView(
						SplashActivity.this, nativeAd, true);
				adChoicesContainer.addView(adChoicesView);
				// Only the title and the call-to-action button are registered as clickable.
				List<View> clickableViews = new ArrayList<>();
				clickableViews.add(adTitle);
				clickableViews.add(adCallToAction);
				nativeAd.registerViewForInteraction(adLayout, clickableViews);

			}

			@Override
			public void onError(Ad ad, AdError error) {

			}

			@Override
			public void b(Ad ad) {

			}

			@Override
			public void c(Ad ad) {

			}
		});
		nativeAd.b();

	}

	/**
	 * This only creates the ad object and its listener. requestInterstitialAd must run afterwards
	 * because it dereferences interstitialAd, and the listener's third callback requests a fresh
	 * ad.
	 */
	public void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		// set the ad unit ID
		interstitialAd.setAdUnitId(getString(R.string.inter_admob));
		interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void a() {

			}

			@Override
			public void b() {

			}

			@Override
			public void c() {
				// load the next interstitial ad
				requestInterstitialAd();
			}
		});
	}

	/**
	 * Request for Next Interstitial ad
	 */
	public void requestInterstitialAd() {

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK keeps this screen open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case exitRequestCode:
				finish();
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not close this screen directly: it opens ExitActivity, and only an OK result
		// from there finishes this activity. onKeyDown can consume the key before this runs.
		Intent exitActivityIntent = new Intent(this, ExitActivity.class);
		startActivityForResult(exitActivityIntent, exitRequestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llStart:
			// This activity is not finished here, so going back from the home screen returns to
			// it. showInterstitialAd is called after the new activity starts.
			startActivity(new Intent(SplashActivity.this,
					HomeVoiceLockScreen.class));
			showInterstitialAd();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Order matters: the ad object must exist before it is requested, and findViews must bind
		// the fields before setupViews uses them.
		loadInterstitialAd();
		requestInterstitialAd();
		findViews();
		setupViews();
		// An empty token is passed, so the upload task receives "".
		sendTokenOnce("");

		// The request runs only when at least one of the listed permissions is missing.
		if (!checkPermissions(this, permissions)) {
			ActivityCompat.requestPermissions(SplashActivity.this, permissions,
					permissionRequestCode);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// This uses the same menu resource as showPopup, so both menus show the same items.
		getMenuInflater().inflate(R.menu.main_menu, menu);

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// When the layer check passes, back is consumed here and onBackPressed does not run.
			if (slidingLayer.a()) {
				slidingLayer.b(true);
				return true;
			}
			// a closed layer leaves the key to the default handling
		default:
			return super.onKeyDown(keyCode, event);

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// This mirrors the popup handler in showPopup. Privacy and more need a network plus a URL
		// set by loadMoreApps. On Android 6.0+, share asks for storage read permission instead of
		// sharing when it is missing, so the user must choose share again after granting it.
		switch (item.getItemId()) {
		case R.id.privacy_policy:
			if (isNetworkAvailable() && AppInfo.privacyPolicyUrl != null) {
				Intent activity = new Intent(this, WebActivity.class);
				startActivity(activity);
			} else {
				Toast.makeText(this, "No Internet Connection..",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rate:
			rateApp();
			break;
		case R.id.share:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
					shareImage();
				} else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
					requestPermissions(
							new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
							5);
				}
			} else {
				shareImage();
			}

			break;
		case R.id.more:
			if (isNetworkAvailable() && AppInfo.acLink != null) {
				openAcLink();
			} else {
				Toast.makeText(this, "No Internet Connection..",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Returns true for every item, including ids not handled above.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new native ad is loaded on each resume, not once per creation.
		loadNativeAd();

	}

	public void showInterstitialAd() {

		// The null guard covers a call made before loadInterstitialAd has created the ad object.
		if (interstitialAd != null && interstitialAd.a()) {
			interstitialAd.b();
		}

	}

	public void showPopup(View v) {
		// A new popup anchored to the tapped view is built from the same menu resource on each
		// call. Its listener repeats the options-menu cases.
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();

		inflater.inflate(R.menu.main_menu, popup.getMenu());
		Menu popupMenu = popup.getMenu();
		for (int i = 0; i < popupMenu.size(); i++) {
			MenuItem item = popupMenu.getItem(i);
			SubMenu subMenu = item.getSubMenu();
			if (subMenu != null && subMenu.size() > 0) {
				for (int k = 0; k < subMenu.size(); k++) {
					subMenu.getItem(k);

				}
			}
		}
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.privacy_policy:
					if (isNetworkAvailable()
							&& AppInfo.privacyPolicyUrl != null) {
						Intent activity = new Intent(SplashActivity.this,
								WebActivity.class);
						startActivity(activity);
					} else {
						Toast.makeText(SplashActivity.this,
								"No Internet Connection..", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case R.id.rate:
					rateApp();
					break;
				case R.id.share:
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
							shareImage();
						} else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
							requestPermissions(
									new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
									1011);
						}
					} else {
						shareImage();
					}

					break;
				case R.id.more:
					if (isNetworkAvailable() && AppInfo.acLink != null) {
						openAcLink();
					} else {
						Toast.makeText(SplashActivity.this,
								"No Internet Connection..", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}

				return true;
			}
		});
		popup.show(); // showing popup menu

	}

}

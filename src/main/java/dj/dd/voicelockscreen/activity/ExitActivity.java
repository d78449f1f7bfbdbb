/*
 * Shows an exit screen with a grid of app links fetched from a remote endpoint, and asks for
 * confirmation on back press. onCreate reuses the link lists held statically in AppConfig when
 * they already have entries; otherwise loadAppLinks fetches them on a new thread and then calls
 * showAppGrid. The three AppConfig lists run in parallel: index i of links, iconUrls and names
 * describes the same app, and a grid click opens links.get(i) with an ACTION_VIEW intent. A
 * privacy layout opens WebActivity when a network is available.
 */
package dj.dd.voicelockscreen.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dj.dd.voicelockscreen.R;
import dj.dd.voicelockscreen.adapters.SplashAdapter;
import dj.dd.voicelockscreen.api.ApiClient;
import dj.dd.voicelockscreen.api.AppConfig;
import dj.dd.voicelockscreen.constants.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends Activity implements AdapterView.OnItemClickListener {

	GridView appGrid;
	TextView yesButton, noButton;

	LinearLayout privacyLayout;

	/**
	 * Clearing all three lists first keeps them aligned by index before new entries are appended.
	 */
	private void loadAppLinks() {
		AppConfig.iconUrls.clear();
		AppConfig.names.clear();
		AppConfig.links.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The path is built from AppConfig.appId; ApiClient.request is called from the
				// background thread started here.
				String urlSuffix = "/app_link/dolbi_exit1/" + AppConfig.appId;
				ApiClient.request("", urlSuffix, false,
						new ApiClient.Callback() {
							@Override
							public void onSuccess(int code, String data) {
								String iconUrl = "";
								String appLink = "";
								String appName = "";

								System.out.println("Response-" + data);
								System.out.println("Code-" + code);

								try {

									// Expects a top-level object with a "data" array whose
									// elements each hold application_name, application_link and
									// icon_link; a JSONException stops parsing, keeps the entries
									// already added and skips showAppGrid.
									JSONObject mainObject = new JSONObject(
											data);
									// Getting Array named "data" From mainObject
									JSONArray mainArray = mainObject.getJSONArray("data");

									// Iterating array
									for (int i = 0; i < mainArray.length(); i++) {
										// Getting object from specific position
										// From mainArray
										JSONObject childObject = mainArray.getJSONObject(i);

										// Getting values from the object of
										// mainArray
										appName = childObject
												.getString("application_name");
										appLink = childObject
												.getString("application_link");
										iconUrl = childObject
												.getString("icon_link");
										System.out.println("photo_url -"
												+ appName);
										System.out.println("photo_url -"
												+ appLink);
										System.out.println("photo_url -"
												+ iconUrl);

										// Adding values in the List Collection
										AppConfig.iconUrls.add(iconUrl);
										AppConfig.names.add(appName);
										AppConfig.links.add(appLink);

									}

									// Called once after the whole array is read, so the adapter is
									// built from the complete lists.
									showAppGrid();

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// On failure the lists stay empty and the grid gets no adapter.
							@Override
							public void onFailure(int code, String data) {
							}
						});
			}
		}).start();
	}

	private void showAppGrid() {

		final SplashAdapter.GridAdapter adapter = new SplashAdapter.GridAdapter(
				this, AppConfig.links, AppConfig.iconUrls, AppConfig.names);

		// showAppGrid can be reached from the background fetch, so setAdapter is posted to the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appGrid.setAdapter(adapter);
			}
		});

		appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// The clicked position is used directly as the index into AppConfig.links.
				Uri uri = Uri.parse(AppConfig.links.get(i));
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(
							ExitActivity.this,
							"You don't have Google Play installed",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * True only when there is an active network that is connected or connecting; a null active
	 * network counts as offline.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Back never finishes directly: a dialog opens, Yes finishes with RESULT_OK, and No finishes
	 * with the default canceled result.
	 */
	public void onBackPressed() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the dialogbox layout visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(R.layout.dialogbox);

		noButton = (TextView) dialog.findViewById(R.id.btnNo);
		yesButton = (TextView) dialog.findViewById(R.id.btnYes);

		yesButton.setOnClickListener(new View.OnClickListener() {
			@TargetApi(16)
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setResult(RESULT_OK);
				finish();
			}
		});

		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	@TargetApi(16)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back);
		appGrid = (GridView) findViewById(R.id.backActivityAppGrid);
		privacyLayout = (LinearLayout) findViewById(R.id.privacy_policy);

		// A non-empty icon list means the links were already loaded earlier in this process, so
		// the network fetch is skipped.
		if (AppConfig.iconUrls.size() > 0)
			showAppGrid();
		else
			loadAppLinks();

		// When offline the grid is hidden but still takes its space in the layout; the fetch above
		// has been started anyway.
		if (!isNetworkAvailable())
			appGrid.setVisibility(View.INVISIBLE);

		privacyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The privacy page opens only when a network is available and a privacy URL is
				// set; both other cases show the same toast.
				if (isNetworkAvailable() && AppInfo.privacyPolicyUrl != null) {
					Intent privacyIntent = new Intent(ExitActivity.this,
							WebActivity.class);
					startActivity(privacyIntent);
				} else {
					Toast.makeText(ExitActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT)
							.show();

				}
			}
		});

	}

	/**
	 * Same handling as the grid's own click listener: open the link at the clicked index, or show
	 * a toast when nothing can handle it.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int i,
			long arg3) {

		Uri uri = Uri.parse(AppConfig.links.get(i));
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "You don't have Google Play installed",
					Toast.LENGTH_LONG).show();
		}

	}
}

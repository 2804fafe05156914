package it.marco.oraricircumvesuviana;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;

import it.marco.oraricircumvesuviana.exceptions.NullStationException;
import it.marco.oraricircumvesuviana.firebase.Analytics;
import it.marco.oraricircumvesuviana.helpers.Logger;
import it.marco.oraricircumvesuviana.helpers.Utility;
import it.marco.oraricircumvesuviana.manager.SharedPreferencesManager;
import it.marco.oraricircumvesuviana.manager.StationsManager;
import it.marco.oraricircumvesuviana.models.Station;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Helper {

	/**
	 * Open the play store link to download Orari Circumvesuviana.
	 */
	public static void openPlayStoreLink(Context context) {
		Intent browserIntent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=it.marco.oraricircumvesuviana"));
		context.startActivity(browserIntent);
	}

	/**
	 * Open the play store link to download the PRO version of Orari Circumvesuviana.
	 */
	public static void openProPlayStoreLink(Context context) {
		Intent browserIntent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=it.marco.oraricircumvesuviana.pro"));
		context.startActivity(browserIntent);
	}

	/**
	 * Open the mail client to send feedback about the App.
	 */
	public static void sendFeedback(Context context) {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
				Uri.fromParts("mailto", "feedback@app.example", null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Orari Circumvesuviana - Suggerimento");
		context.startActivity(Intent.createChooser(emailIntent, "Invia Feedback:"));
	}

	/**
	 * Get the parameters of a station in the XML file.
	 * 
	 * @param resources
	 * @param packageName
	 * @param station_name
	 * @return The station parameter to add on Calendar Event.
	 */
	public static String getCalendarEventLocation(Resources resources, String packageName, String station_name) {

		String station_parameter = null;
		Map<String, String> map = new HashMap<>();

		// getIdentifier returns 0 when res/xml/event_location does not exist, and getXml(0) then
		// throws Resources.NotFoundException before the try block.
		int resId = resources.getIdentifier("event_location", "xml", packageName);
		XmlResourceParser xmlResourceParser = resources.getXml(resId);

		try {
			int eventType = xmlResourceParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					// Only <station> elements are read. A repeated name keeps the last
					// event_location, because put overwrites. A missing attribute stores null,
					// which falls back below.
					if (xmlResourceParser.getName().equals("station")) {
						String name = xmlResourceParser.getAttributeValue(null, "name");
						String parameter = xmlResourceParser.getAttributeValue(null, "event_location");
						map.put(name, parameter);
					}
				}
				eventType = xmlResourceParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("TAG", e.getMessage(), e);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs even when parsing fails, so the parser is always released.
			xmlResourceParser.close();
		}

		// Used when the station is absent from the XML or has no event_location. The station name
		// is then passed through Utility.upperCaseAllFirst.
		if ((station_parameter = map.get(station_name)) == null) {
			station_parameter = Utility.upperCaseAllFirst(station_name);
		}

		return station_parameter;
	}

	/**
	 * Add a Station to Tabellone.
	 * @param station
	 * @param resources
	 */
	public static void addToTabellone(Context context, Station station, Resources resources, Logger logger) {

		// Saving the position in SharedPreferences
		int id = station.getId();
		logger.d("Selected station with id: " + id);
		// Saved before the analytics lookup, so a failing lookup still keeps the selection and
		// still shows the toast.
		SharedPreferencesManager.create(context).saveTabelloneStazione(id);

		try {
			// The name is looked up again by id. A missing id is reported to FirebaseCrash
			// together with the id.
			Analytics.create().addToTabellone(StationsManager.getInstance(context).getStationById(id).getName());
		} catch (NullStationException e) {
			e.printStackTrace();
			FirebaseCrash.report(e);
			FirebaseCrash.log("Station id: " + id);
		}

		// Show the added Station
		Toast.makeText(context, resources.getString(R.string.msg_add_tabellone, station.getName()), Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Get the category's name of a Train.
	 * @param categoria
	 * @return Category's name
	 */
	public static String getCategoriaName(String categoria) {
		
		// Matching is case-sensitive: "D" and "d" are different categories. Any other code,
		// including "", gives "-". A null categoria throws NullPointerException.
		switch (categoria) {
			case "D":
				return "Direttissimo";
			case "d":
				return "Diretto";
			case "A":
				return "Accelerato";
			default:
				return "-";
		}
	}


}

package it.marco.oraricircumvesuviana.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import it.marco.oraricircumvesuviana.helpers.Logger;

import java.util.List;

/**
 * Global Activity
 * <p>
 * All the main activities (paid or free version)
 * extends this activity. It contains general methods and variables.
 * </p>
 *
 */
public abstract class BaseActivity extends AppCompatActivity {

	protected Logger log;

	private boolean isProAppInstalled;
	private boolean isSplashScreenActivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be inflated before findViewsById. log is created only
		// afterwards, so subclasses must not log inside findViewsById.
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResource());
		findViewsById();
		log = new Logger(setTagLog());
		// Computed once per onCreate and cached. Subclasses read it after super.onCreate. Later
		// installs or removals of the PRO app are not seen until the activity is recreated.
		isProAppInstalled = foundProApp();
		log.d("Paid App installed: " + isProAppInstalled);
	}

	/**
	 * Instance the components of UI.
	 */
	protected abstract void findViewsById();

	/**
	 * The XML Layout to inflate.
	 */
	@LayoutRes
	protected abstract int getLayoutResource();

	/**
	 * Set the TAG to log the informations.
	 *
	 * @return A TAG.
	 */
	protected abstract String setTagLog();

	/**
	 * Set visibility of the View.
	 *
	 * @param view    View to set visible
	 * @param visible the visibility of the view
	 */
	protected void setViewVisible(View view, boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Says to superClass if is a SplashScreenActivity.
	 */
	protected void setSplashScreenActivity(boolean isSplashScreen) {
		this.isSplashScreenActivity = isSplashScreen;
	}

	/**
	 * Start a new Activity.
	 *
	 * @param activity Activity to be shown.
	 */
	protected void goToActivity(Class<?> activity) {
		startActivity(new Intent(this, activity));
	}

	/**
	 * Runtime method to check if the PRO app is installed and signed with the same key.
	 *
	 * @return true or false if app is installed or not.
	 */
	public boolean foundProApp() {

		PackageManager manager = getPackageManager();
		String packageName = "it.marco.oraricircumvesuviana.pro";
		// On API 24 (N) and later MATCH_DISABLED_COMPONENTS is used, otherwise
		// GET_DISABLED_COMPONENTS.
		int flag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? PackageManager.MATCH_DISABLED_COMPONENTS : PackageManager.GET_DISABLED_COMPONENTS;
		List<PackageInfo> list = manager.getInstalledPackages(flag);
		for (PackageInfo p : list) {
			if (p.packageName.equals(packageName)) {
				// A matching package name is not enough. The signature must match this app's, so a
				// same-named package with another signer gives false.
				if (manager.checkSignatures(this.getPackageName(), p.packageName) == PackageManager.SIGNATURE_MATCH) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Check if is installed the PRO version of App.
	 *
	 * @return true or false if PRO is not installed.
	 */
	public boolean isProAppInstalled() {
		return isProAppInstalled;
	}

}

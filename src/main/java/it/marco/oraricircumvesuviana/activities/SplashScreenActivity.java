/*
 * Shows a splash screen while the Firebase database reference, remote configuration, and the route
 * and station managers are set up, then opens the main screen after half a second.
 */
package it.marco.oraricircumvesuviana.activities;

import android.os.Bundle;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.firebase.RemoteConfigManager;
import it.marco.oraricircumvesuviana.manager.StationsManager;
import it.marco.oraricircumvesuviana.manager.TratteManager;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends BaseActivity {

  private DatabaseReference mDatabase;
  private RemoteConfigManager mRemoteConfigManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // The flag is set before super.onCreate, so it is already in place while the base class runs
    // its own onCreate.
    setSplashScreenActivity(true);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Setup runs on every resume, so coming back to this screen fetches the remote configuration
    // again and schedules another move to the main screen.
    setupFirebaseDatabase();
    setupRemoteConfig();
    TratteManager.getInstance(this);
    StationsManager.getInstance(this);

    // Runs on every resume. The TimerTask runs on the Timer's background thread after 500 ms, not
    // on the UI thread, and then ends that thread.
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        goToActivity(MainActivity.class);
        timer.cancel();
      }
    }, 500);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_splash_screen;
  }

  @Override
  protected String setTagLog() {
    return SplashScreenActivity.class.getSimpleName();
  }

  @Override
  protected void findViewsById() {

  }

  private void setupRemoteConfig() {
    mRemoteConfigManager = RemoteConfigManager.getIstance();
    mRemoteConfigManager.fetch(this);
  }

  private void setupFirebaseDatabase() {
    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    mDatabase = firebaseDatabase.getReference();
  }
}

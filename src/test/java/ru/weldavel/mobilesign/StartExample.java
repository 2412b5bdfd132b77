package ru.weldavel.mobilesign;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app, launched with -Dlink or plainly, and prints what "startup" answers. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
  @Test
  public void start() {
    String link = System.getProperty("link");
    // Without -Dlink the app starts from a MAIN intent with no link.
    Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    System.out.println(new MainActivityTest.DartSide(Robolectric.buildActivity(MainActivity.class, intent).setup().get()).startup());
  }
}

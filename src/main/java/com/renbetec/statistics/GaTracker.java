package com.renbetec.statistics;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.app.HuobiApplication;

class GaTracker {

    /**
     * Created on the first getTracker() call from the R.xml.c config and reused for every hit.
     */
    private static Tracker tracker;

    // get tracker instance
    private static Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(HuobiApplication.getInstance());
            tracker = analytics.newTracker(R.xml.c);
        }
        return tracker;
    }

    public static void initialize() {

        setupExceptionReporter();
        // Hits are queued locally and dispatched every 120 seconds.
        GoogleAnalytics.getInstance(HuobiApplication.getInstance()).setLocalDispatchPeriod(120);

    }

    // google analytics exception facility
    private static void setupExceptionReporter() {
        Tracker tracker = getTracker();
        tracker.enableExceptionReporting(true);

        // Wraps the current default handler, so a crash is reported to GA and then still reaches
        // the previous handler.
        ExceptionReporter myHandler = new ExceptionReporter(
                tracker,
                Thread.getDefaultUncaughtExceptionHandler(),
                HuobiApplication.getInstance());
        myHandler.setExceptionParser(new StandardExceptionParser(HuobiApplication.getInstance(), null) {
            @Override
            public String getDescription(String threadName, Throwable t) {
                // The crash description is the thread name in braces plus the full stack trace,
                // e.g. "{main} java.lang.RuntimeException ...".
                return "{" + threadName + "} " + Log.getStackTraceString(t);
            }
        });
        // Each call wraps whatever handler is current, so calling initialize() twice chains two
        // reporters.
        Thread.setDefaultUncaughtExceptionHandler(myHandler);
    }

    public static void sendScreenView(String page) {
        String pageTitle = StatisticsTracker.pageTitles.get(page);
        Tracker tracker = getTracker();
        // A value set on the tracker stays for later hits, so sendEvent also carries the last uid
        // set here.
        tracker.set("&uid", UserSession.getInstance().getUid());
        // The screen name is the page title looked up from pageTitles, not the class name.
        tracker.setScreenName(pageTitle);
        // send screen view
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void sendEvent(Activity activity, StatisticsEvent event) {
        getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(event.getCategory())
                .setAction(event.getName()).build());
    }

    public static void sendEventWithLabel(StatisticsEvent event,String label) {
        Tracker tracker = getTracker();
        tracker.set("&uid", UserSession.getInstance().getUid());
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(event.getCategory()).setAction(event.getName()).setLabel(label).build());
    }

    public static void sendTimedEvent(StatisticsEvent event, long duration, String page) {
        Tracker tracker = getTracker();
        tracker.set("&uid", UserSession.getInstance().getUid());
        // duration is sent as the event value and page as the label.
        tracker.send(new HitBuilders.EventBuilder()
            .setCategory(event.getCategory())
            .setAction(event.getName())
            .setLabel(page)
            .setValue(duration).build());
    }
}

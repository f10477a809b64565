/*
 * Draws the EpgView guide for a phone session signed in against the test server, in three cases.
 * In the first, a branding whose recording marker is a picture of its own is applied, and the
 * guide must never draw that picture. In the second, the guide is drawn under the program's target
 * SDK. In the third, the view is built from a context alone. home builds the branded session and
 * logs in, drawGuide sizes and draws the view at 480 × 800, and brandRecordingMarker writes and
 * applies a branding zip.
 */
package com.vallenex.android.itvfusion.devices.shared.views;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Compatibility;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;

import com.vallenex.android.ItvSession;
import com.vallenex.android.WithEdge;
import com.vallenex.android.backoffice.BrandingDataManager;
import com.vallenex.android.backoffice.UserAccountObject;
import com.vallenex.android.backoffice.session.DeviceFollowData;
import com.vallenex.android.backoffice.session.ServicePackage;
import com.vallenex.android.backoffice.tv.EpgDataManager.ChannelFilter;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.utils.async.Promise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The guide drawn for an account with no network recorder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EpgViewTest extends WithEdge {

    @Test
    public void channelWithNeitherCatchupNorRecordingHasNoRecordingMarker() throws Exception {
        ItvSession session = home("erin", "erin-pass");
        // The branding is applied before the view exists, so the guide can pick up the marker when
        // it draws.
        Bitmap recordingMarker = brandRecordingMarker(session.getBranding());
        assertNotNull(recordingMarker);

        List<Bitmap> drawn = new ArrayList<>();
        // This Canvas records each bitmap passed to the four-argument drawBitmap instead of
        // drawing it; bitmaps sent through other drawBitmap overloads are not recorded.
        drawGuide(session, new EpgView(RuntimeEnvironment.getApplication(), null), new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(bitmap);
            }
        });

        assertFalse(drawn.contains(recordingMarker));
    }

    @Test
    public void guideIsDrawnUnderTheProgramsTargetSdk() throws Exception {
        ItvSession session = home("erin", "erin-pass");
        // The old value is kept so the finally block can restore it, and later tests in the same
        // process see the graphics setting unchanged.
        int previous = Compatibility.getTargetSdkVersion();
        // a device's process start hands the program's target SDK to the graphics, which the host does not
        Compatibility.setTargetSdkVersion(RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion);
        try {
            drawGuide(session, new EpgView(RuntimeEnvironment.getApplication(), null), new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        } finally {
            Compatibility.setTargetSdkVersion(previous);
        }
    }

    @Test
    public void guideMadeInCodeIsDrawnWithTheDefaultSizes() throws Exception {
        ItvSession session = home("erin", "erin-pass");
        // The constructor takes only a context and no attribute set, so the view's sizes come from
        // its own defaults.
        drawGuide(session, new EpgView(RuntimeEnvironment.getApplication()), new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    /** The guide of the session's line-up in epg, 480 × 800, drawn on canvas. */
    private static void drawGuide(ItvSession session, EpgView epg, Canvas canvas) {
        epg.setMaxSlots(8);
        // Rounds the current time down to a half-hour boundary: for example, 3,700,000 ms /
        // 1,800,000 gives 2, and 2 × 1,800,000 is 3,600,000.
        epg.setBeginTime(System.currentTimeMillis() / 1800_000L * 1800_000L);
        TvChannel[] lineup = session.getEpg().getChannelLineup(ChannelFilter.ALL);
        // An empty line-up would let the draw pass without drawing any channel.
        assertTrue(lineup.length > 0);
        epg.setChannelLineup(lineup, ChannelFilter.ALL);
        // EXACTLY specs force the view to 480 × 800 whatever size it asks for, and layout must run
        // before draw.
        epg.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        epg.layout(0, 0, 480, 800);
        epg.draw(canvas);
    }

    /** A phone's session with branding, as the program makes it, signed in as user with its managers built. */
    private ItvSession home(String user, String password) throws Exception {
        // BRANDING is the only feature turned on for the session.
        ServicePackage.FeatureList features = new ServicePackage.FeatureList();
        features.add(ServicePackage.Feature.BRANDING);
        ItvSession session = new ItvSession(RuntimeEnvironment.getApplication(), DeviceFollowData.DeviceType.PHONE, features, false,
                (context, device) -> "");
        // Makes this session the shared instance, so code that reads ItvSession's instance reaches
        // this one.
        ItvSession.setInstance(session);
        ItvSession.LoginData login = loginData(user, password);
        session.setCredentialsProvider(new ItvSession.CredentialsProvider() {
            @Override public Promise<ItvSession.LoginData> promiseLoginData(ItvSession s) {
                return Promise.forValue(login);
            }

            @Override public Promise<UserAccountObject> promiseSelectAccount(ItvSession.LoginData data, List<UserAccountObject> accounts) {
                // Picks the first account offered; an empty account list would throw here.
                return Promise.forValue(accounts.get(0));
            }
        });
        // the account is chosen on the main thread, so it is run while the login is awaited
        Promise<?> home = session.home().subscribe(result -> { });
        // Polls until the home promise finishes, failing the test if it never does.
        assertTrue(await(home::isDone));
        // get rethrows a failed login, so the test fails there instead of drawing with a session
        // that is not signed in.
        home.get();
        return session;
    }

    /** Applies a stored branding whose network-recording marker is a picture of its own; that picture. */
    private static Bitmap brandRecordingMarker(BrandingDataManager branding) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getExternalFilesDir returns null when external storage is unavailable, so the app's
        // internal files folder is used instead.
        File folder = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (folder == null) {
            folder = app.getFilesDir();
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a blank 16 × 16 PNG; PNG is lossless, so the quality argument has no effect.
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Closing the zip writes its central directory, so the file is complete before
        // applyBranding reads it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "Android_Theme.zip")))) {
            zip.putNextEntry(new ZipEntry("branding.json"));
            // branding.json names the ndvr.png entry written next as the network-recording marker.
            zip.write("{\"epgMarkerNdvrIcon\":\"ndvr.png\"}".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("ndvr.png"));
            zip.write(png.toByteArray());
        }
        // the stored zip's checksum, so the zip is applied with no download
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("BRANDING_FILE_KEY", "theme").commit();
        branding.applyBranding("theme", "http://127.0.0.1/theme");
        // The bitmap the manager loaded from the zip; the first test checks this object never
        // reaches drawBitmap.
        return branding.getEpgMarkerNdvrIcon();
    }
}

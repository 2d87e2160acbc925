package com.obbetia.voip.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import addressbook.FakeContactsProvider;
import backend.Backend;
import backend.Mosquitto;

/**
 * The host's part of the start (not a test): Robolectric plays Android. It launches the app from a
 * launcher with ACTION_MAIN as a launcher would, creates the services the app binds or starts (the
 * real ones, from the manifest), lets the looper and timers run, follows every activity the app
 * starts, prints each one reached and writes a PNG of each screen under target/screens/.
 * It types nothing into the app. Before the first launcher it starts the backend stand-in in this
 * process (SIP, XCAP, web services with the TVs of stubs/server/families.properties, the peer phone
 * and, if installed, mosquitto): the host gives the app only the network, the device's address and
 * an address book (Android's, played by addressbook.FakeContactsProvider with stubs/host/contacts.txt).
 * Run: mvn test -Dtest=AppStart (README); it starts from each launcher of AndroidManifest.xml in turn.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** Simulated seconds the app may run from the launcher on. */
    private static final int SECONDS = Integer.getInteger("start.seconds", 60);

    /** Real time given to the app's own threads for each simulated second. */
    private static final long REAL_MILLIS_PER_SECOND = Long.getLong("start.realMillis", 250);

    /** Used in place of a launcher that is not in the build yet. */
    private static final String STAND_IN_LAUNCHER = "com.obbetia.voip.ui.activity.AgreementActivity";

    @Parameters(name = "{0}")
    public static List<Object[]> launchers() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("AndroidManifest.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<activity android:name=\"([\\w.]+)\"[^>]*>\\s*<intent-filter>\\s*"
                + "<action android:name=\"android.intent.action.MAIN\" />\\s*"
                + "<category android:name=\"android.intent.category.LAUNCHER\" />").matcher(manifest);
        List<Object[]> found = new ArrayList<>();
        while (m.find()) {
            found.add(new Object[] {m.group(1)});
        }
        return found;
    }

    /** Starts the backend once for the JVM (Robolectric runs @BeforeClass for each launcher); stopped at exit. */
    @BeforeClass
    public static void startBackend() throws Exception {
        if (System.getProperties().put("start.backend", "running") != null) {
            return;
        }
        Backend backend = new Backend();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        backend.accounts.load("stubs/server/accounts.properties");
        backend.start(5060, 8090).startWeb();
        backend.soap.loadFamilies("stubs/server/families.properties");
        backend.updates.publishFromProperties();
        backend.startPeer("1002", 5000);
        if (Mosquitto.available()) {
            backend.mqtt = new Mosquitto(61881).start();
        }
    }

    private final String launcher;

    public AppStart(String launcher) {
        this.launcher = launcher;
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String launcher = this.launcher;
        try {
            Class.forName(launcher);
        } catch (ClassNotFoundException e) {
            System.out.println("START: launcher " + launcher + " is not in the build; starting " + STAND_IN_LAUNCHER);
            launcher = STAND_IN_LAUNCHER;
        }
        giveNetwork(app);
        Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts").load("stubs/host/contacts.txt");
        bindManifestServices(app);

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app, launcher));
        Activity current = open(intent);
        for (int second = 0; second < SECONDS; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(REAL_MILLIS_PER_SECOND); // the app's java.util.Timer and worker threads run on real time
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices(app);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                current = open(next);
            }
        }
        System.out.println("START: stopped after " + SECONDS + " s on " + current.getClass().getName());
    }

    private int screens;

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        System.out.println("START: reached " + cls.getName());
        screenshot(activity.getWindow().getDecorView(), String.format("%s-%02d-%s", launcher.substring(launcher.lastIndexOf('.') + 1),
                ++screens, cls.getSimpleName()));
        return activity;
    }

    /** The host's network: Wi-Fi connected, announced with the sticky CONNECTIVITY_ACTION as Android does. */
    private static void giveNetwork(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private final Map<String, Service> created = new HashMap<>();

    /** Creates each service of the manifest and hands its binder to every bind the app makes. */
    private void bindManifestServices(Application app) throws Exception {
        ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            Class<?> cls;
            try {
                cls = Class.forName(info.name);
            } catch (ClassNotFoundException e) {
                System.out.println("START: service " + info.name + " is not in the build");
                continue;
            }
            @SuppressWarnings("unchecked")
            Service service = Robolectric.buildService((Class<? extends Service>) cls).create().get();
            created.put(info.name, service);
            IBinder binder = service.onBind(new Intent().setComponent(new ComponentName(app, info.name)));
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, info.name), binder);
        }
    }

    /** Runs the services the app asked for with startService, as Android would. */
    private void runStartedServices(Application app) throws Exception {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            String name = started.getComponent() != null ? started.getComponent().getClassName() : null;
            if (name == null) {
                List<ResolveInfo> found = app.getPackageManager().queryIntentServices(started, 0);
                if (found.isEmpty()) {
                    continue;
                }
                name = found.get(0).serviceInfo.name;
            }
            Service service = created.get(name);
            if (service == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                created.put(name, service = Robolectric.buildService(cls, started).create().get());
            }
            service.onStartCommand(started, 0, 1);
        }
    }

    /** Also for the tests that show a screen the start does not reach (a tab, a dialog). */
    public static void screenshot(View root, String name) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.dorsatro.gameengine.AdManager;
import com.dorsatro.gameengine.CommonFunction;
import com.dorsatro.herodefender2.SmartApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import adserver.AdInventory;
import jp.lorlevik.fluctsdk.ChildDirectedConfigs;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoCustomEvent;
import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder;

/**
 * Stand-in for the game engine (native code, not in the project) that hosts the ad layer, and for
 * the SDK mediation that drives the rewarded-video adapters. It
 * starts the app from its manifest under Robolectric, then runs the script named by -Dscript, one
 * call a line, running the main looper after each line, and prints every engine callback as it
 * arrives. Run it with: mvn -q test -Dtest=EngineHost -Dscript=FILE
 *
 * Lines: any public method of AdManager or CommonFunction with its arguments ("" for an empty
 * string); stock ID... (the stand-in ad server's inventory); wait MILLIS; requests (what the ad
 * server was asked); dump (the SDK settings and the ads layout's views); screenshot FILE.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineHost {
    private Activity activity;
    private LorlevikRewardedVideoCustomEvent adapter;
    private final Map<String, String> mediationInfo = new HashMap<>();

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(main, launch).setup().get();
        CommonFunction.setEngine(event -> System.out.println("callback " + event));

        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+");
            execute(words[0], Arrays.copyOfRange(words, 1, words.length));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void execute(String command, String[] args) throws Exception {
        switch (command) {
            case "stock":
                AdInventory.stock(args);
                return;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(args[0])));
                return;
            case "requests":
                AdInventory.requests().forEach(r -> System.out.println("request " + r));
                return;
            case "dump":
                System.out.println("sdk " + ATSDK.describe());
                dump(SmartApplication.getInstance().getAdsLayout(), "");
                return;
            case "adapter":
                adapter = createAdapter(args);
                return;
            case "load":
                adapter.load(mediationInfo, activity);
                return;
            case "show":
                adapter.show(activity);
                return;
            case "screenshot":
                View root = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(args[0])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot " + args[0]);
                return;
            default:
                if (!call(AdManager.getInstance(), command, args) && !call(CommonFunction.getInstance(), command, args)) {
                    System.out.println("unknown command " + command);
                }
        }
    }

    private LorlevikRewardedVideoCustomEvent createAdapter(String[] args) throws Exception {
        mediationInfo.clear();
        LorlevikAdRequestTargeting targeting = null;
        boolean debug = false;
        boolean test = false;
        for (int i = 1; i < args.length; i++) {
            String key = args[i].substring(0, args[i].indexOf('='));
            String value = args[i].substring(key.length() + 1);
            if (key.equals("debug") || key.equals("test")) {
                debug |= key.equals("debug") && Boolean.parseBoolean(value);
                test |= key.equals("test") && Boolean.parseBoolean(value);
                continue;
            }
            if (!Arrays.asList("age", "gender", "birthday", "childDirected").contains(key)) {
                mediationInfo.put(key, value);
                continue;
            }
            targeting = targeting == null ? new LorlevikAdRequestTargeting() : targeting;
            switch (key) {
                case "age":
                    targeting.setAge(Integer.parseInt(value));
                    break;
                case "gender":
                    targeting.setGender(LorlevikAdRequestTargeting.LorlevikGender.valueOf(value));
                    break;
                case "birthday":
                    targeting.setBirthday(new SimpleDateFormat("yyyy-MM-dd").parse(value));
                    break;
                default:
                    targeting.setChildDirectedConfigs(Boolean.parseBoolean(value) ? ChildDirectedConfigs.GOOGLE_CHILD_RATE : null);
            }
        }
        LorlevikRewardedVideoCustomEvent made = (LorlevikRewardedVideoCustomEvent) Class.forName(args[0])
                .getConstructor(Map.class, Activity.class, Boolean.class, Boolean.class,
                        LorlevikRewardedVideoCustomEvent.Listener.class, LorlevikAdRequestTargeting.class)
                .newInstance(new HashMap<>(mediationInfo), activity, debug, test, new PrintingListener(), targeting);
        System.out.println("adapter " + made.getName() + " sdk " + made.getSdkVersion());
        return made;
    }

    /**
     * The mediation's side of an adapter: prints each event with the adapter's status.
     */
    private static class PrintingListener implements LorlevikRewardedVideoCustomEvent.Listener {
        private static void print(String event, LorlevikRewardedVideoCustomEvent adapter, String detail) {
            System.out.println("event " + event + " " + adapter.getName() + " " + adapter.loadStatus() + detail);
        }

        public void onLoaded(LorlevikRewardedVideoCustomEvent e) { print("onLoaded", e, ""); }
        public void onOpened(LorlevikRewardedVideoCustomEvent e) { print("onOpened", e, ""); }
        public void onStarted(LorlevikRewardedVideoCustomEvent e) { print("onStarted", e, ""); }
        public void onShouledReward(LorlevikRewardedVideoCustomEvent e) { print("onShouledReward", e, ""); }
        public void onClicked(LorlevikRewardedVideoCustomEvent e) { print("onClicked", e, ""); }
        public void onClosed(LorlevikRewardedVideoCustomEvent e) { print("onClosed", e, ""); }

        public void onFailedToLoad(LorlevikRewardedVideoCustomEvent e, LorlevikErrorCode code, String message,
                                   FullscreenVideoLogEventBuilder.ExtraCreativeInfo info) {
            print("onFailedToLoad", e, " " + code + " " + message);
        }

        public void onFailedToPlay(LorlevikRewardedVideoCustomEvent e, LorlevikErrorCode code, String message,
                                   FullscreenVideoLogEventBuilder.ExtraCreativeInfo info) {
            print("onFailedToPlay", e, " " + code + " " + message);
        }
    }

    /**
     * Calls the public method of that name and argument count, converting each word to its
     * parameter type, and prints what it returns.
     */
    private static boolean call(Object target, String name, String[] args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length) {
                continue;
            }
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = convert(method.getParameterTypes()[i], args[i]);
            }
            Object result = method.invoke(target, values);
            if (method.getReturnType() != void.class) {
                System.out.println(name + " = " + result);
            }
            return true;
        }
        return false;
    }

    static Object convert(Class<?> type, String word) {
        if (type == int.class) {
            return Integer.parseInt(word);
        }
        if (type == float.class) {
            return Float.parseFloat(word);
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        }
        return word.equals("\"\"") ? "" : word;
    }

    private static void dump(View view, String indent) {
        String label = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "";
        String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone";
        System.out.println("view " + indent + view.getClass().getSimpleName() + label
                + " x=" + (int) view.getX() + " y=" + (int) view.getY()
                + " w=" + view.getWidth() + " h=" + view.getHeight() + " " + visibility);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

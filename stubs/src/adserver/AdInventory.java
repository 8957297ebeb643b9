package adserver;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the ad networks' servers, shared by every ad SDK stand-in in stubs/ (not a real
 * service). It holds the placement, zone and spot ids that have ads; the host script or a test
 * stocks them. A request for a stocked id fills, any other gets the network's own no-fill. Each
 * request is logged with what the app sent along with it.
 */
public final class AdInventory
{
    private static final Set<String> stocked = new LinkedHashSet<>();
    private static final List<String> requests = new ArrayList<>();

    private AdInventory()
    {
    }

    public static synchronized void stock(String... ids)
    {
        for (String id : ids)
        {
            stocked.add(id);
        }
    }

    public static synchronized void clear()
    {
        stocked.clear();
        requests.clear();
    }

    public static synchronized Set<String> stocked()
    {
        return new LinkedHashSet<>(stocked);
    }

    /**
     * Logs the request and tells whether the id has an ad.
     */
    public static synchronized boolean request(String id, Object sentWithIt)
    {
        requests.add(sentWithIt == null ? id : id + " " + sentWithIt);
        return stocked.contains(id);
    }

    public static synchronized List<String> requests()
    {
        return new ArrayList<>(requests);
    }

    /**
     * Answers come back later on the main thread, as from a network.
     */
    public static void answer(Runnable callback)
    {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}

package com.zalretec;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.Robot;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Shows scenes in the test JVM, whose AWT toolkit created the bridge as a host's does, and sends
 * requests to it.
 */
public class BridgeTestSupport
{
    static final Gson GSON = new Gson();

    static UiBotJavaBridgeImpl bridge()
    {
        Toolkit.getDefaultToolkit();
        return UiBotJavaBridgeImpl.theAccessBridge;
    }

    static void onEdt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    /** Shows the window and answers its native handle, as the bridge's own native call gives it. */
    static int show(Window w) throws Exception
    {
        onEdt(() -> {
            w.pack();
            w.setVisible(true);
        });
        new Robot().waitForIdle();
        return bridge().jawtGetNativeWindowHandleFromComponent(w);
    }

    /** A request from the function name and key/value pairs, answered through onMessage. */
    static JsonObject call(String functionCall, Object... keyValues)
    {
        byte[] req = json(functionCall, keyValues).getBytes(StandardCharsets.UTF_8);
        String reply = new String(bridge().onMessage(req, req.length), StandardCharsets.UTF_8);
        return GSON.fromJson(reply, JsonObject.class);
    }

    /** A request on the element that the hierarchy names in window nWnd, with further key/value pairs. */
    static JsonObject callOn(String functionCall, int nWnd, Object hierarchy, Object... more)
    {
        Object[] keyValues = new Object[more.length + 4];
        keyValues[0] = "nWnd";
        keyValues[1] = nWnd;
        keyValues[2] = "hierarchy";
        keyValues[3] = hierarchy;
        System.arraycopy(more, 0, keyValues, 4, more.length);
        return call(functionCall, keyValues);
    }

    static String json(String functionCall, Object... keyValues)
    {
        Map<String, Object> req = new LinkedHashMap<String, Object>();
        req.put("functionCall", functionCall);
        for (int i = 0; i < keyValues.length; i += 2)
        {
            req.put((String) keyValues[i], keyValues[i + 1]);
        }
        return GSON.toJson(req);
    }

    /** Sends the request as a datagram to the native library's port and answers its reply. */
    static JsonObject udp(String functionCall, Object... keyValues) throws Exception
    {
        try (DatagramSocket socket = new DatagramSocket())
        {
            socket.setSoTimeout(10000);
            byte[] req = json(functionCall, keyValues).getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(req, req.length, InetAddress.getLoopbackAddress(), bridge().getUdpPort()));
            DatagramPacket reply = new DatagramPacket(new byte[65536], 65536);
            socket.receive(reply);
            return GSON.fromJson(new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** The children that getElementChildren lists, each checked to resolve back: its parent is the element listed. */
    static JsonArray childrenResolvingBack(int nWnd, Object hierarchy)
    {
        JsonArray children = call("getElementChildren", "nWnd", nWnd, "hierarchy", hierarchy).getAsJsonArray("children");
        for (JsonElement c : children)
        {
            JsonObject parent = call("getElementParent", "nWnd", nWnd, "hierarchy", c.getAsJsonObject().get("hierarchy"));
            assertTrue(call("isSameElement", "nWnd", nWnd, "hierarchy1", parent.get("hierarchy"), "hierarchy2", hierarchy).get("same").getAsBoolean(), c.toString());
        }
        return children;
    }
}

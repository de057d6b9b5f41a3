/*
 * Checks that the bridge answers requests once started. A JFrame with one label is shown, and a
 * getRootElement datagram sent to the native library's UDP port returns the frame as the single
 * hierarchy entry. An empty hierarchy passed straight to onMessage is refused with the
 * invalid-arguments code.
 */
package com.zalretec;

import static com.zalretec.BridgeTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BridgeStartTest
{
    static JFrame frame;
    static int nWnd;

    @BeforeAll
    static void showFrame() throws Exception
    {
        frame = new JFrame("Bridge start");
        frame.add(new JLabel("hello"));
        nWnd = show(frame);
    }

    @AfterAll
    static void close() throws Exception
    {
        onEdt(frame::dispose);
    }

    @Test
    void rootElementOverUdp() throws Exception
    {
        // A zero handle would mean the native lookup failed, and the request below would then name
        // no window.
        assertNotEquals(0, nWnd);
        JsonObject reply = udp("getRootElement", "nWnd", nWnd);
        assertEquals(0, reply.get("retCode").getAsInt());
        JsonArray hierarchy = reply.getAsJsonArray("hierarchy");
        assertEquals(1, hierarchy.size());
        JsonObject root = hierarchy.get(0).getAsJsonObject();
        assertEquals("frame", root.get("role").getAsString());
        assertEquals("Bridge start", root.get("name").getAsString());
    }

    @Test
    void emptyHierarchyIsInvalidArguments()
    {
        JsonObject reply = call("getElementValue", "nWnd", nWnd, "hierarchy", new Object[0]);
        assertEquals(ErrorStrings.INVALID_ARGUMENTS_ERROR.code, reply.get("retCode").getAsInt());
    }
}

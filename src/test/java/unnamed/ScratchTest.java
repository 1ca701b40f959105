package unnamed;

import org.junit.jupiter.api.Test;
import com.hz.GameMIDlet;

class ScratchTest
{
    static void dump(ScreenPanel top) throws Exception
    {
        if (top == null) { System.out.println("  (no panel)"); return; }
        System.out.println("  panel slot=" + top.getSlot() + " type=" + top.getType());
        java.lang.reflect.Field f = ScreenPanel.class.getDeclaredField("properties");
        f.setAccessible(true);
        java.util.Hashtable h = (java.util.Hashtable) f.get(top);
        if (h == null) return;
        for (Object k : h.keySet()) {
            Tile t = (Tile) h.get(k);
            if (t.text != null && t.text.length() > 0) System.out.println("   " + k + " " + t.getClass().getSimpleName() + ": " + t.text.replace('\n','|'));
            if (t instanceof ListView) { ListView l = (ListView) t; System.out.println("   list " + k + " sel=" + l.selectedIndex); for (int i = 0; i < l.size(); i++) { Tile c = l.getChildAt(i); System.out.println("     [" + i + "] id=" + (c == null ? 0 : c.getId()) + " " + (c == null ? null : c.text) + " data=" + (c == null ? null : c.getData())); } }
        }
    }

    static void keys(int... ks) throws Exception
    {
        for (int k : ks) { ScreenPanel p = ScreenPanel.current(); p.handleKey(k); ScreenPanel.processInput(); System.out.println(" key " + k + " -> top " + ScreenPanel.current().getSlot()); }
    }

    @Test
    void explore() throws Exception
    {
        StandIn.boot();
        StandIn s = StandIn.start();
        s.logIn();
        StandIn.enterWorld(StandIn.role("Ратибор"));
        if (GameMIDlet.instance == null) new GameMIDlet();
        try {
            run();
        } catch (Throwable t) { t.printStackTrace(System.out); }
        ScreenPanel.closeAll();
        s.stop();
    }

    void run() throws Exception
    {
        MainCanvas.keyDown = 0;
        MainCanvas.state = 0;
        MainCanvas.instance = new MainCanvas();
        ActionHandler.dispatchNoContext(Integer.getInteger("cmd", 11203));
        dump(ScreenPanel.current());
        String k = System.getProperty("keys", "");
        for (String x : k.split(",")) if (!x.isEmpty()) { keys(Integer.parseInt(x)); dump(ScreenPanel.current()); }
    }
}

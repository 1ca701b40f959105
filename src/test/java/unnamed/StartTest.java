package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.microemu.app.Headless;

/** Job A1: the MIDlet started as the README starts it, under MicroEmulator without a display. */
class StartTest
{
    /** Waits up to 20 s for state 5 with the panel of that scene on top. */
    private static ScreenPanel waitForPanel(int scene) throws InterruptedException
    {
        for (int i = 0; i < 400; i++)
        {
            ScreenPanel top = ScreenPanel.current();
            if (MainCanvas.state == 5 && top != null && top.getSlot() == scene)
            {
                return top;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no panel " + scene + " in state " + MainCanvas.state);
    }

    @Test
    void startOpensTheRegisterPanelAndOnceAnAccountIsSavedTheLoginPanel() throws Exception
    {
        GameState.account = "";
        Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", "game.jad",
                "--resizableDevice", "240", "320", "com.hz.GameMIDlet" });
        try
        {
            // a fresh record store: logos, loading, then the register panel
            waitForPanel(220);
            // an account in the record store: the loading state reads it, state 5 opens the login
            // panel; a channel build (cp) made for this handset's screen (the JAD's) goes on to it
            GameState.account = "tester";
            Settings.save();
            GameState.account = "";
            GameState.channelId = 7;
            GameState.requestState(2);
            ListView rows = waitForPanel(219).getListView(21902);
            assertEquals("tester", GameState.account);
            // key 8 through the canvas moves the focus from "log in" down to "register"
            assertEquals(21909, rows.selectedItem.getId());
            MainCanvas.instance.keyPressed(56);
            for (int i = 0; i < 40 && rows.selectedItem.getId() == 21909; i++)
            {
                Thread.sleep(50);
            }
            assertEquals(21910, rows.selectedItem.getId());
            // a build for another handset ends the game at the loading state's check
            assertEquals("240x320", GameState.handset);
            GameState.handset = "176x208";
            assertTrue(ListUtil.shouldQuit());
        }
        finally
        {
            // the quit path: state 99 ends the loop, which saves and notifies the platform
            GameState.channelId = 0;
            GameState.handset = "";
            MainCanvas.exitWith(null);
            for (int i = 0; i < 40 && MainCanvas.state != 99; i++)
            {
                Thread.sleep(50);
            }
            Thread.sleep(200);
        }
        assertEquals(99, MainCanvas.state);
        assertTrue(GameState.hasSavedAccount());
        // other tests of this JVM find no running game
        ScreenPanel.closeAll();
        MainCanvas.instance = null;
        MainCanvas.state = 1;
        GameState.account = "";
    }
}

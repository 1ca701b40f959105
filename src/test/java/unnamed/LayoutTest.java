package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The scene layouts (src/main/resources/layout) against the widget lookups of the code. */
class LayoutTest
{
    @BeforeAll
    static void boot()
    {
        Emulator.init();
    }

    /**
     * Every scene the code loads reads into a layout (ScreenPanel.loadScene) in which each id its
     * code looks up is found, with the kind the code casts it to (the list: layout-lookups.txt).
     */
    @Test
    void everyLoadedSceneHoldsTheWidgetsItsCodeLooksUp() throws Exception
    {
        StringBuilder failures = new StringBuilder();
        int scenes = 0;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                LayoutTest.class.getResourceAsStream("/layout-lookups.txt"), StandardCharsets.UTF_8)))
        {
            String line;
            while ((line = in.readLine()) != null)
            {
                if (line.startsWith("#") || line.isBlank())
                {
                    continue;
                }
                String[] tokens = line.trim().split(" ");
                int scene = Integer.parseInt(tokens[0]);
                ScreenPanel screen = ScreenPanel.loadScene(scene);
                scenes++;
                if (screen.getLayout() == null || Loader.readBytes(scene).length == 0)
                {
                    failures.append(scene).append(": no layout\n");
                    continue;
                }
                for (int i = 1; i < tokens.length; i++)
                {
                    String problem = check(screen, tokens[i]);
                    if (problem != null)
                    {
                        failures.append(scene).append(' ').append(tokens[i]).append(": ").append(problem).append('\n');
                    }
                }
            }
        }
        assertEquals(128, scenes, "scenes listed");
        assertEquals("", failures.toString());
    }

    /** A row template inside a container stays out of its tree: a tap on the list beside it finds the list. */
    @Test
    void templateInAContainerIsNotHitByATap()
    {
        ScreenPanel scene = ScreenPanel.loadScene(169);
        Tile chests = scene.getChildById(16902);
        assertEquals(chests, scene.getLayout().tileAt(chests.getX() + 100, chests.getY() + 30));
    }

    /** Follows a lookup token (see the resource's header); null when the widget is there with its kind. */
    private static String check(ScreenPanel screen, String token)
    {
        String kind = kindName(token.charAt(token.length() - 1));
        String[] path = token.substring(0, token.length() - 1).split("/");
        Tile t = screen.getChildById(Integer.parseInt(path[0]));
        for (int i = 1; i < path.length && t != null; i++)
        {
            if (!(t instanceof Cache))
            {
                return path[i - 1] + " is a " + t.getClass().getSimpleName();
            }
            t = path[i].equals("*") ? ((Cache) t).getChildAt(0) : ((Cache) t).findChild(Integer.parseInt(path[i]));
        }
        if (t == null)
        {
            return "missing";
        }
        try
        {
            return Class.forName("unnamed." + kind).isInstance(t) ? null : "a " + t.getClass().getSimpleName();
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static String kindName(char code)
    {
        String codes = "TCLWXKBNAS";
        String[] names = { "Tile", "Cache", "ListView", "CounterWidget", "TextView", "CheckBoxView", "ButtonView",
                "NumberWidget", "LabelWidget", "ScrollBar" };
        return names[codes.indexOf(code)];
    }
}

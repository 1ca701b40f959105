/*
 * Widgets are built directly or loaded by scene number, driven by key codes, tap points, scroll
 * calls and copies, and checked through their fields, tree lookups and pixels read back from an
 * Image they draw into. The emulator and the static screen size are set once for the whole class.
 * Scene 9990 supplies the nested row, list, scroll bar and template that the tap, copy and reader
 * tests inspect.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The widgets: drawing, keys and taps, packing, scrolling, copies, and the layout reader. */
class WidgetTest
{
    /**
     * Runs once before any test; the screen size fields are static, so every test sees 240x320.
     */
    @BeforeAll
    static void boot()
    {
        Emulator.init();
        MainCanvas.screenWidth = 240;
        MainCanvas.screenHeight = 320;
    }

    /**
     * Feeds layout text to the reader as UTF-8 bytes, so its error cases need no resource file.
     */
    private static DataInputStream stream(String layout)
    {
        return new DataInputStream(new ByteArrayInputStream(layout.getBytes(StandardCharsets.UTF_8)));
    }

    private static int[] pixels(Image img, int x, int y, int w, int h)
    {
        // getRGB fills the array row by row with scan length w, so pixel (x+i, y+j) lands at index
        // j*w+i; a 2x1 read gives a pixel and its right neighbour.
        int[] rgb = new int[w * h];
        img.getRGB(rgb, 0, w, x, y, w, h);
        return rgb;
    }

    /** The message panel (scene 218) filled by the program shows its text inside label 3, on the panel. */
    @Test
    void aSceneDrawsItsTextWhereItsLayoutPutsIt()
    {
        ScreenPanel panel = ScreenPanel.loadScene(218);
        ScreenPanel.fillMessage(panel, "Loading", false);
        panel.center();
        Image img = Image.createImage(240, 320);
        Graphics g = img.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        panel.draw(g);
        Tile label = panel.getChildById(3);
        boolean text = false;
        for (int p : pixels(img, label.getX(), label.getY(), label.getWidth(), label.getHeight()))
        {
            // A pixel counts as text when both its blue and red bytes exceed 0xC0: near-white
            // passes, while the 0x6080C0 border fails on red 0x60.
            text |= (p & 0xFF) > 0xC0 && (p >> 16 & 0xFF) > 0xC0;
        }
        assertTrue(text, "white text in label 3");
        Cache root = panel.getLayout();
        // The border is sampled 5 px down the root's left edge, and one pixel further left must
        // still be the black fill; masking with 0xFFFFFF drops the alpha byte.
        assertEquals(0x6080C0, pixels(img, root.getX(), root.getY() + 5, 1, 1)[0] & 0xFFFFFF, "panel border");
        assertEquals(0, pixels(img, root.getX() - 1, root.getY() + 5, 1, 1)[0] & 0xFFFFFF, "nothing outside the panel");
    }

    /** A greyed slot dims its picture; a checked one gets its mark; the count is drawn. */
    @Test
    void iconSlotDrawsItsCountCheckMarkAndGreyOut()
    {
        CheckBoxView slot = new CheckBoxView();
        slot.width = 24;
        slot.height = 24;
        slot.background = 0xFFFFFF;
        Image img = Image.createImage(24, 24);
        slot.paint(img.getGraphics());
        assertEquals(0xFFFFFF, pixels(img, 12, 12, 1, 1)[0] & 0xFFFFFF);
        slot.setGrayed(true);
        slot.paint(img.getGraphics());
        // Pixels (12,12) and (13,12) differ, so greying alternates dark and untouched pixels
        // rather than darkening the whole picture.
        int[] two = pixels(img, 12, 12, 2, 1);
        assertEquals(0x404040, two[0] & 0xFFFFFF, "hatched");
        assertEquals(0xFFFFFF, two[1] & 0xFFFFFF, "every other pixel");
        slot.setGrayed(false);
        slot.setChecked(true);
        slot.setCount(7);
        slot.paint(img.getGraphics());
        boolean green = false;
        boolean dark = false;
        // All 576 pixels are scanned; one exact green and one exact black pixel anywhere are
        // enough.
        for (int p : pixels(img, 0, 0, 24, 24))
        {
            green |= (p & 0xFFFFFF) == 0x00FF00;
            dark |= (p & 0xFFFFFF) == 0;
        }
        assertTrue(green, "check mark");
        assertTrue(dark, "outlined count");
    }

    /** Keys move a list's selection along its layout, skipping disabled rows; a looping list wraps. */
    @Test
    void listKeysMoveTheSelectionAlongItsLayout()
    {
        ListView list = new ListView();
        TextView template = new TextView();
        template.height = 10;
        // Six rows, each 10 high, with row 0 selected; disabling row 1 makes moveDown from 0 land
        // on 2.
        list.setItems(template, new String[] { "a", "b", "c", "d", "e", "f" }, 0);
        list.getChildAt(1).setEnabled(false);
        list.moveDown();
        assertEquals(2, list.selectedIndex, "down skips the disabled row");
        list.moveUp();
        assertEquals(0, list.selectedIndex);
        list.moveUp();
        assertEquals(0, list.selectedIndex, "no wrap");
        list.setLooping(true);
        list.moveUp();
        assertEquals(5, list.selectedIndex, "wraps");
        list.moveLeft();
        assertEquals(5, list.selectedIndex, "left leaves a vertical list alone");
        // Key code 51 is the character '3', and it selects index 2, so digit keys count rows from
        // 1.
        list.onKey(51);
        assertSame(list.getChildAt(2), list.selectedItem, "digit 3 selects row 2");
        // Three columns in a width of 90: down from 0 goes to 3, which starts the second grid row,
        // one row height (10) plus the gap from the top.
        list.layoutType[0] = ListView.KIND_GRID;
        list.layoutType[1] = 3;
        list.width = 90;
        list.relayout();
        list.select(0);
        list.moveDown();
        assertEquals(3, list.selectedIndex, "a grid moves down by its columns");
        assertEquals(10 + list.gap, list.getChildAt(3).top);
    }

    /** A tap hits the deepest shown and enabled tile; a disabled one lets the tap through to its list row. */
    @Test
    void tapFindsTheDeepestEnabledTile()
    {
        ScreenPanel screen = ScreenPanel.loadScene(9990);
        Cache root = screen.getLayout();
        // Point (20,15) lies in label 3 inside row 6; once the label is disabled, the hit test
        // returns the enclosing row.
        assertSame(screen.getChildById(3), root.tileAt(20, 15));
        screen.getChildById(3).setEnabled(false);
        assertSame(screen.getChildById(6), root.tileAt(20, 15));
        assertNull(root.tileAt(5, 75), "outside every tile");
    }

    /** Stacked children close up over a hidden one; scrolling stays within the content and moves the children. */
    @Test
    void containerPacksItsChildrenAndScrollsWithinItsContent()
    {
        Cache box = new Cache();
        box.flow = Cache.FLOW_VERTICAL;
        box.height = 25;
        box.width = 50;
        Tile[] kids = new Tile[3];
        for (int i = 0; i < 3; i++)
        {
            kids[i] = new Tile();
            kids[i].height = 20;
            kids[i].width = 50;
            box.addChild(kids[i]);
        }
        // Three 20-high children stack at y 0, 20 and 40.
        assertEquals(40, kids[2].getY());
        kids[1].setVisible(false);
        assertEquals(20, kids[2].getY(), "closes up");
        // With child 1 hidden the content is 40 high in a 25-high view, so the lowest offset is
        // 25-40 = -15; -100 is clamped to that, and child 2 moves from 20 to 5.
        box.scrollTo(0, -100);
        assertEquals(-15, box.getOffsetY(), "content 40 high, 25 shown");
        assertEquals(5, kids[2].getY());
        // Packing sets the height to the content's 40, up from the view's 25.
        box.pack();
        assertEquals(40, box.getHeight());
    }

    /** A copy of a row is deep: same ids, own children, no container; a copied bar scrolls the copied list. */
    @Test
    void copyOfARowIsDeep()
    {
        ScreenPanel screen = ScreenPanel.loadScene(9990);
        // Row 6 is copied alone, so the copy has no owner while its label 3, with its escaped
        // quotes and colour, is owned by the copy.
        Cache copy = (Cache) screen.getChildById(6).copy();
        TextView label = (TextView) copy.findChild(3);
        assertNotSame(screen.getChildById(3), label);
        assertEquals("a \"b\"", label.getText());
        assertEquals(0xFF0000, label.color);
        assertNull(copy.getOwner());
        assertSame(copy, label.getOwner());
        // Copying the whole layout relinks the copied bar to the copied list at child 0, not to
        // the original list.
        Cache screenCopy = (Cache) screen.getLayout().copy();
        assertSame(screenCopy.getChildAt(0), ((ScrollBar) screenCopy.getChildAt(1)).getTarget());
    }

    /** Rich text wraps at the last space that fits and opens its colour again on the next line. */
    @Test
    void richTextWrapsAtSpacesAndKeepsItsColour()
    {
        String text = "/cFF0000aaa bbb ccc/p";
        // The width fits "aaa bbb" but not "ccc", so the break falls at the space before "ccc";
        // the second line reopens /cFF0000 and keeps the closing /p.
        int width = TextView.richWidth("aaa bbb");
        Vector lines = TextView.wrapRich(text, width);
        assertEquals(2, lines.size());
        assertEquals("/cFF0000aaa bbb", lines.elementAt(0));
        assertEquals("/cFF0000ccc/p", lines.elementAt(1));
        assertEquals(TextView.richWidth("aaa bbb ccc"), TextView.richWidth(text), "tags take no width");
        CounterWidget box = new CounterWidget();
        box.width = width + 4;
        // The view holds one font line plus 4 px, so each wrapped line is a page: two lines give
        // two pages, and the next page scrolls to the maximum.
        box.setViewHeight(Localizer.font.getHeight() + 4);
        box.setText(text);
        assertEquals(2, box.pageCount);
        box.nextPage();
        assertEquals(1, box.currentPage);
        assertTrue(box.getMaxScroll() > 0);
        assertEquals(-box.getMaxScroll(), box.getOffsetY(), "scrolled to the last line");
    }

    /**
     * The reader nests lines by indent, registers every id (templates too, kept out of the tree),
     * links row templates and scroll bars, and refuses what it does not know.
     */
    @Test
    void readerBuildsTheTreeAndRegistersIds()
    {
        ScreenPanel screen = ScreenPanel.loadScene(9990);
        Cache root = screen.getLayout();
        ListView list = screen.getListView(5);
        // Direct children are counted by probing getChildAt until it returns null.
        int n = 0;
        while (screen.getChildAt(n) != null)
        {
            n++;
        }
        assertEquals(5, n, "the template is not in the tree");
        // Label 3 sits in a row, and that row sits in the list.
        assertSame(list, screen.getChildById(3).getOwner().getOwner());
        assertNull(screen.getChildById(7).getOwner());
        assertSame(screen.getChildById(7), list.rowTemplate);
        // Row 1 is the one the layout marks as selected.
        assertSame(list.getChildAt(1), list.selectedItem, "default row");
        assertSame(list, ((ScrollBar) root.getChildAt(1)).getTarget());
        assertSame(root.getChildAt(1), list.getScrollBar());
        // An attribute the reader does not know, and a line indented under a TextView, each raise
        // IOException.
        assertThrows(IOException.class, () -> LayoutReader.readChildren(screen, stream("TextView 1 0 0 9 9 colour=FF0000\n")));
        assertThrows(IOException.class, () -> LayoutReader.readChildren(screen, stream("TextView 1 0 0 9 9\n    TextView 2 0 0 9 9\n")));
    }
}

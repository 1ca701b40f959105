package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads a scene layout (Loader.readBytes: "/layout/&lt;sceneId&gt;.txt", UTF-8 text) into
 * widgets. One widget a line; blank lines and lines starting with # are skipped:
 * <pre>
 *   Kind id x y w h [name=value | name]...
 *   root Kind x y w h [name=value | name]...
 * </pre>
 * Kind is Tile, Cache, ListView, CounterWidget, TextView, CheckBoxView, ButtonView,
 * NumberWidget, LabelWidget or ScrollBar; id is a number, or - for an anonymous widget (not
 * registered, so not found by getChildById). x, y are relative to the parent; w, h the size.
 * A line nests in the nearest line above it that is indented less (its parent must be a Cache,
 * ListView or CounterWidget); lines not indented belong to the root. The root line comes after
 * the widgets (its kind is a Cache, ListView or CounterWidget); an empty file, or one without a
 * root line, reads as an empty Cache root.
 * <p>
 * Attributes (numbers are decimal or 0x hex; colours are hex RRGGBB; text is in double quotes
 * with \" \\ and \n escapes):
 * <ul>
 * <li>the root: id= (the layout kind that ScreenPanel.handleKey goes on with, 500..516);</li>
 * <li>every widget: text="..", color=, bg=, border=, flags= (key bits 256 up, 512 down, 1024
 * left, 2048 right and the style bits), group=, id= (the root's: the key handling of some
 * screens goes by it, ScreenPanel.handleKey), hidden, disabled, focused, active, and
 * template: a row or slot template, registered by id but kept out of the tree (copies of it are
 * added by the code);</li>
 * <li>Cache: flow=v|h (stacked children, absolute when absent), gap=, mode= (1 modal shading
 * the screens below, 3 opaque);</li>
 * <li>ListView: flow=v|h|grid, columns=, gap=, default= (row selected first), loop, noselect,
 * checkable, noscroll, row= (id of its row template), mode=;</li>
 * <li>CounterWidget: title="..", span= (maximum height), view= (fixed height), type=;</li>
 * <li>TextView: align=0|1|2 (left, centre, right), icon= (icon id);</li>
 * <li>CheckBoxView: icon=, rarity=, count=, autosize, frame (draws its border), noframe (no rarity frame);</li>
 * <li>ButtonView: icon= (icon id);</li>
 * <li>NumberWidget: max=, value=;</li>
 * <li>ScrollBar: target= (id of the container it scrolls, a sibling).</li>
 * </ul>
 * Every widget with an id is registered with screen.addChild. readChildren returns the widgets
 * of the tree in file order (templates are registered but not returned); readRoot then hangs
 * the widgets without a parent on the root.
 */
public final class LayoutReader {
    private static final String[] KINDS = { "Tile", "Cache", "ListView", "CounterWidget", "TextView",
            "CheckBoxView", "ButtonView", "NumberWidget", "LabelWidget", "ScrollBar" };
    private static final String ROOT = "root";

    private LayoutReader() {
    }

    /** Reads the widget lines up to the root line (left unread). */
    public static Vector readChildren(ScreenPanel screen, DataInputStream in) throws IOException {
        Vector tiles = new Vector();
        Hashtable byId = new Hashtable();
        Vector rowRefs = new Vector();
        Vector barRefs = new Vector();
        Vector stack = new Vector();
        Vector indents = new Vector();
        /* whether each widget of the stack is a template or inside one */
        Vector inTemplate = new Vector();
        String line;
        while (true) {
            in.mark(Integer.MAX_VALUE);
            if ((line = readLine(in)) == null) {
                break;
            }
            String[] tokens = tokenize(line);
            if (tokens.length == 0) {
                continue;
            }
            if (tokens[0].equals(ROOT)) {
                in.reset();
                break;
            }
            int indent = 0;
            while (line.charAt(indent) == ' ' || line.charAt(indent) == '\t') {
                indent++;
            }
            if (tokens.length < 6) {
                throw new IOException("layout line: " + line);
            }
            Tile t = create(tokens[0]);
            t.id = tokens[1].equals("-") ? -1 : parseInt(tokens[1]);
            boolean template = apply(t, tokens, 2, rowRefs, barRefs);
            while (!stack.isEmpty() && ((Integer) indents.lastElement()).intValue() >= indent) {
                stack.removeElementAt(stack.size() - 1);
                indents.removeElementAt(indents.size() - 1);
                inTemplate.removeElementAt(inTemplate.size() - 1);
            }
            if (!stack.isEmpty()) {
                Tile parent = (Tile) stack.lastElement();
                if (!(parent instanceof Cache)) {
                    throw new IOException("layout: " + tokens[0] + " " + tokens[1] + " in a " + parent.getClass().getName());
                }
                if (!template) {
                    ((Cache) parent).addChild(t);
                }
                template |= inTemplate.lastElement() == Boolean.TRUE;
            }
            if (!template) {
                tiles.addElement(t);
            }
            stack.addElement(t);
            indents.addElement(new Integer(indent));
            inTemplate.addElement(template ? Boolean.TRUE : Boolean.FALSE);
            if (t.id >= 0) {
                byId.put(new Integer(t.id), t);
                screen.addChild(t);
            }
        }
        resolve(byId, rowRefs, barRefs);
        return tiles;
    }

    /** Reads the root line and hangs the widgets read without a parent on the root. */
    public static Tile readRoot(ScreenPanel screen, DataInputStream in) throws IOException {
        Cache root = null;
        String line;
        while ((line = readLine(in)) != null) {
            String[] tokens = tokenize(line);
            if (tokens.length == 0) {
                continue;
            }
            if (!tokens[0].equals(ROOT) || tokens.length < 6) {
                throw new IOException("layout root line: " + line);
            }
            Tile t = create(tokens[1]);
            if (!(t instanceof Cache)) {
                throw new IOException("layout root: " + tokens[1]);
            }
            root = (Cache) t;
            Vector rowRefs = new Vector();
            apply(root, tokens, 2, rowRefs, rowRefs);
            if (!rowRefs.isEmpty()) {
                throw new IOException("layout root: row= and target= name other widgets");
            }
            break;
        }
        if (root == null) {
            root = new Cache();
        }
        root.setActive(true);
        root.beginUpdate();
        Tile t;
        for (int i = 0; (t = screen.getChildAt(i)) != null; i++) {
            if (t.container == null) {
                root.addChild(t);
            }
        }
        root.prepare();
        return root;
    }

    /** Sets the row templates, scroll bar targets and first selections named by id. */
    private static void resolve(Hashtable byId, Vector rowRefs, Vector barRefs) throws IOException {
        for (int i = 0; i < rowRefs.size(); i += 2) {
            ListView list = (ListView) rowRefs.elementAt(i);
            list.rowTemplate = lookup(byId, rowRefs.elementAt(i + 1));
        }
        for (int i = 0; i < barRefs.size(); i += 2) {
            Tile target = lookup(byId, barRefs.elementAt(i + 1));
            if (!(target instanceof Cache)) {
                throw new IOException("layout: scroll bar target " + barRefs.elementAt(i + 1));
            }
            ScrollBar bar = (ScrollBar) barRefs.elementAt(i);
            bar.target = (Cache) target;
            bar.target.scrollBar = bar;
        }
        for (Enumeration e = byId.elements(); e.hasMoreElements(); ) {
            Object t = e.nextElement();
            if (t instanceof ListView) {
                ListView list = (ListView) t;
                if (list.size() > 0) {
                    list.select(list.defaultIndex);
                }
            }
        }
    }

    private static Tile lookup(Hashtable byId, Object id) throws IOException {
        Tile t = (Tile) byId.get(id);
        if (t == null) {
            throw new IOException("layout: no widget " + id);
        }
        return t;
    }

    private static Tile create(String kind) throws IOException {
        int k = -1;
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i].equals(kind)) {
                k = i;
            }
        }
        switch (k) {
        case 0:
            return new Tile();
        case 1:
            return new Cache();
        case 2:
            return new ListView();
        case 3:
            return new CounterWidget();
        case 4:
            return new TextView();
        case 5:
            return new CheckBoxView();
        case 6:
            return new ButtonView();
        case 7:
            return new NumberWidget();
        case 8:
            return new LabelWidget();
        case 9:
            return new ScrollBar();
        default:
            throw new IOException("layout: unknown widget " + kind);
        }
    }

    /**
     * Reads the geometry at tokens[from..from+3] and the attributes after it. Row template and
     * scroll bar target ids go to rowRefs and barRefs as (widget, Integer id) pairs. Returns
     * whether the widget is a template.
     */
    private static boolean apply(Tile t, String[] tokens, int from, Vector rowRefs, Vector barRefs) throws IOException {
        t.left = parseInt(tokens[from]);
        t.top = parseInt(tokens[from + 1]);
        t.width = parseInt(tokens[from + 2]);
        t.height = parseInt(tokens[from + 3]);
        boolean template = false;
        String title = null;
        int span = 0;
        int view = 0;
        int icon = -1;
        int rarity = -1;
        int max = 0;
        int value = 0;
        for (int i = from + 4; i < tokens.length; i++) {
            String name = tokens[i];
            String arg = null;
            int eq = name.indexOf('=');
            if (eq >= 0) {
                arg = name.substring(eq + 1);
                name = name.substring(0, eq);
            }
            if (arg == null) {
                if (name.equals("hidden")) {
                    t.visible = false;
                } else if (name.equals("disabled")) {
                    t.enabled = false;
                } else if (name.equals("focused")) {
                    t.focus = true;
                } else if (name.equals("active")) {
                    t.active = true;
                } else if (name.equals("template")) {
                    template = true;
                } else if (name.equals("loop") && t instanceof ListView) {
                    ((ListView) t).looping = true;
                    ((ListView) t).layoutType[3] = 1;
                } else if (name.equals("noselect") && t instanceof ListView) {
                    ((ListView) t).selectable = false;
                } else if (name.equals("checkable") && t instanceof ListView) {
                    ((ListView) t).checkable = true;
                } else if (name.equals("noscroll") && t instanceof ListView) {
                    ((ListView) t).scrollable = false;
                } else if (name.equals("autosize") && t instanceof CheckBoxView) {
                    ((CheckBoxView) t).autoSize = true;
                } else if (name.equals("frame") && t instanceof CheckBoxView) {
                    ((CheckBoxView) t).showBorder = true;
                } else if (name.equals("noframe") && t instanceof CheckBoxView) {
                    ((CheckBoxView) t).framed = false;
                } else {
                    throw new IOException("layout: attribute " + name);
                }
            } else if (name.equals("text")) {
                t.text = arg;
            } else if (name.equals("color")) {
                t.color = parseColor(arg);
            } else if (name.equals("bg")) {
                t.background = parseColor(arg);
            } else if (name.equals("border")) {
                t.border = parseColor(arg);
            } else if (name.equals("flags")) {
                t.flags = parseInt(arg);
            } else if (name.equals("id")) {
                t.id = parseInt(arg);
            } else if (name.equals("group")) {
                t.group = parseInt(arg);
            } else if (name.equals("id")) {
                t.id = parseInt(arg);
            } else if (name.equals("flow") && t instanceof ListView) {
                ((ListView) t).layoutType[0] = arg.equals("grid") ? ListView.KIND_GRID
                        : arg.equals("h") ? ListView.KIND_HORIZONTAL : ListView.KIND_VERTICAL;
            } else if (name.equals("flow") && t instanceof Cache) {
                ((Cache) t).flow = arg.equals("v") ? Cache.FLOW_VERTICAL
                        : arg.equals("h") ? Cache.FLOW_HORIZONTAL : Cache.FLOW_ABSOLUTE;
            } else if (name.equals("gap") && t instanceof Cache) {
                ((Cache) t).gap = parseInt(arg);
            } else if (name.equals("mode") && t instanceof Cache) {
                ((Cache) t).mode = parseInt(arg);
            } else if (name.equals("columns") && t instanceof ListView) {
                ((ListView) t).layoutType[1] = parseInt(arg);
            } else if (name.equals("default") && t instanceof ListView) {
                ((ListView) t).defaultIndex = parseInt(arg);
                ((ListView) t).layoutType[2] = ((ListView) t).defaultIndex;
            } else if (name.equals("row") && t instanceof ListView) {
                ((ListView) t).layoutType[4] = parseInt(arg);
                rowRefs.addElement(t);
                rowRefs.addElement(new Integer(parseInt(arg)));
            } else if (name.equals("title") && t instanceof CounterWidget) {
                title = arg;
            } else if (name.equals("span") && t instanceof CounterWidget) {
                span = parseInt(arg);
            } else if (name.equals("view") && t instanceof CounterWidget) {
                view = parseInt(arg);
            } else if (name.equals("type") && t instanceof CounterWidget) {
                ((CounterWidget) t).setType(parseInt(arg));
            } else if (name.equals("align") && t instanceof TextView) {
                ((TextView) t).align = parseInt(arg);
            } else if (name.equals("icon") && t instanceof TextView) {
                ((TextView) t).setValue(parseInt(arg));
            } else if (name.equals("icon") && t instanceof CheckBoxView) {
                icon = parseInt(arg);
            } else if (name.equals("rarity") && t instanceof CheckBoxView) {
                rarity = parseInt(arg);
            } else if (name.equals("count") && t instanceof CheckBoxView) {
                ((CheckBoxView) t).setCount(parseInt(arg));
            } else if (name.equals("icon") && t instanceof ButtonView) {
                ((ButtonView) t).setIcon(IconRef.load(parseInt(arg), true));
            } else if (name.equals("max") && t instanceof NumberWidget) {
                max = parseInt(arg);
            } else if (name.equals("value") && t instanceof NumberWidget) {
                value = parseInt(arg);
            } else if (name.equals("target") && t instanceof ScrollBar) {
                barRefs.addElement(t);
                barRefs.addElement(new Integer(parseInt(arg)));
            } else {
                throw new IOException("layout: attribute " + name + " on " + t.getClass().getName());
            }
        }
        if (t instanceof CheckBoxView && icon >= 0) {
            ((CheckBoxView) t).setIcon(icon, rarity);
        }
        if (t instanceof NumberWidget) {
            ((NumberWidget) t).setValues(max, value);
        }
        if (t instanceof CounterWidget) {
            CounterWidget c = (CounterWidget) t;
            c.setSpan(span);
            c.setTitle(title);
            c.setViewHeight(view);
            if (c.text != null) {
                c.setText(c.text);
            }
        }
        return template;
    }

    private static int parseInt(String s) throws IOException {
        try {
            if (s.startsWith("0x") || s.startsWith("0X")) {
                return (int) Long.parseLong(s.substring(2), 16);
            }
            if (s.startsWith("-0x")) {
                return -(int) Long.parseLong(s.substring(3), 16);
            }
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new IOException("layout: number " + s);
        }
    }

    private static int parseColor(String s) throws IOException {
        if (s.startsWith("#")) {
            s = s.substring(1);
        } else if (s.startsWith("0x") || s.startsWith("0X")) {
            s = s.substring(2);
        }
        try {
            return (int) Long.parseLong(s, 16) & 0xFFFFFF;
        } catch (NumberFormatException e) {
            throw new IOException("layout: colour " + s);
        }
    }

    /**
     * Splits a line at blanks; a double-quoted part (with \" \\ \n escapes) belongs to its token
     * and loses its quotes. A line starting with # gives no tokens.
     */
    private static String[] tokenize(String line) throws IOException {
        Vector tokens = new Vector();
        StringBuffer token = null;
        boolean quoted = false;
        int len = line.length();
        for (int i = 0; i < len; i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"') {
                    quoted = false;
                } else if (c == '\\' && i + 1 < len) {
                    char e = line.charAt(++i);
                    token.append(e == 'n' ? '\n' : e);
                } else {
                    token.append(c);
                }
            } else if (c == ' ' || c == '\t') {
                if (token != null) {
                    tokens.addElement(token.toString());
                    token = null;
                }
            } else if (c == '#' && token == null && tokens.isEmpty()) {
                return new String[0];
            } else {
                if (token == null) {
                    token = new StringBuffer();
                }
                if (c == '"') {
                    quoted = true;
                } else {
                    token.append(c);
                }
            }
        }
        if (quoted) {
            throw new IOException("layout: unclosed quote: " + line);
        }
        if (token != null) {
            tokens.addElement(token.toString());
        }
        String[] out = new String[tokens.size()];
        tokens.copyInto(out);
        return out;
    }

    /** The next line (UTF-8, without its line end), or null at the end. */
    private static String readLine(DataInputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') {
            if (b != '\r') {
                bytes.write(b);
            }
        }
        if (b < 0 && bytes.size() == 0) {
            return null;
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }
}

package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The map the player walks on (GameState.gameMap): a grid of 24-pixel tiles, the objects on it
 * (other players, NPCs, monsters), the view that follows the player, and the team screen shown
 * over it while one is active.
 *
 * Map file: entry "<mapId>.map" of the map pack (Loader.mapPack), read as big-endian short
 * width, short height, then width * height tile kinds (bytes): 0 ground, 1 blocked, 2 water; then,
 * when the file goes on, the exits: byte n, n x (byte x, byte y, short mapId) of ground tiles that
 * lead to another map. A missing or short file gives an open 40 x 40 map. Tiles are drawn as flat
 * colours (exits in their own), with frame <kind> of "/map/0.png" on top when that image exists.
 */
public final class GameMap
{
    /** Tile size in pixels (GameObject positions are tile * 24). */
    public static final int TILE = 24;
    public static final byte TILE_GROUND = 0;
    public static final byte TILE_BLOCKED = 1;
    public static final byte TILE_WATER = 2;
    /** state bit: the map has been started. */
    public static final byte STATE_STARTED = 8;

    private static final int DEFAULT_SIZE = 40;
    private static final int[] TILE_COLORS = { 0x3A6B35, 0x555555, 0x2A4D8F };
    private static final int EXIT_COLOR = 0x8A4FC0;
    /** GameObject state bit of a walk queued by the auto path (GameObject.FLAG_AUTO_PATH). */
    private static final int AUTO_PATH_BIT = 1;

    /** The main HUD panel (scene 211), kept while the world is shown. */
    private static ScreenPanel mainPanel;
    private static ImageLoader tileSet;

    public final int mapId;
    private int widthTiles = DEFAULT_SIZE;
    private int heightTiles = DEFAULT_SIZE;
    private byte[] tiles;
    /** The exits: x, y and the map id they lead to, three ints each. */
    private int[] exits = new int[0];
    /** The player's tile when last seen (update), packed as y * width + x; -1 before start. */
    private int playerTile = -1;
    private int viewX;
    private int viewY;
    private int state;
    /** The team screen shown over the map, or null. */
    private Team team;
    /** Objects on the map (GameObject), besides the player. */
    private final Vector objects = new Vector();

    public GameMap(int mapId)
    {
        this.mapId = mapId;
    }

    /** Startup: the tile frames shared by every map. */
    public static void loadResources()
    {
        tileSet = ImageLoader.load("/map/", (short) 0);
    }

    public static void attachPanel(ScreenPanel main)
    {
        mainPanel = main;
    }

    /**
     * Facing of a step: 0 down, 1 up, 2 left, 3 right. The longer axis wins; on a tie the
     * horizontal axis wins when horizontalFirst is set, else the vertical one.
     */
    public static byte directionOf(int dx, int dy, boolean horizontalFirst)
    {
        int ax = Math.abs(dx);
        int ay = Math.abs(dy);
        if (ax > ay || (ax == ay && ax != 0 && horizontalFirst))
        {
            return dx < 0 ? (byte) 2 : (byte) 3;
        }
        return dy < 0 ? (byte) 1 : (byte) 0;
    }

    /** Reads the map, centres the view on the player and marks the map started. */
    public final void start()
    {
        readTiles();
        follow(GameState.player);
        this.playerTile = tileOf(GameState.player);
        this.state |= STATE_STARTED;
    }

    private void readTiles()
    {
        this.widthTiles = DEFAULT_SIZE;
        this.heightTiles = DEFAULT_SIZE;
        this.tiles = new byte[DEFAULT_SIZE * DEFAULT_SIZE];
        byte[] data = Loader.mapPack != null ? Loader.mapPack.read(this.mapId + ".map") : null;
        if (data == null)
        {
            return;
        }
        try
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int w = in.readShort();
            int h = in.readShort();
            byte[] kinds = new byte[w * h];
            in.readFully(kinds);
            this.widthTiles = w;
            this.heightTiles = h;
            this.tiles = kinds;
            if (in.available() > 0)
            {
                int[] list = new int[in.readByte() * 3];
                for (int i = 0; i < list.length; i += 3)
                {
                    list[i] = in.readByte();
                    list[i + 1] = in.readByte();
                    list[i + 2] = in.readShort();
                }
                this.exits = list;
            }
        }
        catch (Exception e)
        {
            // A short or bad file keeps the open default map.
        }
    }

    /** Puts the object on the map, in place of an object with the same id. */
    public final void addObject(GameObject obj)
    {
        if (obj == null)
        {
            return;
        }
        GameObject old = findObject(obj.getId());
        if (old != null)
        {
            this.objects.removeElement(old);
        }
        this.objects.addElement(obj);
    }

    /** The object with the id, or null. */
    public final GameObject findObject(int id)
    {
        for (int i = 0; i < this.objects.size(); i++)
        {
            GameObject obj = (GameObject) this.objects.elementAt(i);
            if (obj.getId() == id)
            {
                return obj;
            }
        }
        return null;
    }

    /** The object standing on the tile under the screen point x, y, or null. */
    public final GameObject objectAt(int x, int y)
    {
        int tx = (this.viewX + x) / TILE;
        int ty = (this.viewY + y) / TILE;
        for (int i = this.objects.size() - 1; i >= 0; i--)
        {
            GameObject obj = (GameObject) this.objects.elementAt(i);
            if (obj.getTileX() == tx && obj.getTileY() == ty)
            {
                return obj;
            }
        }
        return null;
    }

    public final boolean hasState(byte bit)
    {
        return (this.state & bit) != 0;
    }

    public final void setTeam(Team t)
    {
        this.team = t;
    }

    public final void clearTeam()
    {
        this.team = null;
    }

    /**
     * The panel to refresh: the grid of the team screen while one is shown (it stays when the map
     * is loaded again, after a battle), else the HUD.
     */
    public final ScreenPanel getPanel()
    {
        Team shown = MainCanvas.getScreen();
        if (shown != null && shown.panel != null)
        {
            return shown.panel;
        }
        return mainPanel;
    }

    /** Per frame: the map objects and the player with their mounts and followers; the view follows the player. */
    public final void update(Player player)
    {
        for (int i = 0; i < this.objects.size(); i++)
        {
            ((GameObject) this.objects.elementAt(i)).updateAll();
        }
        if (player == null)
        {
            return;
        }
        player.updateAll();
        follow(player);
        // a walk that ends on an exit asks for its map (the world update sends the request)
        int tile = tileOf(player);
        if (tile != this.playerTile && player.hasNoPath())
        {
            this.playerTile = tile;
            int target = exitAt(player.getTileX(), player.getTileY());
            if (target != 0)
            {
                GameState.enterScene((short) target);
            }
        }
    }

    private int tileOf(GameObject obj)
    {
        return obj == null ? -1 : obj.getTileY() * this.widthTiles + obj.getTileX();
    }

    /** The map id the exit on the tile leads to, or 0. */
    public final int exitAt(int tx, int ty)
    {
        for (int i = 0; i < this.exits.length; i += 3)
        {
            if (this.exits[i] == tx && this.exits[i + 1] == ty)
            {
                return this.exits[i + 2];
            }
        }
        return 0;
    }

    /** Centres the view on the object, kept inside the map. */
    private void follow(GameObject obj)
    {
        if (obj == null)
        {
            return;
        }
        int maxX = this.widthTiles * TILE - MainCanvas.screenWidth;
        int maxY = this.heightTiles * TILE - MainCanvas.screenHeight;
        this.viewX = clamp(obj.getPosX() + TILE / 2 - MainCanvas.screenWidth / 2, 0, maxX);
        this.viewY = clamp(obj.getPosY() + TILE / 2 - MainCanvas.screenHeight / 2, 0, maxY);
    }

    private static int clamp(int v, int min, int max)
    {
        if (v > max)
        {
            v = max;
        }
        return v < min ? min : v;
    }

    private byte tileAt(int tx, int ty)
    {
        if (tx < 0 || ty < 0 || tx >= this.widthTiles || ty >= this.heightTiles || this.tiles == null)
        {
            return TILE_BLOCKED;
        }
        return this.tiles[ty * this.widthTiles + tx];
    }

    private boolean isWalkable(int tx, int ty)
    {
        return tileAt(tx, ty) == TILE_GROUND;
    }

    /** The tiles in view, then (withObjects) the objects and the player, the lower ones in front. */
    public final void draw(Graphics g, boolean withObjects)
    {
        int firstX = this.viewX / TILE;
        int firstY = this.viewY / TILE;
        int lastX = (this.viewX + MainCanvas.screenWidth) / TILE;
        int lastY = (this.viewY + MainCanvas.screenHeight) / TILE;
        for (int ty = firstY; ty <= lastY; ty++)
        {
            for (int tx = firstX; tx <= lastX; tx++)
            {
                int kind = tileAt(tx, ty);
                int sx = tx * TILE - this.viewX;
                int sy = ty * TILE - this.viewY;
                g.setColor(exitAt(tx, ty) != 0 ? EXIT_COLOR : kind >= 0 && kind < TILE_COLORS.length ? TILE_COLORS[kind] : 0x000000);
                g.fillRect(sx, sy, TILE, TILE);
                g.setColor(0x000000);
                g.drawRect(sx, sy, TILE, TILE);
                if (tileSet != null)
                {
                    tileSet.drawFrame(g, kind, sx, sy, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        if (withObjects)
        {
            Vector shown = new Vector();
            for (int i = 0; i < this.objects.size(); i++)
            {
                insertByY(shown, (GameObject) this.objects.elementAt(i));
            }
            if (GameState.player != null)
            {
                insertByY(shown, GameState.player);
            }
            for (int i = 0; i < shown.size(); i++)
            {
                drawObject(g, (GameObject) shown.elementAt(i));
            }
        }
    }

    private static void insertByY(Vector sorted, GameObject obj)
    {
        int i = sorted.size();
        while (i > 0 && ((GameObject) sorted.elementAt(i - 1)).getPosY() > obj.getPosY())
        {
            i--;
        }
        sorted.insertElementAt(obj, i);
    }

    /** An object at the bottom centre of its tile: its sprite, or a box with its name. */
    private void drawObject(Graphics g, GameObject obj)
    {
        if (obj == null)
        {
            return;
        }
        int x = obj.getPosX() + TILE / 2 - this.viewX;
        int y = obj.getPosY() + TILE - this.viewY;
        IconRef cell = obj.getCell();
        if (cell != null)
        {
            cell.draw(g, x, y);
            return;
        }
        g.setColor(0xFFFF00);
        g.fillRect(x - TILE / 4, y - TILE, TILE / 2, TILE);
        Effects.drawText(g, 0, 0xFFFFFF, obj.getName(), x, y - TILE, Graphics.BOTTOM | Graphics.HCENTER);
    }

    /** Map overview in the top right corner: two pixels per tile, the player as a white dot. */
    public final void drawOverview(Graphics g)
    {
        int scale = 2;
        int w = Math.min(this.widthTiles, 60);
        int h = Math.min(this.heightTiles, 60);
        int left = MainCanvas.screenWidth - w * scale - 2;
        int top = 2;
        g.setColor(0x000000);
        g.fillRect(left - 1, top - 1, w * scale + 2, h * scale + 2);
        for (int ty = 0; ty < h; ty++)
        {
            for (int tx = 0; tx < w; tx++)
            {
                int kind = tileAt(tx, ty);
                g.setColor(exitAt(tx, ty) != 0 ? EXIT_COLOR : kind >= 0 && kind < TILE_COLORS.length ? TILE_COLORS[kind] : 0x000000);
                g.fillRect(left + tx * scale, top + ty * scale, scale, scale);
            }
        }
        Player player = GameState.player;
        if (player != null && player.getTileX() < w && player.getTileY() < h)
        {
            g.setColor(0xFFFFFF);
            g.fillRect(left + player.getTileX() * scale - 1, top + player.getTileY() * scale - 1, scale + 2, scale + 2);
        }
    }

    /**
     * Walks obj from one tile to another: finds the shortest path over ground tiles (breadth
     * first) and queues it as moves of speed pixels each (a tile takes 24 / speed moves). The
     * walk is marked as an auto path, which the object clears when the queue runs out. No path,
     * no walk.
     */
    public final void moveTo(GameObject obj, int fromX, int fromY, int toX, int toY, int speed)
    {
        if (obj == null || speed <= 0 || (fromX == toX && fromY == toY))
        {
            return;
        }
        int size = this.widthTiles * this.heightTiles;
        if (this.tiles == null || !isWalkable(toX, toY) || fromX < 0 || fromY < 0 || fromX >= this.widthTiles
                || fromY >= this.heightTiles)
        {
            return;
        }
        int[] from = new int[size];
        for (int i = 0; i < size; i++)
        {
            from[i] = -1;
        }
        int start = fromY * this.widthTiles + fromX;
        int goal = toY * this.widthTiles + toX;
        int[] queue = new int[size];
        int head = 0;
        int tail = 0;
        queue[tail++] = start;
        from[start] = start;
        int[] dx = { 0, 0, -1, 1 };
        int[] dy = { 1, -1, 0, 0 };
        while (head < tail && from[goal] < 0)
        {
            int at = queue[head++];
            int ax = at % this.widthTiles;
            int ay = at / this.widthTiles;
            for (int d = 0; d < 4; d++)
            {
                int nx = ax + dx[d];
                int ny = ay + dy[d];
                if (!isWalkable(nx, ny))
                {
                    continue;
                }
                int next = ny * this.widthTiles + nx;
                if (from[next] < 0)
                {
                    from[next] = at;
                    queue[tail++] = next;
                }
            }
        }
        if (from[goal] < 0)
        {
            return;
        }
        Vector path = new Vector();
        for (int at = goal; at != start; at = from[at])
        {
            path.insertElementAt(new Integer(at), 0);
        }
        int prev = start;
        for (int i = 0; i < path.size(); i++)
        {
            int at = ((Integer) path.elementAt(i)).intValue();
            queueTile(obj, at % this.widthTiles - prev % this.widthTiles, at / this.widthTiles - prev / this.widthTiles, speed);
            prev = at;
        }
        obj.setStateBit(true, AUTO_PATH_BIT);
    }

    /** Queues the moves of one tile in the direction dx, dy (each -1, 0 or 1), speed pixels each. */
    private static void queueTile(GameObject obj, int dx, int dy, int speed)
    {
        for (int s = Math.max(1, TILE / speed); s > 0; s--)
        {
            obj.addPath(Event.createMove(obj.getId(), dx * speed, dy * speed, obj.getKind()));
        }
    }

    /**
     * A walk of one tile by a direction key: obj faces dir (0 down, 1 up, 2 left, 3 right) and
     * its moves to the next tile are queued, unless that tile blocks (not ground, or off the
     * map). False when blocked.
     */
    public final boolean step(GameObject obj, byte dir, int speed)
    {
        int dx = dir == 2 ? -1 : dir == 3 ? 1 : 0;
        int dy = dir == 1 ? -1 : dir == 0 ? 1 : 0;
        obj.setDirection(dir);
        if (!isWalkable(obj.getTileX() + dx, obj.getTileY() + dy))
        {
            return false;
        }
        queueTile(obj, dx, dy, speed);
        return true;
    }

    /** A tap on the map at screen point x, y: obj walks there by the auto path (moveTo). */
    public final void walkTo(GameObject obj, int x, int y)
    {
        moveTo(obj, obj.getTileX(), obj.getTileY(), (this.viewX + x) / TILE, (this.viewY + y) / TILE, 6);
    }
}

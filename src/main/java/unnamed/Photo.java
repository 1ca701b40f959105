/*
 * Models one photo record with its counters and image bytes, and holds the static routines that
 * list, download, upload, rate, vote on and comment on photos. Photo lists, comment lists and
 * image transfers go through sendPhotoRequest, which posts an HTTP request to the /photo endpoint
 * and keeps pumping NetClient in a loop for up to 90 seconds until the reply arrives. Counters,
 * search, votes, invites and favorites use NetClient.send and NetClient.receive packets instead.
 * Bit 1 of voteMask marks a photo whose image bytes are already loaded, either inline with a list
 * or through fetchPhotoData, which then skips the download. Menu and action handlers turn numeric
 * action codes into these requests and then signal the owning ScreenPanel through notifyHandler.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class Photo {
    /**
     * Filled from the list reply in parsePhotos. authorOf returns it only while errorCode is 0,
     * and getInfoText prints it in the date slot of its text.
     */
    private String author;
    /**
     * likes, dislikes, greetings and comments start from the four unsigned shorts that
     * loadCollection reads. Afterwards they change only by local increments or decrements after a
     * successful send, not by a fresh reply.
     */
    private int likes;
    private int dislikes;
    private int greetings;
    private int comments;
    /**
     * Server id of the photo, read in parsePhotos and sent in the rate and fetch packets.
     */
    public int ownerId;
    /**
     * Defaults to 2 until setData replaces it. fetchImage passes it to the upload packet together
     * with the data length.
     */
    public byte kind = 2;
    /**
     * Read per photo from the list reply. Zero means the entry is usable; any other value makes
     * isOk false.
     */
    private byte errorCode;
    private byte[] imageData;
    /**
     * Bit flags set through ListUtil.setBit. Mask 1 is set whenever image bytes are stored and
     * decoded, and fetchPhotoData tests it with ListUtil.hasBit to avoid downloading again.
     */
    private int voteMask;
    public Image image;
    /**
     * Stored by initCamera before its support checks run, so it keeps the requested value even
     * when initCamera returns false.
     */
    public static byte cameraType;
    public static boolean enabled = true;

    /**
     * Six labels for the sort menu. Their positions 0 to 5 match the Integer values that
     * showSortMenu pairs with them, which are the option numbers handleMenuAction switches on.
     */
    private static String[] menuItems;

    static {
        menuItems = new String[]{
            StringTable.getString(4),
            "\u041F\u043E\u0438\u0441\u043A \u043F\u043E ID",
            "\u041F\u0440\u043E\u0441\u043C\u043E\u0442\u0440 \u0440\u0435\u043A\u043E\u043C\u0435\u043D\u0434\u0443\u0435\u043C\u044B\u0445",
            "\u041F\u043E\u0441\u043C\u043E\u0442\u0440\u0438\u0442\u0435 \u043A\u0440\u0430\u0441\u0438\u0432\u044B\u0439",
            "\u041F\u043E\u0441\u043C\u043E\u0442\u0440\u0438\u0442\u0435 \u043D\u0430 \u043F\u0430\u0440\u043D\u044F",
            "\u041F\u0440\u043E\u0441\u043C\u043E\u0442\u0440\u0435\u0442\u044C \u0432\u0441\u0435"
        };
    }

    public final boolean isOk() {
        if (errorCode == 0) {
            return true;
        }
        return false;
    }

    /**
     * Delegates to ListUtil.setBit with the flag, the mask and the current mask, and stores what
     * it returns.
     */
    private void updateVoteMask(boolean flag, int mask) {
        voteMask = ListUtil.setBit(flag, mask, voteMask);
    }

    /**
     * Replaces the image bytes and decodes them at once, so image always matches imageData. The
     * flag argument is not read.
     */
    public final void setData(byte kind, byte[] data, boolean flag) {
        this.kind = kind;
        this.imageData = data;
        decodeImage();
    }

    /**
     * Rebuilds image from the current imageData through Localizer.createImage. Every path that
     * stores new bytes calls this right after.
     */
    private void decodeImage() {
        image = Localizer.createImage(imageData, null);
    }

    /**
     * Null data counts as 0 bytes, so callers can ask before any image is loaded.
     */
    public final int getDataSize() {
        if (imageData == null) {
            return 0;
        }
        return imageData.length;
    }

    /**
     * A null photo yields an empty string, and a photo with a nonzero errorCode yields a fixed
     * error text in place of its author.
     */
    public static String authorOf(Photo photo) {
        if (photo == null) {
            return "";
        }
        if (!photo.isOk()) {
            return "\u041E\u0448\u0438\u0431\u043A\u0430 \u0441\u0435\u0442\u0438";
        }
        return photo.author;
    }

    /**
     * Formats two values into the template, the author padded with four spaces and the size in
     * kilobytes with one decimal. For 2560 bytes that is 2560/1024 = 2 and 512*10/1024 = 5, giving
     * "2.5K". Unlike getDataSize this reads imageData.length directly, so it needs image bytes to
     * be present.
     */
    public final String getInfoText() {
        String text = Localizer.format(
            "\u0414\u0430\u0442\u0430 \u0441\u043E\u0437\u0434\u0430\u043D\u0438\u044F:%U \u0420\u0430\u0437\u043C\u0435\u0440:%U",
            new String[]{author + "    ",
                (imageData.length / 1024) + "." + (imageData.length % 1024 * 10 / 1024) + "K"});
        return text;
    }

    /**
     * Sends a packet over HTTP rather than the socket path and returns the server's reply packet,
     * or null on a busy worker, a timeout or any status other than 200. The player id and session
     * key go in the query string, and the packet's signature is added as D only when
     * NetClient.sign returns one. The call blocks until it finishes, with NetClient.busy set the
     * whole time.
     */
    public static Packet sendPhotoRequest(Packet packet, byte[] data) {
        String url = "http://" + NetClient.host + ":28080"
            + "/photo?" + "P=" + GameState.playerId + "&S=" + GameState.sessionKey;
        String sign;
        if ((sign = NetClient.sign(packet, false)) != null) {
            url += "&D=" + sign;
        }
        HttpRequest httpRequest;
        HttpRequest httpRequest2 = httpRequest = new HttpRequest(url);
        byte[] array = data;
        HttpRequest httpRequest3 = httpRequest2;
        // Without data the request is configured with false; with data the bytes become the body
        // first and it is configured with true. Both use the same second argument, 2.
        if (array == null) {
            httpRequest3.configure(false, 2);
        } else {
            httpRequest3.body = array;
            httpRequest3.configure(true, 2);
        }
        NetClient.busy = true;
        NetClient.lastRequestTime = System.currentTimeMillis();
        // One 90 second budget covers both waiting for the worker and waiting for the reply, so
        // time spent queueing shortens the time left for the response.
        long deadline = NetClient.lastRequestTime + 90000L;
        boolean queued;
        // the exchange NetClient.update posted (its keep-alive) may still hold the worker: its reply comes first
        while (!(queued = ConnectionWorker.enqueue(httpRequest)) && NetClient.activeRequest != null
            && System.currentTimeMillis() < deadline) {
            ListUtil.sleep(50L);
            NetClient.poll();
        }
        if (!queued) {
            // On a queue failure the busy flag and status text are reset before returning null,
            // the same cleanup the success path does below.
            ScreenFactory.showMessage("\u0421\u0435\u0442\u044C \u0437\u0430\u043D\u044F\u0442\u0430, "
                + "\u043F\u043E\u043F\u0440\u043E\u0431\u0443\u0439\u0442\u0435 "
                + "\u0435\u0449\u0435 \u0440\u0430\u0437!");
            NetClient.busy = false;
            NetClient.statusText = "\u041F\u043E\u0436\u0430\u043B\u0443\u0439\u0441\u0442\u0430, "
                + "\u043F\u043E\u0434\u043E\u0436\u0434\u0438\u0442\u0435 ...";
            return null;
        }
        // wait up to 90 seconds for the request to finish
        while (System.currentTimeMillis() < deadline) {
            NetClient.pump();
            NetClient.poll();
            // State 4 ends the wait early. Otherwise the loop runs until the deadline, repainting
            // the canvas and sleeping 50 ms each round so the screen stays live.
            if (httpRequest.hasState(4)) {
                break;
            }
            MainCanvas.instance.repaintNow();
            ListUtil.sleep(50L);
        }
        NetClient.busy = false;
        NetClient.statusText = "\u041F\u043E\u0436\u0430\u043B\u0443\u0439\u0441\u0442\u0430, "
            + "\u043F\u043E\u0434\u043E\u0436\u0434\u0438\u0442\u0435 ...";
        // A timeout and an error reply are treated the same way: only status 200 hands back the
        // response packet.
        if (httpRequest.statusCode != 200) {
            return null;
        }
        return httpRequest.getResponse();
    }

    /**
     * Uploads the stored image bytes and reports success with a dialog. Returns false with no
     * data, no reply, a negative result byte (its server message is shown), or any exception while
     * reading the reply.
     */
    public final boolean fetchImage() {
        try {
            if (imageData == null) {
                return false;
            }
            Packet packet;
            Packet sendPhotoRequest;
            if ((sendPhotoRequest = sendPhotoRequest(
                    packet = NetClient.newUploadPacket(kind, imageData.length),
                    imageData)) == null) {
                return false;
            }
            byte code;
            if ((code = sendPhotoRequest.readByte()) < 0) {
                ScreenPanel.openDialog(sendPhotoRequest.readString());
                return false;
            }
            ScreenPanel.openWarnDialog("\u0424\u043E\u0442\u043E\u0433\u0440\u0430\u0444\u0438\u0438, "
                + "\u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043D\u043D\u044B\u0435 \u0443\u0441\u043F\u0435\u0448\u043D\u043E!");
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Requires Platform.isReady and a non-null photo. It only sends the rate packet for ownerId
     * and returns whether NetClient.send succeeded, without reading a reply.
     */
    private static boolean sendRate(Photo photo) {
        if (!Platform.isReady()) {
            return false;
        }
        if (photo == null) {
            return false;
        }
        try {
            Packet packet;
            if (NetClient.send(packet = NetClient.newRatePacket(photo.ownerId))) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Builds a navigator for the object's photos. First it reads the four counters by packet, then
     * it loads the list over HTTP through parsePhotos. The counter-carrying Photo becomes the
     * navigator's page change listener.
     */
    public static PageNavigator loadCollection(GameObject gameObject) {
        if (gameObject == null) {
            return null;
        }
        PageNavigator navigator;
        (navigator = new PageNavigator(null)).setSource(gameObject);
        Packet packet;
        if (!NetClient.send(packet = NetClient.newAuthorPacket(gameObject.getId()))) {
            return null;
        }
        Packet receive;
        if ((receive = NetClient.receive()) == null) {
            return null;
        }
        Photo photo = new Photo();
        // Each short is masked with 65535 so it reads as unsigned. A raw value of -1 becomes 65535
        // instead of a negative count.
        photo.likes = receive.readShort() & 65535;
        photo.dislikes = receive.readShort() & 65535;
        photo.greetings = receive.readShort() & 65535;
        photo.comments = receive.readShort() & 65535;
        navigator.setPageChangeListener(photo);
        // parsePhotos may return null on a failed request. The navigator is still returned in that
        // case, with null data.
        navigator.data = parsePhotos(gameObject, true);
        return navigator;
    }

    /**
     * Fetches the list for the current player with the second flag false, where loadCollection
     * passes true.
     */
    public static Vector loadRecommended() {
        return parsePhotos(GameState.player, false);
    }

    /**
     * Reply layout: a count byte, then per photo an int owner id, a byte error code and an author
     * string, then a boolean that says whether image bytes for the first photo follow. A count of
     * zero or below gives an empty Vector, not null, and then the boolean is not read. Because the
     * count is a signed byte, one reply holds at most 127 photos.
     */
    private static final Vector parsePhotos(GameObject gameObject, boolean b) {
        if (gameObject == null) {
            return null;
        }
        try {
            Packet packet;
            Packet sendPhotoRequest;
            if ((sendPhotoRequest = sendPhotoRequest(
                    packet = NetClient.newListPacket(gameObject.getId(), b),
                    null)) == null) {
                return null;
            }
            Vector vector = new Vector();
            byte code;
            if ((code = sendPhotoRequest.readByte()) > 0) {
                for (int i = 0; i < code; ++i) {
                    Photo photo = new Photo();
                    photo.ownerId = sendPhotoRequest.readInt();
                    photo.errorCode = sendPhotoRequest.readByte();
                    photo.author = sendPhotoRequest.readString();
                    vector.addElement(photo);
                }
                // the first photo's image may come along with the list
                if (sendPhotoRequest.readBoolean()) {
                    final Photo photo = (Photo) vector.elementAt(0);
                    photo.imageData = sendPhotoRequest.readBytes();
                    photo.decodeImage();
                    // Marks the first photo's image as loaded, so a later fetchPhotoData on it
                    // returns true without another request.
                    photo.updateVoteMask(true, 1);
                }
            }
            return vector;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns true straight away when mask bit 1 shows the image is already loaded. Otherwise it
     * downloads the bytes for ownerId, decodes them and sets the bit. A negative result byte shows
     * the server's message in a warning dialog and returns false.
     */
    public static boolean fetchPhotoData(Photo photo) {
        if (photo == null) {
            return false;
        }
        try {
            int n = 1;
            if (ListUtil.hasBit(1,
                    photo.voteMask)) {
                return true;
            }
            Packet packet;
            Packet sendPhotoRequest;
            if ((sendPhotoRequest = sendPhotoRequest(
                    packet = NetClient.newFetchPacket(photo.ownerId),
                    null)) == null) {
                return false;
            }
            byte code;
            if ((code = sendPhotoRequest.readByte()) < 0) {
                ScreenPanel.openWarnDialog(sendPhotoRequest.readString());
                return false;
            }
            photo.imageData = sendPhotoRequest.readBytes();
            photo.decodeImage();
            photo.updateVoteMask(true, 1);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Forwards all five arguments to the search packet. It returns the found objects and the
     * result code as a two-element array, or null on a send, receive or negative-code failure.
     */
    public static Object[] searchPhotos(int n, String s, int n2,
            int n3, byte b) {
        Packet packet;
        if (!NetClient.send(packet = NetClient.newSearchPacket(
                n, s, n2, n3, b))) {
            return null;
        }
        Packet receive;
        if ((receive = NetClient.receive()) == null) {
            return null;
        }
        byte code;
        if ((code = receive.readByte()) < 0) {
            ScreenPanel.openDialog(receive.readString());
            return null;
        }
        // A zero code shows a notice dialog, but parsing still goes on, so the caller gets the
        // list, usually empty, together with code 0.
        if (code == 0) {
            ScreenPanel.openNamedDialog(StringTable.getString(15),
                "\u0414\u0430\u043D\u043D\u044B\u0435 \u043D\u0435 "
                + "\u0441\u043E\u043E\u0442\u0432\u0435\u0442\u0441\u0442\u0432\u0443\u044E\u0442 \u0443\u0441\u043B\u043E\u0432\u0438\u044F\u043C");
        }
        short n4 = receive.readShort();
        Vector vector = new Vector();
        for (int i = 0; i < n4; ++i) {
            GameObject gameObject;
            GameObject gameObject2 = gameObject = new GameObject((byte) 3);
            int id = receive.readInt();
            String name = receive.readString();
            byte b2;
            // The tier byte is present only when effect 1 or 2 is set in the mask just read.
            // Reading it in any other case would shift every later field in the reply.
            gameObject.setEffectMask(b2 = receive.readByte());
            if (gameObject2.hasEffect(1)
                    || gameObject2.hasEffect(2)) {
                byte b3;
                gameObject2.setTier(b3 = receive.readByte());
            }
            gameObject2.setId(id);
            gameObject2.setName(name);
            vector.addElement(gameObject2);
        }
        return new Object[]{vector, new Integer(code)};
    }

    /**
     * Opens the six-entry sort menu as panel type 46, handled by ActionHandler. It does nothing
     * when navigator is null.
     */
    public static void showSortMenu(final PageNavigator navigator, final ScreenPanel screenPanel) {
        if (navigator == null) {
            return;
        }
        new Vector();
        Vector vector;
        (vector = new Vector()).addElement(new Integer(0));
        vector.addElement(new Integer(1));
        vector.addElement(new Integer(2));
        vector.addElement(new Integer(3));
        vector.addElement(new Integer(4));
        vector.addElement(new Integer(5));
        int n;
        // Makes the menu 20 pixels wider than its widest label.
        int measureWidth = n = Localizer.maxWidth(Photo.menuItems) + 20;
        ScreenPanel.createSimple(
            Photo.menuItems, vector, measureWidth, ActionHandler.getInstance(), (short) 46, screenPanel);
    }

    /**
     * Applies a sort menu choice to the navigator and reloads from the first page. Option 1 asks
     * for input, options 2 to 5 set requestType to 3, 2, 1 and -1, and option 0 or any other value
     * changes nothing.
     */
    public static void handleMenuAction(final PageNavigator navigator, final ScreenPanel screenPanel, final int n) {
        if (navigator == null || screenPanel == null) {
            return;
        }
        switch (n) {
            case 1: {
                PageNavigator pageNavigator = navigator;
                Calculator calculator;
                Packet submit;
                if (navigator == null) {
                    return;
                }
                // A null result from Calculator.submit leaves the navigator untouched. Otherwise
                // its int becomes recordCount, its string becomes the navigator data, and
                // requestType is reset to -1.
                if ((submit = Calculator.submit(calculator = Calculator.create())) == null) {
                    return;
                }
                pageNavigator.recordCount = submit.readInt();
                pageNavigator.requestType = -1;
                pageNavigator.data = submit.readString();
                navigator.goToFirstPage();
                break;
            }
            case 2: {
                navigator.recordCount = clampState(navigator.recordCount);
                navigator.requestType = 3;
                navigator.goToFirstPage();
                break;
            }
            case 3: {
                navigator.recordCount = clampState(navigator.recordCount);
                navigator.requestType = 2;
                navigator.goToFirstPage();
                break;
            }
            case 4: {
                navigator.recordCount = clampState(navigator.recordCount);
                navigator.requestType = 1;
                navigator.goToFirstPage();
                break;
            }
            case 5: {
                navigator.recordCount = clampState(navigator.recordCount);
                navigator.requestType = -1;
                navigator.goToFirstPage();
                break;
            }
        }
    }

    /**
     * Maps values 1 and 2 to 0 and passes every other value through. For example, recordCount 2
     * becomes 0 while 3 stays 3, before the new requestType is set.
     */
    private static int clampState(int n) {
        if (n == 1 || n == 2) {
            n = 0;
        }
        return n;
    }

    /**
     * Codes 8407, 8408 and 8409 set recordCount to 0, 3 and 4 with requestType -1. The page
     * reloads only if either value actually changed, so repeating the current filter, or an
     * unknown code, does not refetch.
     */
    public static void setFilter(final ScreenPanel screenPanel, final int n) {
        if (screenPanel == null) {
            return;
        }
        PageNavigator pageNavigator;
        if ((pageNavigator = screenPanel.getNavigator()) == null) {
            return;
        }
        int previousMode = pageNavigator.recordCount;
        int previousType = pageNavigator.requestType;
        switch (n) {
            case 8407: {
                pageNavigator.recordCount = 0;
                pageNavigator.requestType = -1;
                break;
            }
            case 8408: {
                pageNavigator.recordCount = 3;
                pageNavigator.requestType = -1;
                break;
            }
            case 8409: {
                pageNavigator.recordCount = 4;
                pageNavigator.requestType = -1;
                break;
            }
        }
        if (pageNavigator.recordCount != previousMode || pageNavigator.requestType != previousType) {
            pageNavigator.goToFirstPage();
        }
    }

    /**
     * Checks device support first and then tries Calculator.open, showing a warning and returning
     * false when either fails.
     */
    public static boolean initCamera(final byte cameraType) {
        Photo.cameraType = cameraType;
        if (!ListUtil.isCameraSupported()) {
            ScreenPanel.openWarnDialog("Ваш телефон не поддерживает камеру!");
            return false;
        }
        Calculator camera;
        if ((camera = Calculator.open()) == null) {
            ScreenPanel.openWarnDialog("Инициализации камеры не удалось!");
            return false;
        }
        return true;
    }

    /**
     * Loads one page of comments for the object. n and n2 are passed through to the comments
     * packet, and the leading int is returned next to the list, or its negative value brings up
     * the server message and null.
     */
    public static Object[] loadComments(final GameObject gameObject, final int n, final int n2) {
        if (gameObject == null) {
            return null;
        }
        Packet packet;
        Packet sendPhotoRequest;
        if ((sendPhotoRequest = sendPhotoRequest(
                packet = NetClient.newCommentsPacket(
                    gameObject.getId(), n, n2),
                null)) == null) {
            return null;
        }
        int n3;
        if ((n3 = sendPhotoRequest.readInt()) < 0) {
            ScreenPanel.openDialog(sendPhotoRequest.readString());
            return null;
        }
        short n4 = sendPhotoRequest.readShort();
        Vector vector = new Vector();
        // Each comment is read as name, label, key, a flag and an id, in that order. The flag is
        // stored as state bit 1048576, and the key is what deleteComment later sends.
        for (int i = 0; i < n4; ++i) {
            String string = sendPhotoRequest.readString();
            String string2 = sendPhotoRequest.readString();
            String string3 = sendPhotoRequest.readString();
            boolean rankFlag = (boolean) sendPhotoRequest.readBoolean();
            int id = sendPhotoRequest.readInt();
            GameObject gameObject2;
            GameObject gameObject3 = gameObject2 = new GameObject((byte) 3);
            gameObject3.setName(string);
            gameObject3.setLabel(string2);
            gameObject3.setKey(string3);
            gameObject3.setStateBit(rankFlag, 1048576);
            gameObject3.setId(id);
            vector.addElement(gameObject3);
        }
        return new Object[]{vector, new Integer(n3)};
    }

    /**
     * Dispatches photo-screen action codes. Only code 11029 can return false, when rating fails;
     * every other path returns true, including codes it does not recognize.
     */
    public static boolean handleAction(final ScreenPanel screenPanel, final int n, final Photo photo, final GameObject gameObject) {
        switch (n) {
            case 11029: {
                boolean rated;
                // After a successful rate the photo is removed as a listener from the navigator of
                // this panel and of its parent, and each of the two panels gets notification 50.
                if ((rated = sendRate(photo)) && screenPanel != null) {
                    ScreenPanel screenPanel2;
                    PageNavigator pageNavigator;
                    if ((pageNavigator = screenPanel.getNavigator()) != null) {
                        PageNavigator pageNavigator2 = pageNavigator;
                        pageNavigator2.removeListener(photo);
                    }
                    screenPanel.notifyHandler(50);
                    if ((screenPanel2 = screenPanel.getParent()) != null) {
                        if (screenPanel2.getNavigator() != null) {
                            PageNavigator pageNavigator3 = screenPanel2.getNavigator();
                            pageNavigator3.removeListener(photo);
                        }
                        screenPanel.getParent().notifyHandler(50);
                    }
                }
                return rated;
            }
            case 11030: {
                MenuScreens.showReviewMenu(photo, gameObject, screenPanel);
                break;
            }
            case 11031: {
                voteOnPhoto(true, gameObject, photo, screenPanel);
                break;
            }
            case 11032: {
                voteOnPhoto(false, gameObject, photo, screenPanel);
                break;
            }
            case 11033: {
                if (gameObject == null) {
                    return true;
                }
                String s = "Будь сказать друг другу?";
                String s2 = "Быть";
                String s3 = "Нет";
                // The send flag is true only when the dialog returns 10. The invite is sent
                // whichever button is chosen.
                boolean b = (short) ScreenPanel.runDialog("Давка", s, s2, s3, 6) == 10;
                Packet packet;
                if (NetClient.send(packet = NetClient.newInvitePacket(gameObject.getId(), b))) {
                    Player player;
                    // Only after a successful send does it record the object's name as the
                    // player's pendingName and count one more greeting locally.
                    if ((player = GameState.player) != null) {
                        player.pendingName = gameObject.getName();
                    }
                    if (photo != null) {
                        ++photo.greetings;
                    }
                    if (screenPanel != null) {
                        screenPanel.notifyHandler(115);
                    }
                }
                return true;
            }
            case 11034: {
                if (gameObject == null) {
                    return true;
                }
                Calculator calculator;
                Packet submit;
                if ((submit = Calculator.submit(calculator = Calculator.prompt(
                        27, "Вводить", "Комментарий", "", 50, 0))) == null) {
                    // A cancelled prompt gives a null submit, and then nothing is sent.
                    return true;
                }
                String s5 = submit.readString();
                boolean b2;
                Packet packet2;
                if (b2 = NetClient.send(packet2 = NetClient.newCommentPacket(
                        gameObject.getId(), s5))) {
                    Photo photo4 = photo;
                    if (photo != null) {
                        Photo photo5 = photo4;
                        ++photo4.comments;
                    }
                    if (screenPanel != null) {
                        screenPanel.notifyHandler(115);
                    }
                }
                return true;
            }
            case 11035:
                ScreenPanel.openCommentDialog(gameObject, screenPanel);
                break;
            case 11300: {
                if (gameObject == null) {
                    return true;
                }
                String s9 = StringTable.getString(210);
                // Bit 1048576, set from the comment's flag in loadComments, decides whether string
                // 209 or 210 is used, both in the title and as the second menu entry.
                if (gameObject.hasStateBit(1048576)) {
                    s9 = StringTable.getString(209);
                }
                String s8 = "\u0412\u044b \u043c\u043e\u0436\u0435\u0442\u0435 \u0432\u044b\u0431\u0440\u0430\u0442\u044c /cff0000\u0423\u0434\u0430\u043b\u0438\u0442\u044c/\u0440 \u0438\u043b\u0438/cff0000%U/\u0440 \u044d\u0442\u043e\u0442 \u043a\u043e\u043c\u043c\u0435\u043d\u0442\u0430\u0440\u0438\u0439: \u0418\u043c\u044f \u0438\u0433\u0440\u043e\u043a\u0430:%U";
                Vector vector;
                (vector = new Vector()).addElement(StringTable.getString(4));
                if (gameObject.hasStateBit(1048576)) {
                    vector.addElement(StringTable.getString(209));
                } else {
                    vector.addElement(StringTable.getString(210));
                }
                vector.addElement(StringTable.getString(52));
                // The panel of type 42 receives the comment object and the photo as its context,
                // so its handler can act on both.
                ScreenPanel.createTitledStyled(
                    Localizer.format(s8, new String[]{s9, gameObject.getName()}),
                    ListUtil.toStringArray(vector),
                    new Object[]{gameObject, photo}, ActionHandler.getInstance(),
                    (byte) 42, screenPanel);
                return true;
            }
        }
        return true;
    }

    /**
     * Sends packet 11068 with the object's id. Nothing is sent unless both arguments are non-null,
     * and the panel gets notification 115 only when the send succeeds.
     */
    public static void addToFavorites(final GameObject gameObject, final ScreenPanel screenPanel) {
        if (screenPanel == null) {
            return;
        }
        if (gameObject == null) {
            return;
        }
        Packet packet;
        (packet = new Packet(11068)).write(gameObject.getId());
        if (!NetClient.send(packet)) {
            return;
        }
        if (screenPanel != null) {
            screenPanel.notifyHandler(115);
        }
    }

    /**
     * Mirror of addToFavorites using packet 11069, with the same null checks and notification.
     */
    public static void removeFromFavorites(final GameObject gameObject, final ScreenPanel screenPanel) {
        if (screenPanel == null) {
            return;
        }
        if (gameObject == null) {
            return;
        }
        Packet packet;
        (packet = new Packet(11069)).write(gameObject.getId());
        if (!NetClient.send(packet)) {
            return;
        }
        if (screenPanel != null) {
            screenPanel.notifyHandler(115);
        }
    }

    /**
     * Deletes a comment by the key that loadComments stored. A confirmation dialog appears only
     * while the panel has flag 2048, and a dialog result of 20 cancels.
     */
    public static void deleteComment(final GameObject gameObject, final Photo photo, final ScreenPanel screenPanel) {
        if (screenPanel == null) {
            return;
        }
        if (gameObject == null) {
            return;
        }
        boolean hasFlag;
        if (hasFlag = (boolean) screenPanel.hasFlag(2048)) {
            short runDialog;
            if ((runDialog = ScreenPanel.showDialogTyped(
                    "Удалить комментарий",
                    "Вы уверены, что хотите удалить этот комментарий?", 3)) == 20) {
                return;
            }
        }

        Packet packet;
        (packet = new Packet(11052)).write(gameObject.getKey());
        if (!NetClient.send(packet)) {
            return;
        }
        // Clears flag 2048 after a successful delete, so a later delete on this panel asks for no
        // confirmation unless the flag is set again.
        screenPanel.setFlag(false, 2048);
        if (photo != null) {
            Photo photo2 = photo;
            --photo2.comments;
        }
        if (screenPanel != null) {
            screenPanel.notifyHandler(115);
        }
    }

    /**
     * Sends vote value 1 for a like and 2 for a dislike. The local counter goes up only after a
     * reply packet arrives, although the reply's contents are not read.
     */
    private static void voteOnPhoto(final boolean b, final GameObject gameObject, final Photo photo, final ScreenPanel screenPanel) {
        if (gameObject == null) {
            return;
        }
        Packet packet;
        if (!NetClient.send(packet = NetClient.newVotePacket(
                gameObject.getId(), b ? ((byte) 1) : ((byte) 2)))) {
            return;
        }
        Packet receive;
        if ((receive = NetClient.receive()) == null) {
            return;
        }
        if (photo != null) {
            if (b) {
                Photo photo2;
                int likes;
                Photo photo3 = photo2 = photo;
                Photo photo4;
                photo2.likes = (likes = (photo4 = photo2).likes + 1);
            } else {
                Photo photo5;
                int dislikes;
                Photo photo6 = photo5 = photo;
                Photo photo7;
                photo5.dislikes = (dislikes = (photo7 = photo5).dislikes + 1);
            }
        }
        if (screenPanel != null) {
            screenPanel.notifyHandler(115);
        }
    }

    public final int getLikes() {
        return likes;
    }

    public final int getDislikes() {
        return dislikes;
    }

    public final int getGreetings() {
        return greetings;
    }

    public final int getComments() {
        return comments;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public final byte[] getImageData() {
        return imageData;
    }
}

package unnamed;

import com.hz.GameMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * The native text input: an LCDUI form with one or more text fields that reads a name, an
 * amount, a password or a comment. submit shows it in place of the game canvas and keeps the game
 * running until OK or Cancel, then hands the entered values back as a Packet, read in field order
 * (text fields as String, number fields as int or short). openFor shows a form without waiting:
 * once it is answered, update applies the values itself (the role name, a position, a quantity to
 * sell, the captcha answer...). While a form is up, current is set: MainCanvas then stops
 * repainting, clears its keys and calls update each frame.
 */
public final class Calculator implements CommandListener
{
    /** The form on screen; null while the game canvas is shown. */
    public static Calculator current;

    private static final byte TEXT = 0;
    private static final byte INT = 1;
    private static final byte SHORT = 2;

    /** What an answered form opened by openFor does with its values. */
    private static final byte SHOW = 0;
    private static final byte NAME = 1;
    private static final byte POSITION = 2;
    private static final byte REGION = 3;
    private static final byte SERVICE = 4;
    private static final byte SALE = 5;
    private static final byte CAPTCHA = 6;
    private static final byte CAMERA = 7;
    private static final byte SEARCH = 8;

    /** The file-extension flag an identity document picture is sent with: the camera gives PNG. */
    private static final byte PNG = 0;

    /** Chat channels (StringTable.factionNames): 0 world ... 4 whisper, 5 allies. */
    private static final byte WORLD = 0;
    private static final byte WHISPER = 4;

    private static final int RUNNING = 0;
    private static final int ACCEPTED = 1;
    private static final int CANCELLED = 2;

    /** Form id (27 comment, 61 content comment, 65 career guide ...). */
    private final int id;
    private final String title;
    private String description;
    private final Vector labels = new Vector();
    private final Vector values = new Vector();
    private final Vector types = new Vector();
    private final Vector maxLengths = new Vector();
    private final Vector constraints = new Vector();

    private Form form;
    private TextField[] fields;
    private Command okCommand;
    private Command cancelCommand;
    private int result = RUNNING;
    /** Opened by submit: the values go back to the caller, update leaves them alone. */
    private boolean modal;
    private byte action = SHOW;
    /** The screen the form was opened over (openFor), the object its value applies to (select). */
    private ScreenPanel screen;
    private Object target;
    /** The server the captcha form enters once answered. */
    private Constants server;
    /** The camera form's player, its video control and view; the picture it took once captured. */
    private Player camera;
    private VideoControl video;
    private Item view;
    private byte[] picture;

    private Calculator(int id, String title)
    {
        this.id = id;
        this.title = title == null ? "" : title;
    }

    private Calculator addField(String label, String value, byte type, int maxLength, int constraint)
    {
        labels.addElement(label == null ? "" : label);
        values.addElement(value == null ? "" : value);
        types.addElement(new Integer(type));
        maxLengths.addElement(new Integer(maxLength < 1 ? 1 : maxLength));
        constraints.addElement(new Integer(constraint));
        return this;
    }

    private Calculator addText(String label, String value, int maxLength)
    {
        return addField(label, value, TEXT, maxLength, TextField.ANY);
    }

    private Calculator addPassword(String label)
    {
        return addField(label, "", TEXT, 16, TextField.ANY | TextField.PASSWORD);
    }

    private Calculator addNumber(String label, int value, byte type)
    {
        return addField(label, String.valueOf(value), type, 10, TextField.NUMERIC);
    }

    // ---- forms --------------------------------------------------------------------------------

    /** Text prompt: one field with label and initial text (at most maxLength characters). */
    public static Calculator prompt(int id, String title, String label, String initial, int maxLength, int constraint)
    {
        return new Calculator(id, title).addField(label, initial, TEXT, maxLength, constraint);
    }

    /** One text field titled title, starting with text. */
    public static Calculator create(String title, String text)
    {
        return new Calculator(0, title).addText(title, text, 32);
    }

    /** Photo search: the search mode (number), then the key word. */
    public static Calculator create()
    {
        return new Calculator(0, "Поиск").addNumber("Тип поиска", 1, INT)
            .addText(StringTable.getString(166), "", 32);
    }

    /** The top-up (RankEntry.open): the amount in yuan (int), then whom it is for (empty: oneself). */
    public static Calculator forRecharge()
    {
        return new Calculator(0, "Пополнение").addNumber("Сумма (юани)", 10, INT).addText("Получатель (пусто — себе)", "", 16);
    }

    /** Two amounts: gold, then copper (ints). */
    public static Calculator create(int gold, int copper)
    {
        return new Calculator(0, "Сумма").addNumber("Золото", gold, INT).addNumber("Медь", copper, INT);
    }

    /**
     * Quantity out of count (int), e.g. how many pieces of a stack. Opened over a screen, the
     * answer puts that many pieces of the selected item up for sale.
     */
    public static Calculator forCount(int count)
    {
        return new Calculator(0, "Количество").addNumber("Количество (1-" + count + ")", count, INT).setAction(SALE);
    }

    /** Mail recipient: the name, then the send mode (int; MailMessage sends by 1 the id, 2 the name, 3 a trade mail). */
    public static Calculator build(String name, byte mode)
    {
        return new Calculator(0, "Получатель").addText("Имя", name, 32).addNumber("Режим (1 — ID, 2 — имя, 3 — торговое письмо)", mode, INT);
    }

    /** Mail text. */
    public static Calculator parseBody(String body)
    {
        return new Calculator(0, "Письмо").addText("Текст", body, 200);
    }

    /** A name, starting with the current one; opened over a screen it renames the screen's role. */
    public static Calculator forName(String name)
    {
        return new Calculator(0, "Имя").addText("Имя", name, 16).setAction(NAME);
    }

    /** A map position x, y (ints), starting with the given one; answered it becomes GameState.posX/posY. */
    public static Calculator forPosition(int x, int y)
    {
        return new Calculator(0, "Координаты").addNumber("X", x, INT).addNumber("Y", y, INT).setAction(POSITION);
    }

    /** A region x, y (ints), starting with the given one; answered it becomes GameState.regionX/regionY. */
    public static Calculator newRegionDialog(int x, int y)
    {
        return new Calculator(0, "Регион").addNumber("X", x, INT).addNumber("Y", y, INT).setAction(REGION);
    }

    /** Security lock: the new password. */
    public static Calculator newPassword()
    {
        return new Calculator(0, StringTable.getString(161)).addPassword("Пароль");
    }

    /** Security lock change: the old password, then the new one. */
    public static Calculator newPasswordConfirm()
    {
        return new Calculator(0, StringTable.getString(162)).addPassword("Старый пароль").addPassword("Новый пароль");
    }

    /** Security lock removal: the password. */
    public static Calculator unlockPassword()
    {
        return new Calculator(0, StringTable.getString(163)).addPassword("Пароль");
    }

    /** Identity document: the number, then the expiry date, starting with the entered ones. */
    public static Calculator createState(IdentityVerification identity)
    {
        return new Calculator(0, "身份验证").addText("Номер", identity.idNumber, 32)
            .addText("Срок действия", identity.expiryDate, 16);
    }

    /**
     * The name a market search matches (MenuScreens.showCardDetails), starting with the one set;
     * answered, it becomes the search's name text (6802 of the market screens, else 15006) and the
     * screen shows it.
     */
    public static Calculator open(String text)
    {
        return new Calculator(0, "Поиск").addText("Название", text, 16).setAction(SEARCH);
    }

    /**
     * The camera capture form; null when the camera cannot be opened. Shown at once over the game:
     * its capture command takes the picture, which update then uploads (Photo.cameraType 0: an
     * album photo, 1: the identity document).
     */
    public static Calculator open()
    {
        Player player = null;
        try
        {
            player = Manager.createPlayer("capture://video");
            player.realize();
            Calculator c = new Calculator(0, "Камера").setAction(CAMERA);
            c.video = (VideoControl) player.getControl("VideoControl");
            c.view = (Item) c.video.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);
            player.start();
            c.camera = player;
            return c.openFor(null);
        }
        catch (Exception e)
        {
            // MediaException, IOException, or a device without a camera player or video control
            if (player != null)
            {
                player.close();
            }
            return null;
        }
    }

    /** The form registered under name: "Captcha" (the answer to the server's question); null for others. */
    public static Calculator find(String name)
    {
        if (!"Captcha".equals(name))
        {
            return null;
        }
        return new Calculator(0, "Проверка").addText("Код проверки", "", 16).setAction(CAPTCHA);
    }

    /** The customer service mail form: type (int), then text; opened over a screen it sends the mail. */
    public static Calculator getInstance()
    {
        return new Calculator(0, "Служба поддержки").addNumber("Тип", 1, INT).addText("Текст", "", 200)
            .setAction(SERVICE);
    }

    /**
     * Shows the predefined form formId and returns its values, or null when cancelled (or for an
     * unknown id): 3 the offline-task count (text), 17 the status text of a trade screen (text), 18
     * an item move: container, source and destination slot (shorts).
     */
    public static Packet query(int formId)
    {
        Calculator c;
        switch (formId)
        {
            case 3:
                c = new Calculator(formId, "Оффлайн задачи").addField("Количество задач", "0", TEXT, 4, TextField.NUMERIC);
                break;
            case 17:
                c = new Calculator(formId, "Статус").addText("Текст", "", 32);
                break;
            case 18:
                c = new Calculator(formId, "Переместить").addNumber("Контейнер", 0, SHORT)
                    .addNumber("Из ячейки", 0, SHORT).addNumber("В ячейку", 0, SHORT);
                break;
            default:
                return null;
        }
        return submit(c);
    }

    /** Whisper to the unit (action 11000); open = let the player pick the channel instead. */
    public static void showForUnit(GameObject unit, boolean open)
    {
        if (unit != null)
        {
            chat(WHISPER, unit.getId(), unit.getName(), open);
        }
    }

    /** Chat input (11206, 11241): to player id (whisper), or with id -1 to the world channel. */
    public static void showById(int id, boolean open)
    {
        if (id < 0)
        {
            chat(WORLD, -1, null, open);
        }
        else
        {
            chat(WHISPER, id, null, open);
        }
    }

    /** Chat input into channel mode (buttons of the message screen 64). */
    public static void setMode(int mode, boolean open)
    {
        chat((byte) mode, -1, null, open);
    }

    /**
     * Reads a chat line and posts it (CHAT 20602). With open the form also asks for the channel
     * (a number, StringTable.factionNames index) and the line goes to no one in particular.
     */
    private static void chat(byte channel, int targetId, String name, boolean open)
    {
        String title;
        if (channel == WHISPER)
        {
            title = StringTable.getString(35) + (name == null ? "" : " " + name);
        }
        else
        {
            title = channel >= 0 && channel < StringTable.factionNames.length ? StringTable.factionNames[channel]
                : StringTable.getString(34);
        }
        Calculator c = new Calculator(0, title);
        if (open)
        {
            c.addNumber("Канал (0-" + (StringTable.factionNames.length - 1) + ")", channel, INT);
        }
        c.addText(StringTable.getString(34), "", 60);
        Packet values = submit(c);
        if (values == null)
        {
            return;
        }
        if (open)
        {
            channel = (byte) values.readInt();
            targetId = -1;
        }
        String text = values.readString();
        if (!ListUtil.isEmpty(text))
        {
            NetClient.post(NetClient.createChatRequest(channel, targetId, text));
        }
    }

    private Calculator setAction(byte action)
    {
        this.action = action;
        return this;
    }

    /** Text shown above the fields. */
    public static void setDescription(Calculator c, String text)
    {
        if (c != null)
        {
            c.description = text;
        }
    }

    // ---- running ------------------------------------------------------------------------------

    /**
     * Shows the form and runs the game until OK or Cancel. Returns the values in field order, or
     * null when cancelled.
     */
    public static Packet submit(Calculator c)
    {
        if (c == null)
        {
            return null;
        }
        c.modal = true;
        // the key that opened the form must not reach the game again while it runs
        MainCanvas.clearKeys();
        MainCanvas.clearPointers();
        c.show();
        while (c.result == RUNNING && MainCanvas.state != 99)
        {
            MainCanvas.instance.updateFrame();
            ListUtil.sleep(50L);
        }
        c.finish();
        if (c.result != ACCEPTED)
        {
            return null;
        }
        return c.readValues();
    }

    /** The entered values in field order. */
    private Packet readValues()
    {
        Packet values = new Packet(id);
        for (int i = 0; i < fields.length; i++)
        {
            String text = fields[i].getString();
            switch (((Integer) types.elementAt(i)).intValue())
            {
                case INT:
                    values.write(ListUtil.parseInt(text, 0));
                    break;
                case SHORT:
                    values.write((short) ListUtil.parseInt(text, 0));
                    break;
                default:
                    values.write(text);
                    break;
            }
        }
        return values;
    }

    private void show()
    {
        result = RUNNING;
        form = new Form(title);
        if (!ListUtil.isEmpty(description))
        {
            form.append(new StringItem(null, description));
        }
        fields = new TextField[labels.size()];
        for (int i = 0; i < fields.length; i++)
        {
            int max = ((Integer) maxLengths.elementAt(i)).intValue();
            String value = (String) values.elementAt(i);
            if (value.length() > max)
            {
                value = value.substring(0, max);
            }
            int constraint = ((Integer) constraints.elementAt(i)).intValue();
            try
            {
                fields[i] = new TextField((String) labels.elementAt(i), value, max, constraint);
            }
            catch (IllegalArgumentException e)
            {
                // a start value the constraint refuses (e.g. text in a number field) is dropped
                fields[i] = new TextField((String) labels.elementAt(i), "", max, constraint);
            }
            form.append(fields[i]);
        }
        if (view != null)
        {
            form.append(view);
        }
        okCommand = new Command(view != null ? "Снимок" : "OK", Command.OK, 1);
        cancelCommand = new Command(StringTable.getString(4), Command.BACK, 2);
        form.addCommand(okCommand);
        form.addCommand(cancelCommand);
        form.setCommandListener(this);
        current = this;
        GameMIDlet.display.setCurrent(form);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if (command.getCommandType() == Command.OK)
        {
            result = ACCEPTED;
        }
        else if (command.getCommandType() == Command.BACK)
        {
            result = CANCELLED;
        }
    }

    /**
     * Per frame while shown: once answered, a form opened by openFor is closed and, when
     * accepted, applies its values.
     */
    public final void update()
    {
        if (result == RUNNING)
        {
            return;
        }
        if (modal || form == null)
        {
            return;
        }
        if (result == ACCEPTED && video != null)
        {
            try
            {
                picture = video.getSnapshot(null);
            }
            catch (Exception e)
            {
                picture = null;
            }
        }
        finish();
        if (result == ACCEPTED)
        {
            apply(readValues());
        }
    }

    /** What an answered form opened over a screen does with its values. */
    private void apply(Packet values)
    {
        switch (action)
        {
            case NAME:
            {
                Object role = target != null ? target : (screen != null ? screen.getLayout().getData() : null);
                if (role instanceof GameObject)
                {
                    ((GameObject) role).setName(values.readString());
                    if (screen != null)
                    {
                        ScreenPanel.fillRoleDetail(screen, (GameObject) role);
                    }
                }
                break;
            }
            case POSITION:
                GameState.posX = values.readInt();
                GameState.posY = values.readInt();
                break;
            case REGION:
                GameState.regionX = values.readInt();
                GameState.regionY = values.readInt();
                break;
            case SERVICE:
            {
                int type = values.readInt();
                if (NetClient.send(NetClient.createServiceRequest(type, values.readString())))
                {
                    ScreenPanel.openWarnDialog("Обслуживание клиентов электронной почты успешно отправлено!");
                }
                break;
            }
            case SALE:
                if (target instanceof Item2)
                {
                    Item2 item = (Item2) target;
                    int count = values.readInt();
                    if (count < 1 || count > item.quantity)
                    {
                        ScreenPanel.openWarnDialog("Количество 1-" + item.quantity + "!");
                        return;
                    }
                    Item2 part = item.copy();
                    item.link(part);
                    part.quantity = count;
                    EquipItemData.offer(screen, part);
                }
                break;
            case CAPTCHA:
                answerCaptcha(values.readString());
                return;
            case CAMERA:
                upload();
                break;
            case SEARCH:
            {
                int slot = screen.getSlot();
                int id = slot == 68 || slot == 207 ? 6802 : 15006;
                Tile name = screen.getChildById(id);
                if (name == null)
                {
                    return;
                }
                name.setData(values.readString().trim());
                if (slot == 150)
                {
                    ScreenPanel.fillItemTable(screen);
                }
                else if (slot == 151)
                {
                    ScreenPanel.refreshSlotInfo(screen);
                }
                else
                {
                    ScreenPanel.readText(screen, id, true);
                }
                return;
            }
            default:
                break;
        }
        if (screen != null)
        {
            screen.markDirty();
        }
    }

    /**
     * Sends the captcha answer (CAPTCHA_ANSWER 20024 -> b status, ERR); when it is right the
     * server is entered past its captcha gate as the server list enters it (the login reply loads
     * the roles) and the screen the form was opened over closes; a wrong answer leaves it open.
     */
    private void answerCaptcha(String answer)
    {
        if (server == null)
        {
            return;
        }
        Packet reply;
        if (!NetClient.send(NetClient.createCaptchaAnswer(answer)) || (reply = NetClient.receive()) == null)
        {
            return;
        }
        if (reply.readByte() < 0)
        {
            ScreenPanel.openWarnDialog(reply.readString());
            return;
        }
        // the gate is passed for this one entry; the next login asks again
        server.captcha = false;
        if (ActionHandler.enterServer(screen, server, true) && screen != null)
        {
            screen.markDirty();
        }
        server.captcha = true;
    }

    /** The captured picture goes up as the identity document (cameraType 1) or as an album photo. */
    private void upload()
    {
        if (picture == null)
        {
            ScreenPanel.openWarnDialog("Снимок не получился!");
            return;
        }
        if (Photo.cameraType == 1)
        {
            IdentityVerification.uploadDocument(picture, PNG);
            return;
        }
        Photo photo = new Photo();
        photo.setData(photo.kind, picture, true);
        photo.fetchImage();
    }

    /** Takes the form off the screen (and closes the camera) and gives it back to the game canvas. */
    public final void finish()
    {
        if (current == this)
        {
            current = null;
        }
        if (camera != null)
        {
            camera.close();
            camera = null;
        }
        form = null;
        GameMIDlet.display.setCurrent(MainCanvas.instance);
    }

    /** Closes the form unanswered. */
    public final void cancel()
    {
        result = CANCELLED;
        finish();
    }

    /**
     * Shows the form over the screen without waiting; once answered, update applies what it
     * entered to that screen.
     */
    public final Calculator openFor(ScreenPanel screen)
    {
        this.screen = screen;
        modal = false;
        show();
        return this;
    }

    /**
     * The server the captcha form enters once answered: asks it for the question (CAPTCHA 20023
     * -> S question) and shows the question above the answer field.
     */
    public final void setRequest(Constants server)
    {
        this.server = server;
        if (server == null || !NetClient.connect(server.host, server.port))
        {
            cancel();
            ScreenPanel.openWarnDialog("连接失败，请稍候重试！");
            return;
        }
        Packet reply;
        if (!NetClient.send(NetClient.createCaptchaRequest()) || (reply = NetClient.receive()) == null)
        {
            cancel();
            return;
        }
        description = reply.readString();
        if (form != null)
        {
            form.insert(0, new StringItem(null, description));
        }
    }

    /** The object the entered value applies to (the item of a quantity form, the role of a name form). */
    public final void select(Object target)
    {
        this.target = target;
    }

    /** Shows the quest's title, text and rewards in this form, over the game. */
    public final void calculate(Quest3 quest)
    {
        if (quest == null)
        {
            return;
        }
        description = quest.title + "\n" + quest.description + "\n" + StringTable.getString(32) + ": "
            + quest.experience + " / " + quest.aurea + " / " + quest.copper;
        select(quest);
        openFor(null);
    }
}

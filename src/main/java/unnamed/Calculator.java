package unnamed;

import com.hz.GameMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * The native text input: an LCDUI form with one or more text fields that reads a name, an
 * amount, a password or a comment. submit shows it in place of the game canvas and keeps the game
 * running until OK or Cancel, then hands the entered values back as a Packet, read in field order
 * (text fields as String, number fields as int or short). While a form is up, current is set:
 * MainCanvas then stops repainting and clears its keys.
 */
public final class Calculator implements CommandListener
{
    /** The form on screen; null while the game canvas is shown. */
    public static Calculator current;

    private static final byte TEXT = 0;
    private static final byte INT = 1;
    private static final byte SHORT = 2;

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

    /** Two amounts: gold, then copper (ints). */
    public static Calculator create(int gold, int copper)
    {
        return new Calculator(0, "Сумма").addNumber("Золото", gold, INT).addNumber("Медь", copper, INT);
    }

    /** Quantity out of count (int), e.g. how many pieces of a stack. */
    public static Calculator forCount(int count)
    {
        return new Calculator(0, "Количество").addNumber("Количество (1-" + count + ")", count, INT);
    }

    /** Mail recipient: the name, then the send mode (int). */
    public static Calculator build(String name, byte mode)
    {
        return new Calculator(0, "Получатель").addText("Имя", name, 32).addNumber("Режим", mode, INT);
    }

    /** Mail text. */
    public static Calculator parseBody(String body)
    {
        return new Calculator(0, "Письмо").addText("Текст", body, 200);
    }

    /** A name, starting with the current one. */
    public static Calculator forName(String name)
    {
        return new Calculator(0, "Имя").addText("Имя", name, 16);
    }

    /** A map position x, y (ints), starting with the given one. */
    public static Calculator forPosition(int x, int y)
    {
        return new Calculator(0, "Координаты").addNumber("X", x, INT).addNumber("Y", y, INT);
    }

    /** A region x, y (ints), starting with the given one. */
    public static Calculator newRegionDialog(int x, int y)
    {
        return new Calculator(0, "Регион").addNumber("X", x, INT).addNumber("Y", y, INT);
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

    /** Read-only text (card details) shown in the native form. */
    public static Calculator open(String text)
    {
        Calculator c = new Calculator(0, "");
        c.description = text;
        return c;
    }

    /** The camera capture form; null when the camera cannot be opened. */
    public static Calculator open()
    {
        throw new IllegalStateException("unwritten");
    }

    /** The form registered under name (the captcha form). */
    public static Calculator find(String name)
    {
        throw new IllegalStateException("unwritten");
    }

    /** The customer service mail form: type (int), then text. */
    public static Calculator getInstance()
    {
        throw new IllegalStateException("unwritten");
    }

    /** Shows the predefined form id and returns its values, or null when cancelled. */
    public static Packet query(int formId)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void showForUnit(GameObject unit, boolean flag)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void showById(int id, boolean flag)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void setMode(int mode, boolean on)
    {
        throw new IllegalStateException("unwritten");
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
        Packet values = new Packet(c.id);
        for (int i = 0; i < c.fields.length; i++)
        {
            String text = c.fields[i].getString();
            switch (((Integer) c.types.elementAt(i)).intValue())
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
        okCommand = new Command("OK", Command.OK, 1);
        cancelCommand = new Command(StringTable.getString(4), Command.BACK, 2);
        form.addCommand(okCommand);
        form.addCommand(cancelCommand);
        form.setCommandListener(this);
        current = this;
        GameMIDlet.display.setCurrent(form);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if (command == okCommand)
        {
            result = ACCEPTED;
        }
        else if (command == cancelCommand)
        {
            result = CANCELLED;
        }
    }

    /** Per frame while shown: keeps the form on screen until it is answered. */
    public final void update()
    {
        if (result == RUNNING && form != null && GameMIDlet.display.getCurrent() != form)
        {
            GameMIDlet.display.setCurrent(form);
        }
    }

    /** Takes the form off the screen and gives it back to the game canvas. */
    public final void finish()
    {
        if (current == this)
        {
            current = null;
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

    /** Shows the form over the screen; what it entered goes to that screen. */
    public final Calculator openFor(ScreenPanel screen)
    {
        throw new IllegalStateException("unwritten");
    }

    /** The server the captcha form enters once answered. */
    public final void setRequest(Constants server)
    {
        throw new IllegalStateException("unwritten");
    }

    /** The object the entered value applies to (the item of a quantity form). */
    public final void select(Object target)
    {
        throw new IllegalStateException("unwritten");
    }

    public final void calculate(Quest3 quest)
    {
        throw new IllegalStateException("unwritten");
    }
}

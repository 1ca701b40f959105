package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One framed message: a command id and a big-endian payload. Writes append at the end, reads
 * consume from the start, so a packet filled by write can be read back in the same order (input
 * dialogs hand their values over this way). On the wire a frame is [u16 cmd][i32 len][payload].
 */
public final class Packet
{
    public int cmd;
    private byte[] buffer;
    private int size;
    private int position;

    public Packet(int cmd)
    {
        this.cmd = cmd;
        this.buffer = new byte[32];
    }

    private Packet(int cmd, byte[] payload)
    {
        this.cmd = cmd;
        this.buffer = payload;
        this.size = payload.length;
    }

    /**
     * Splits a reply body into its frames, in order. A truncated last frame is dropped; a null
     * body gives an empty list.
     */
    public static Vector parseFrames(byte[] body)
    {
        Vector frames = new Vector();
        if (body == null)
        {
            return frames;
        }
        int offset = 0;
        while (body.length - offset >= 6)
        {
            int cmd = ((body[offset] & 0xFF) << 8) | (body[offset + 1] & 0xFF);
            int length = ((body[offset + 2] & 0xFF) << 24) | ((body[offset + 3] & 0xFF) << 16)
                | ((body[offset + 4] & 0xFF) << 8) | (body[offset + 5] & 0xFF);
            offset += 6;
            if (length < 0 || length > body.length - offset)
            {
                break;
            }
            byte[] payload = new byte[length];
            System.arraycopy(body, offset, payload, 0, length);
            frames.addElement(new Packet(cmd, payload));
            offset += length;
        }
        return frames;
    }

    /** The packet as one frame: [u16 cmd][i32 payload length][payload]. */
    public final byte[] toFrame()
    {
        byte[] frame = new byte[6 + size];
        frame[0] = (byte) (cmd >> 8);
        frame[1] = (byte) cmd;
        frame[2] = (byte) (size >> 24);
        frame[3] = (byte) (size >> 16);
        frame[4] = (byte) (size >> 8);
        frame[5] = (byte) size;
        System.arraycopy(buffer, 0, frame, 6, size);
        return frame;
    }

    private void reserve(int count)
    {
        if (size + count > buffer.length)
        {
            byte[] grown = new byte[Math.max(buffer.length * 2, size + count)];
            System.arraycopy(buffer, 0, grown, 0, size);
            buffer = grown;
        }
    }

    public final void write(byte value)
    {
        reserve(1);
        buffer[size++] = value;
    }

    public final void write(short value)
    {
        reserve(2);
        buffer[size++] = (byte) (value >> 8);
        buffer[size++] = (byte) value;
    }

    public final void write(int value)
    {
        reserve(4);
        buffer[size++] = (byte) (value >> 24);
        buffer[size++] = (byte) (value >> 16);
        buffer[size++] = (byte) (value >> 8);
        buffer[size++] = (byte) value;
    }

    public final void write(long value)
    {
        write((int) (value >>> 32));
        write((int) value);
    }

    public final void write(boolean value)
    {
        write((byte) (value ? 1 : 0));
    }

    /** u16 byte length + modified UTF-8 (DataOutput.writeUTF); null is written as "". */
    public final void write(String value)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try
        {
            new DataOutputStream(bytes).writeUTF(value == null ? "" : value);
        }
        catch (IOException e)
        {
            // longer than 65535 encoded bytes: sent as an empty string
            write((short) 0);
            return;
        }
        byte[] encoded = bytes.toByteArray();
        reserve(encoded.length);
        System.arraycopy(encoded, 0, buffer, size, encoded.length);
        size += encoded.length;
    }

    /**
     * True when count more bytes can be read. Reading past the end gives 0, false, "" or an empty
     * array instead of an exception, and leaves the cursor at the end.
     */
    private boolean available(int count)
    {
        if (size - position < count)
        {
            position = size;
            return false;
        }
        return true;
    }

    public final byte readByte()
    {
        if (!available(1))
        {
            return 0;
        }
        return buffer[position++];
    }

    public final short readShort()
    {
        if (!available(2))
        {
            return 0;
        }
        int value = ((buffer[position] & 0xFF) << 8) | (buffer[position + 1] & 0xFF);
        position += 2;
        return (short) value;
    }

    public final int readInt()
    {
        if (!available(4))
        {
            return 0;
        }
        int value = ((buffer[position] & 0xFF) << 24) | ((buffer[position + 1] & 0xFF) << 16)
            | ((buffer[position + 2] & 0xFF) << 8) | (buffer[position + 3] & 0xFF);
        position += 4;
        return value;
    }

    public final long readLong()
    {
        long high = readInt();
        long low = readInt() & 0xFFFFFFFFL;
        return (high << 32) | low;
    }

    public final boolean readBoolean()
    {
        return readByte() != 0;
    }

    public final String readString()
    {
        if (!available(2))
        {
            return "";
        }
        int length = ((buffer[position] & 0xFF) << 8) | (buffer[position + 1] & 0xFF);
        if (!available(2 + length))
        {
            return "";
        }
        try
        {
            String value = new DataInputStream(new ByteArrayInputStream(buffer, position, 2 + length)).readUTF();
            position += 2 + length;
            return value;
        }
        catch (IOException e)
        {
            // malformed encoding: the string is skipped
            position += 2 + length;
            return "";
        }
    }

    /** i32 length + raw bytes. */
    public final byte[] readBytes()
    {
        int length = readInt();
        if (length <= 0 || !available(length))
        {
            return new byte[0];
        }
        byte[] value = new byte[length];
        System.arraycopy(buffer, position, value, 0, length);
        position += length;
        return value;
    }
}

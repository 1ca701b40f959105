// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The wire format the client's Packet uses: a frame is [u16 cmd][i32 len][payload]; the payload is
 * big-endian (byte 1, boolean 1, short 2, int 4, long 8, String = u16 length + modified UTF-8,
 * bytes = i32 length + raw). Reading past the end gives 0, false or "" like the client does.
 */
final class Wire {
    private Wire() {
    }

    /** One frame of a request or reply body. */
    static final class Frame {
        final int cmd;
        final byte[] payload;

        Frame(int cmd, byte[] payload) {
            this.cmd = cmd;
            this.payload = payload;
        }
    }

    /** Splits a body into its frames; a truncated last frame is dropped. */
    static List<Frame> parseFrames(byte[] body) {
        List<Frame> frames = new ArrayList<>();
        int offset = 0;
        while (body != null && body.length - offset >= 6) {
            int cmd = ((body[offset] & 0xFF) << 8) | (body[offset + 1] & 0xFF);
            int length = ((body[offset + 2] & 0xFF) << 24) | ((body[offset + 3] & 0xFF) << 16)
                | ((body[offset + 4] & 0xFF) << 8) | (body[offset + 5] & 0xFF);
            offset += 6;
            if (length < 0 || length > body.length - offset) {
                break;
            }
            byte[] payload = new byte[length];
            System.arraycopy(body, offset, payload, 0, length);
            frames.add(new Frame(cmd, payload));
            offset += length;
        }
        return frames;
    }

    /** [u16 cmd][i32 len][payload]. */
    static byte[] frame(int cmd, byte[] payload) {
        byte[] frame = new byte[6 + payload.length];
        frame[0] = (byte) (cmd >> 8);
        frame[1] = (byte) cmd;
        frame[2] = (byte) (payload.length >> 24);
        frame[3] = (byte) (payload.length >> 16);
        frame[4] = (byte) (payload.length >> 8);
        frame[5] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 6, payload.length);
        return frame;
    }

    /** Reads a request payload in the order the client wrote it. */
    static final class In {
        private final byte[] data;
        private int pos;

        In(byte[] data) {
            this.data = data == null ? new byte[0] : data;
        }

        private boolean has(int n) {
            if (data.length - pos < n) {
                pos = data.length;
                return false;
            }
            return true;
        }

        byte b() {
            return has(1) ? data[pos++] : 0;
        }

        boolean bool() {
            return b() != 0;
        }

        short s() {
            if (!has(2)) {
                return 0;
            }
            short v = (short) (((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF));
            pos += 2;
            return v;
        }

        int i() {
            if (!has(4)) {
                return 0;
            }
            int v = ((data[pos] & 0xFF) << 24) | ((data[pos + 1] & 0xFF) << 16) | ((data[pos + 2] & 0xFF) << 8)
                | (data[pos + 3] & 0xFF);
            pos += 4;
            return v;
        }

        long l() {
            long high = i();
            long low = i() & 0xFFFFFFFFL;
            return (high << 32) | low;
        }

        String str() {
            if (!has(2)) {
                return "";
            }
            int length = ((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF);
            if (!has(2 + length)) {
                return "";
            }
            String v = decodeModifiedUtf8(data, pos + 2, length);
            pos += 2 + length;
            return v;
        }

        int remaining() {
            return data.length - pos;
        }
    }

    /** Builds a reply payload in the order the client reads it. */
    static final class Out {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(bytes);

        Out b(int v) {
            try {
                out.writeByte(v);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        Out bool(boolean v) {
            return b(v ? 1 : 0);
        }

        Out s(int v) {
            try {
                out.writeShort(v);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        Out i(int v) {
            try {
                out.writeInt(v);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        Out l(long v) {
            try {
                out.writeLong(v);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        /** writeUTF, as the client's readString expects; null is "". */
        Out str(String v) {
            try {
                out.writeUTF(v == null ? "" : v);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        /** i32 length + raw bytes. */
        Out bytes(byte[] v) {
            byte[] data = v == null ? new byte[0] : v;
            i(data.length);
            try {
                out.write(data);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        /** The payload written into another Out, appended as it is. */
        Out raw(Out other) {
            try {
                out.write(other.toBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        int size() {
            return bytes.size();
        }

        byte[] toBytes() {
            return bytes.toByteArray();
        }
    }

    /** Decodes Java's modified UTF-8 (what DataOutputStream.writeUTF writes). */
    static String decodeModifiedUtf8(byte[] data, int offset, int length) {
        StringBuilder sb = new StringBuilder(length);
        int i = offset;
        int end = offset + length;
        while (i < end) {
            int c = data[i] & 0xFF;
            if (c < 0x80) {
                sb.append((char) c);
                i++;
            } else if ((c & 0xE0) == 0xC0 && i + 1 < end) {
                sb.append((char) (((c & 0x1F) << 6) | (data[i + 1] & 0x3F)));
                i += 2;
            } else if ((c & 0xF0) == 0xE0 && i + 2 < end) {
                sb.append((char) (((c & 0x0F) << 12) | ((data[i + 1] & 0x3F) << 6) | (data[i + 2] & 0x3F)));
                i += 3;
            } else {
                // not modified UTF-8: take the rest as standard UTF-8
                sb.append(new String(data, i, end - i, StandardCharsets.UTF_8));
                break;
            }
        }
        return sb.toString();
    }

    static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        int n = hex.length() / 2;
        byte[] out = new byte[n];
        for (int k = 0; k < n; k++) {
            out[k] = (byte) Integer.parseInt(hex.substring(2 * k, 2 * k + 2), 16);
        }
        return out;
    }
}

/*
 * Settings holds two static bit maps, flags and options, plus lastLogin, and stores them with the
 * account fields from GameState, Constants.writeTo output and the sound switch as one record in
 * the RMS store "sjol". save writes the fields in a fixed order that load reads back in the same
 * order, so both must change together. refreshOptions copies the player's flags into options and
 * saves at once. load then sets default bits in options when neither bit of a pair is present.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
* 稳定设置表
*/
public final class Settings {
    /** 需要获得的配置标志映射 */
	private static int flags;
	/**
	 * Starts as "" from the static block, so save always has a string to write.
	 */
	public static String lastLogin;
    private static int options;

    static {
        flags = 0;
        Settings.lastLogin = "";
    }

    /**
     * The whole map is replaced with whatever ListUtil.setBit returns for flag, n and the current
     * map.
     */
    public static void setFlag(boolean flag, final int n) {
        Settings.flags = ListUtil.setBit(flag, n, Settings.flags);
    }

    /**
    * 获取必须手动设置配置标志映射的配置项是否被设置
    * @param option 配置标志映射
    * @return true-已设置 false-未设置
    */
    public static boolean isFlagSet(final int option) {
        return ListUtil.hasBit(option, Settings.flags);
    }

    /**
    * 获取游戏配置标志映射
    * @return 游戏配置标志映射
    */
    public static int getOptions() {
        return Settings.options;
    }

    /**
    * 设置游戏配置标志映射
    * @param options 游戏配置标志映射
    */
    public static void setOptions(final int options) {
        Settings.options = options;
    }

    /**
    * 判断是否存在某项配置
    * @param option 配置项
    * @return true-存在 false-否
    */
    public static boolean isOptionSet(final int option) {
        return ListUtil.hasBit(option, Settings.options);
    }

    /**
    * 刷新游戏配置标志映射
    */
    public static void refreshOptions() {
    	Player player = GameState.player;
        if(player == null)
          return;
        // Overwrites options wholesale with the player's flags and saves straight away, so the
        // value survives a restart.
        Settings.options = player.getFlags();
        save();
    }

    /**
     * Tests bits 18 through 30 of options and keeps only those. For example, options with bits 3
     * and 20 set gives 1<<20.
     */
    public static int collectFlags() {
        int flags = 0;
        int option = 18;
        while(option <= 30) {
        	int option_1 = 1 << option;
            final boolean d;
            if(d = ListUtil.hasBit(option_1, Settings.options)) {
            	flags |= option_1;
            }
            ++option;
        }
        return flags;
    }
    
    /**
     * 读取用户存储信息
     */
    public static void load() {
        ByteArrayInputStream bai = null;
        DataInputStream dis = null;
        try {
            byte [] buf = readRecord("sjol",0);
            if(buf != null) {
            bai = new ByteArrayInputStream(buf);
            dis = new DataInputStream(bai);
            // The read order is the record's format. Because exceptions are swallowed, a read that
            // fails partway leaves the earlier fields loaded and the later ones unchanged.
            GameState.account = dis.readUTF();
            GameState.rememberPassword = dis.readBoolean();
            GameState.password = dis.readUTF();
            // The last-used copies are set to the values just loaded.
            GameState.lastAccount = GameState.account;
            GameState.lastPassword = GameState.password;
            Constants.readFrom(dis);
            Config.soundEnabled = dis.readBoolean();
            GameState.serverIndex = dis.readInt();
        	Settings.options = dis.readInt();
            Settings.flags = dis.readInt();
            Settings.lastLogin = dis.readUTF();
            }
        }catch(Exception es){
        }
        ListUtil.closeQuietly(dis);
        ListUtil.closeQuietly(bai);
        // 33554432 is 1<<25 and 67108864 is 1<<26; when neither is set, the first becomes the
        // default.
        if((!ListUtil.hasBit(33554432, Settings.options)) && (!ListUtil.hasBit(67108864, Settings.options))) {
        	Settings.options |= 33554432;
        }
        // The same rule for 1<<29 and 1<<30, both in the range collectFlags returns.
        if((!ListUtil.hasBit(536870912, Settings.options)) && (!ListUtil.hasBit(1073741824, Settings.options))) {
        	Settings.options |= 536870912;
        }
        if(!ListUtil.checkDevice()) {
            if((!ListUtil.hasBit(536870912, Settings.options)) && (!ListUtil.hasBit(1073741824, Settings.options))) {
            	Settings.options |= 536870912;
            }
        }
    }
    
    /**
     * 写入用户存储信息
     */
    public static void save() {
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try{
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeUTF(GameState.account.trim());
            dos.writeBoolean(GameState.rememberPassword);
            // When the password is not remembered, an empty string is still written, so load finds
            // a UTF string at that spot and the layout stays fixed.
            if(GameState.rememberPassword){
                dos.writeUTF(GameState.password.trim());
            }else{
                dos.writeUTF("");
            }
            Constants.writeTo(dos);
            dos.writeBoolean(Config.soundEnabled);
            dos.writeInt(GameState.serverIndex);
            dos.writeInt(Settings.options);
            dos.writeInt(Settings.flags);
            dos.writeUTF(Settings.lastLogin);
            writeRecord("sjol", 0, baos.toByteArray());
        }catch(Exception es){
        }
        ListUtil.closeQuietly(dos);
        ListUtil.closeQuietly(baos);
    }
    
    /**
     * 从RMS读取数据块
     * @param recordName 记录存储名
     * @param info_index 记录索引
     * @return 第一条记录的数据，没有时为null
     */
    private static byte[] readRecord(String recordName, int info_index) {
        RecordStore rs = null;
        try {
            // Opened with create enabled, so a missing store is created. Only record 1 is read,
            // and null means the store has no records.
            rs = RecordStore.openRecordStore(recordName, true);
            if (rs.getNumRecords() != 0 && 0 < rs.getNumRecords()) {
                return rs.getRecord(1);
                
            }
        } catch (Exception e) {
        } finally {
			closeStore(rs);
		}
        return null;
    }
    
    /**
     * 向RMS写入数据块
     * @param recordName 记录存储名
     * @param info_index 记录索引
     * @param data 要写入的数据
     */
    private static void writeRecord(String recordName, int info_index,byte[] data) {
        RecordStore rs = null;
        try {
            // Opened without create, so when the store does not exist yet the exception is
            // absorbed and nothing is saved; load's open creates the store.
            rs = RecordStore.openRecordStore(recordName, false);
            if (rs.getNumRecords() > 0) {
                // Record 1 is overwritten in place; in an empty store the first added record gets
                // id 1, which readRecord reads back.
                rs.setRecord(1, data, 0, data.length);
            } else {
                for (int i = rs.getNumRecords(); i < 0; i++) {
                    rs.addRecord(null, 0, 0);
                }
                rs.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
        }
        // Called after the try, so the store is also closed after an exception.
        closeStore(rs);
    }
    
    /**
     * 关闭记录存储
     * @param store 记录存储
     */
    private static final void closeStore(RecordStore store) {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }
}

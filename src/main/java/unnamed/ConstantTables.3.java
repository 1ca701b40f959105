package unnamed;

public final class ConstantTables {
    private static String[] attrLevelNames;
    public static final byte[] byteCodes2;
    private static String[] itemTypeNames;
    private static String[] sexNames;
    private static String[] labelTableG;
    private static String[] jobNames;
    private static String[] jobInfoNames;
    private static final byte[][] byteMatrix;
    public static final String[] labelsPrimary;
    public static final String[] buildingNames;
    public static final String[] publicTableF;
    private static String[] atkTypeNames;
    private static String[] bufferNames;
    private static String[] bufferLabels;
    private static String[] labelTableM;
    public static final String[] optionNames;
    private static int[] byteCodes;
    private static int[] indexTable;
    private static String[] altNames;
    public static final byte[] byteCodes22;
    private static int[] defaultValues;
    public static final String[] publicTableG;
    public static final String[] hintLabels;
    private static String[] countryBookNames;
    public static final String[][] labelGrid;
    public static final int[][] intPairTableA;
    public static final String[][] pairTableB;
    public static final int[][] intPairTableB;
    public static final String[][] matrixLabels;
    public static final int[][] intPairTableC;
    public static final String[][] effectTable;
    public static final int[][] intPairTableD;
    public static final String[][] pairTableE;
    public static final int[][] intPairTableE;

    // ═══ 类型/技能相关名称 ═══
    public static String skillTypeName(byte code) {
        // byte is signed, so negative codes are rejected. Any code outside the table yields a
        // prefix plus the number, never an exception.
        return code >= 0 && code < skillTypeNames.length ? skillTypeNames[code] : ("skillType_" + code);
    }

    public static String weaponTypeName(byte code) {
        return code >= 0 && code < weaponTypeNames.length ? weaponTypeNames[code] : ("weapon_" + code);
    }

    public static int skillCategory(byte type) {
        // 10-19, 31 and 32 map to 1; 20-29, 33, 34 and 36 map to 2; 30 maps to 3; 35 maps to 4.
        // Anything else, 0-9 included, maps to 0.
        if (type >= 10 && type <= 19 || type == 31 || type == 32) return 1;
        if (type >= 20 && type <= 29 || type == 33 || type == 34 || type == 36) return 2;
        if (type == 30) return 3;
        if (type == 35) return 4;
        return 0;
    }

    public static int skillRank(byte subtype) {
        switch (subtype) {
            case 9: case 19: case 29: case 36: case 37: return -1;
            case 1: case 11: case 21: case 2: case 12: case 22: case 38: return 2;
            case 13: case 23: case 3: return 3;
            case 14: case 24: case 4: case 6: case 7: case 16: case 17: case 26: case 27: return 4;
            case 15: case 25: case 5: return 5;
            case 18: case 28: case 8: return 6;
            // Unlisted subtypes such as 0 and 10 rank 1. The first case group ranks -1.
            default: return 1;
        }
    }

    public static String areaName(int area) {
        return area >= 0 && area < skillAreaNames.length ? skillAreaNames[area] : ("skillArea_" + area);
    }

    public static String attrLevelName(byte level, boolean zero) {
        if (level < 0 || level >= attrLevelNames.length) return "\u041d\u0435\u043e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d\u043d\u044b\u0439";
        // With zero set, level 1 shows a fixed label instead of attrLevelNames[1].
        if (zero && level == 1) return "\u041e\u0442\u043b\u0438\u0447\u043d\u043e";
        return attrLevelNames[level];
    }

    /** 等级颜色 (RGB) */
    public static int levelColor(int level) {
        // Values are 0xRRGGBB with no alpha byte. Negative levels and levels above 4 get white.
        switch (level) {
            case 0: return 0xe5e5e5;
            case 1: return 0x4bf842;
            case 2: return 0x42adf8;
            case 3: return 0xffa500;
            case 4: return 0xc63be9;
            default: return 0xffffff;
        }
    }

    public static String itemTypeName(byte type) {
        return type >= 0 && type < itemTypeNames.length ? itemTypeNames[type] : ("itemtype_" + type);
    }

    /**
     * Both negative gives false. Both positive gives false unless one of them is 24. Otherwise the
     * pair conflicts only if either side is 13, 15, 17 or 21. For example, (24, 13) and (-1, 15)
     * are true, (5, 13) is false, and (0, 21) is true because zero counts as neither negative nor
     * positive.
     */
    public static boolean isConflicting(int a, int b) {
        if (bothNegative(a, b)) return false;
        if (a > 0 && b > 0 && a != 24 && b != 24) return false;
        if (isSpecialKind(a) || isSpecialKind(b)) return true;
        return false;
    }

    private static boolean isSpecialKind(int k) {
        return k > 0 && (k == 13 || k == 15 || k == 17 || k == 21 || k == 17);
    }

    public static boolean bothNegative(int a, int b) {
        return a < 0 && b < 0;
    }

    public static boolean hasKind13Or14(int a, int b) { return hasKind13(a, b) || hasKind14(a, b); }
    public static boolean hasKind15Or16(int a, int b) { return hasKind15(a, b) || hasKind16(a, b); }
    public static boolean hasKind17Or18(int a, int b) { return 17 == a || 17 == b || hasKind18(a, b); }
    public static boolean hasKind21Or22(int a, int b) { return 21 == a || 21 == b || hasKind22(a, b); }
    public static boolean hasKind20(int a, int b) { return 20 == a || 20 == b; }
    public static boolean hasKind13(int a, int b) { return 13 == a || 13 == b; }
    public static boolean hasKind14(int a, int b) { return 14 == a || 14 == b; }
    public static boolean hasKind15(int a, int b) { return 15 == a || 15 == b; }
    public static boolean hasKind16(int a, int b) { return 16 == a || 16 == b; }
    public static boolean hasKind18(int a, int b) { return 18 == a || 18 == b; }
    public static boolean hasKind22(int a, int b) { return 22 == a || 22 == b; }
    public static boolean hasKind23(int a, int b) { return 23 == a || 23 == b; }
    public static boolean hasKind19(int a, int b) { return 19 == a || 19 == b; }
    public static boolean hasKind34(int a, int b) { return 34 == a || 34 == b; }

    public static String sexName(byte sex) {
        return sex >= 0 && sex < sexNames.length ? sexNames[sex] : ("sex_" + sex);
    }

    public static String raceName(int race) {
        return race >= 0 && race < labelTableG.length ? labelTableG[race] : ("race_" + race);
    }

    public static String jobName(byte job) {
        return job >= 0 && job < jobNames.length ? jobNames[job] : ("job_" + job);
    }

    public static String jobInfoName(byte type) {
        return type >= 0 && type < jobInfoNames.length ? jobInfoNames[type] : ("jobinfo_" + type);
    }

    public static byte typeMatrixValue(int i, int j) {
        // 3 is the fallback for a row index out of range, a null row, or a column past the end of
        // a jagged row.
        if (i < 0 || i >= byteMatrix.length) return 3;
        byte[] row = byteMatrix[i];
        if (row == null) return 3;
        return j >= 0 && j < row.length ? byteMatrix[i][j] : 3;
    }

    public static String ordinalName(byte ordinal) {
        // Out of range yields an empty string, and index 0 always shows "--" whatever
        // labelsPrimary[0] holds.
        if (ordinal < 0 || ordinal >= labelsPrimary.length) return "";
        return ordinal == 0 ? "--" : labelsPrimary[ordinal];
    }

    public static String buildingClassName(int code) {
        // Code 0 gets a fixed label instead of buildingNames[0]; buildingCountryName differs only
        // in that label.
        return code >= 0 && code < buildingNames.length && code != 0 ? buildingNames[code]
                : (code >= 0 && code < buildingNames.length && code == 0 ? "\u041a\u043b\u0430\u0441\u0441" : ("building_" + code));
    }

    public static String buildingCountryName(int code) {
        return code >= 0 && code < buildingNames.length && code != 0 ? buildingNames[code]
                : (code >= 0 && code < buildingNames.length && code == 0 ? "\u0421\u0442\u0440\u0430\u043d\u0430" : ("building_" + code));
    }

    public static String atkTypeName(byte type) {
        return type >= 0 && type < atkTypeNames.length ? atkTypeNames[type] : ("atkType_" + type);
    }

    public static boolean isBasicType(byte type) {
        // 0 and every negative type also count as basic.
        return type <= 3;
    }

    /** 位标志值 1<<n (n为0时返回0) */
    public static int bitFlag(int n) {
        // n == 0 gives 0 instead of 1. Java masks shift counts to 5 bits, so n = 31 gives
        // Integer.MIN_VALUE and n = 32 gives 1.
        return n == 0 ? 0 : (1 << n);
    }

    public static String bufferName(int id) {
        return id >= 0 && id < bufferNames.length ? bufferNames[id] : ("buffer_" + id);
    }

    public static byte typeForIndex(int index) {
        return resolveType(index, false);
    }

    /**
     * When zero is true, index is matched against bit flags, not plain numbers. 26 comes back for
     * 2 through 1024 inclusive (bitFlag(1) is 2, not 1) or for exactly 1 << 30. Everything else
     * gives 25.
     */
    public static byte resolveType(int index, boolean zero) {
        if (zero) {
            if (index >= bitFlag(1) && index <= bitFlag(10)) return 26;
            return index == bitFlag(30) ? (byte) 26 : 25;
        }
        // Plain form: 1 to 10, or 30, give 26. All other values, including 0 and negatives, give
        // 25.
        if (index >= 1 && index <= 10) return 26;
        return index == 30 ? (byte) 26 : 25;
    }

    public static String bufferLabel(int id) {
        return id >= 0 && id < bufferLabels.length ? bufferLabels[id] : ("buffer_" + id);
    }

    public static boolean isEvent40100(int id) {
        return id >= 40100 && id <= 40199;
    }

    public static boolean isEvent40200(int id) {
        return id >= 40200 && id <= 40249;
    }

    public static final boolean isEvent41100(int id) {
        return id >= 41100 && id <= 41110;
    }

    public static boolean isSpecialRange(short id) {
        return (id >= 1500 && id <= 1999) || (id >= 3500 && id <= 3999);
    }

    /** ID范围类别: 1-1999为0, 2000-3999为1, 其余为2 */
    public static byte rangeCategory(int id) {
        // 0 and negatives fall into category 2, not 0.
        if (id >= 1 && id < 2000) return 0;
        if (id >= 2000 && id < 4000) return 1;
        return 2;
    }

    /** 特殊ID: 5000-6999范围 */
    public static boolean tierFlag(short id) {
        // Buckets are below 5000 (0), 5000-5999 (1), 6000-6999 (2) and 7000 or more (3). Only 1
        // and 2 are true, and negative ids land in bucket 0.
        return switch (id < 5000 ? 0 : (id < 6000 ? 1 : (id < 7000 ? 2 : 3))) {
            case 1, 2 -> true;
            default -> false;
        };
    }

    public static final boolean isSentinel999(int value) {
        return value == 999;
    }

    public static boolean isValidId(int id) {
        return id >= 1 && id <= 999;
    }

    public static boolean isItemRange(int id) {
        return id >= 10000 && id <= 19999;
    }

    public static boolean isAdvancedRange(int id) {
        return id >= 20000 && id <= 29999;
    }

    public static boolean isRange30000(int id) {
        return id >= 30000 && id <= 31999;
    }

    public static String mercenaryFightName(int id) {
        return id >= 0 && id < labelTableM.length ? labelTableM[id] : ("mercenaryFight_" + id);
    }

    public static final boolean isRange10050(short id) {
        // This and the neighbouring checks are half-open ranges: 10050 is included, 10900 is not.
        return id >= 10050 && id < 10900;
    }

    public static final boolean isRange10040(short id) {
        return id >= 10040 && id < 10050;
    }

    public static final boolean isRange10020(short id) {
        return id >= 10020 && id < 10030;
    }

    public static final boolean isRange10901(short id) {
        return id >= 10901 && id < 10910;
    }

    public static boolean isCodeGroupA(short code) {
        return (code >= 23000 && code <= 23020) || (code >= 2000 && code <= 2020);
    }

    public static boolean isCodeGroupB(short code) {
        return (code >= 23021 && code <= 23040) || (code >= 2021 && code <= 2040);
    }

    public static final boolean isRange10911(short id) {
        return id >= 10911 && id < 11000;
    }

    public static final boolean isRange11001(short id) {
        return id >= 11001 && id < 11040;
    }

    public static boolean isRange20001(short id) {
        // Every id accepted by isRange21000 is also accepted here.
        return id >= 20001 && id <= 21999;
    }

    public static boolean isRange21000(short id) {
        return id >= 21000 && id <= 21999;
    }

    public static boolean isRange22000(short id) {
        return id >= 22000 && id <= 23999;
    }

    public static boolean isRange23100(short id) {
        return id >= 23100 && id < 23200;
    }

    public static boolean isRange23200(short id) {
        return id >= 23200 && id <= 23299;
    }

    public static String optionNameAt(int index) {
        return ListUtil.isOutOfRange(index, optionNames) ? null : optionNames[index];
    }

    public static byte byteCodeAt(int index) {
        // Entries are stored as int and narrowed to byte, so values outside -128..127 wrap, e.g.
        // 200 reads as -56.
        return ListUtil.isOutOfRange(index, byteCodes) ? (byte) -1 : (byte) byteCodes[index];
    }

    public static int indexAt(int index) {
        // An out-of-range index falls back to the last entry, so indexTable must not be empty.
        return ListUtil.isOutOfRange(index, indexTable) ? indexTable[indexTable.length - 1] : indexTable[index];
    }

    public static String altNameAt(int index) {
        return ListUtil.isOutOfRange(index, altNames) ? null : altNames[index];
    }

    public static byte byteValueAt(int index) {
        return ListUtil.isOutOfRange(index, byteCodes22) ? (byte) -1 : byteCodes22[index];
    }

    public static int defaultValueAt(int index) {
        // An out-of-range index falls back to entry 0, so defaultValues must not be empty.
        return ListUtil.isOutOfRange(index, defaultValues) ? defaultValues[0] : defaultValues[index];
    }

    public static String shortNameAt(byte index) {
        // Same first-entry fallback as defaultValueAt; publicTableG must not be empty.
        return ListUtil.isOutOfRange(index, publicTableG) ? publicTableG[0] : publicTableG[index];
    }

    public static String nearNameAt(int index) {
        return ListUtil.isOutOfRange(index, hintLabels) ? ("near_" + index) : hintLabels[index];
    }

    public static String countryBookNameAt(int index) {
        return ListUtil.isOutOfRange(index, countryBookNames) ? ("countryBook_" + index) : countryBookNames[index];
    }

    public static boolean isOtherType(byte type) {
        // 0 and negatives count as other.
        return type != 1 && type != 2 && type != 3;
    }

    public static boolean isRange10000To15000(int id) {
        return id >= 10000 && id <= 15000;
    }

    public static String describeItemCount(int itemId, int quantity) {
        switch (itemId) {
            // The count is prepended with no separator, e.g. 5 and 1001 give "5" followed by the
            // label. Ids other than 1000-1002 return a fixed label and ignore quantity.
            case 1000: return quantity + "\u041b\u0435\u0441\u043e\u043c\u0430\u0442\u0435\u0440\u0438\u0430\u043b\u044b";
            case 1001: return quantity + "\u041a\u0430\u043c\u0435\u043d\u044c";
            case 1002: return quantity + "\u0416\u0435\u043b\u0435\u0437\u043d\u044f\u043a";
            default: return "\u041e\u0448\u0438\u0431\u043a\u0430 \u0432 \u0434\u0430\u043d\u043d\u044b\u0445";
        }
    }
}

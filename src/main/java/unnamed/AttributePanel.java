/*
 * Runs the character attribute screens: it keeps a local draft of five base attributes, lets the
 * user add or remove points on the live player, shows a confirmation with the cost and the derived
 * stat changes, and then either sends the changes through NetClient or writes the old values back.
 * dispatch routes each panel event by the panel's slot and the selected tab id to the point
 * editor, the description popups, the skill list, the character info list, the photo rows or the
 * view of another player. The static fill helpers are shared by the own-character panel (slot 3),
 * the pet and mount panels (slots 52 and 62) and the other-player view (slot 127). The instance
 * fields baseAttrs, pendingAttrs, freePoints and snapshotPlayer are set by init, and
 * updatePlayerView and openDetail read them back through the panel's handler.
 */
package unnamed;

import java.util.Vector;

/**
 * 属性面板类 - 管理属性（力量、体质、敏捷等）、技能和角色信息的显示面板
 *
 * 核心数据结构：
 *   - baseAttrs[]: 基础属性数组（5项：力量/体质/敏捷/智力/感知）
 *   - pendingAttrs[]: 待提交的属性值
 *   - pointCost[]: 减点消耗 [货币类型, 每点消耗, 上限]
 *   - savedStatA/B: 保存的状态值
 *   - freePoints: 可用加点数
 */
public final class AttributePanel implements ActionHandler2 {

    /** 减点消耗配置 [货币类型, 每点消耗, 上限] */
    public static int[] pointCost = new int[]{12, 2, 100};

    /** 基础属性数组 - 5项基础属性 */
    private short[] baseAttrs;

    /** 可用加点数 */
    private int freePoints;

    /** 保存的状态A值 */
    private int savedStatA;

    /** 保存的状态B值 */
    private int savedStatB;

    /** 待提交的属性值 */
    private int[] pendingAttrs;

    /** 当前操作的玩家 */
    private Player player;

    /** 属性变化前的快照 */
    private Player snapshotPlayer;

    /** 属性说明文本数组 */
    private static String[] attrHelpTexts = new String[]{
        "生命：/c00FF00%U/p",
        "法力：/c00FF00%U/p",
        "生命上限：/c00FF00%U/p\n法力上限：/c00FF00%U/p\n提高掉宝几率（包括怪物掉落、宝箱开启极品）。掉宝几率随传奇等级提高而增加。\n\n降低敌人：格挡、洞察、反击、魔法反馈、劈砍防御、法术防御、穿刺防御、致命率，法术命中。传奇等级越高效果越明显。",
        "%U",
        "出手速度的高低决定了战斗中每回合中行动的顺序。敏捷（大）和感知（小）属性能提高出手速度。",
        "当前伤害/c00FF00%U/p，武器伤害越高，战斗中能造成的伤害越大。",
        "你的一次攻击指令，将对目标进行/c00FF00%U/p 次攻击。每次的命中率、致命率都将独立计算。总攻击力/攻击次数 + 武器伤害 = 每次攻击的攻击力。",
        "使用劈砍类攻击武器、技能时，将以劈砍攻击力计算伤害。目标也以劈砍防御进行防御计算。力量（大）和敏捷（小）属性能提高劈砍攻击力。",
        "使用穿刺类攻击武器、技能时，将以穿刺攻击力计算伤害。目标也以穿刺防御进行防御计算。力量和敏捷属性能提高穿刺攻击力。",
        "使用魔法类攻击武器、技能时，将以魔法攻击力计算伤害。目标也以魔法防御进行防御计算。智力（大）和感知（小）属性能提高魔法攻击力。",
        "在受到同等级（/c00FF00%U级/p）敌人的劈砍攻击时，将减少/c00FF00%U%/p 对你造成的伤害。敌人等级越高，减伤效果越低。反之等级越低，减伤效果越高。体质（大）属性能提高劈砍防御力。",
        "在受到同等级（/c00FF00%U级/p）敌人的穿刺攻击时，将减少/c00FF00%U%/p 对你造成的伤害。敌人等级越高，减伤效果越低。反之等级越低，减伤效果越高。体质（大）属性能提高劈砍防御力。",
        "在受到同等级（/c00FF00%U级/p）敌人的魔法攻击时，将减少/c00FF00%U%/p 对你造成的伤害。敌人等级越高，减伤效果越低。反之等级越低，减伤效果越高。感知（大）和智力（小）能提高魔法防御力。",
        "你的闪避越高，敌人命中你的几率越低。敏捷和感知属性能提高闪避。",
        "物理命中 减去 目标的闪避 等于 命中率。物理命中越高，物理攻击命中敌人的几率越大。",
        "你使用魔法攻击在攻击同等级（/c00FF00%U级/p）敌人时，将有/c00FF00%U%/p 几率命中敌人。并且你的魔法攻击力将获得/c00FF00%U%/p 的增加。",
        "你在攻击同等级（/c00FF00%U级/p）敌人时，将有/c00FF00%U%/p 几率造成2倍的致命伤害。",
        "当你受到负面状态时，有/c00FF00%U%/p 的几率。使该状态无效。每回合结束时，有/c00FF00%U%/p的几率，取消身上一个负面状态。感知（大）和智力（小）能提高状态抵抗。",
        "每次受到伤害时，将减少/c00FF00%U%/p 的伤害。遭受到百分比生命扣减时，将减少/c00FF00%U%/p 的扣减效果。最高70%。",
        "当承受同等级（/c00FF00%U级/p）敌人的物理攻击时，将有/c00FF00%U%/p机会格档对方的攻击，格挡率最高为/c00FF0070%/p。成功格档时，将不受到伤害。如果该次攻击，有多次攻击次数的话，每成功格挡一次将减少10%的格挡几率。",
        "物理攻击时，忽略目标/c00FF00%U/p 点的劈砍和穿刺防御力。",
        "魔法攻击时，忽略目标/c00FF00%U/p 点的魔法防御力。",
        "使用物理攻击时，有/c00FF00%U%/p的几率必然命中。最高上限/c00FF00%U%/p。",
        "每回合开始前自动恢复/c00FF00%U/p点生命。",
        "每回合开始前自动恢复/c00FF00%U/p点法力。",
        "法力护盾可抵消战斗中产生的任何伤害和负面效果。每抵消1点伤害需消耗1点法力护盾和1点法力值。当足够法力不足时，法力护盾无效。",
        "有/c00FF00%U%/p的几率自动反击物理类型攻击，将其攻击伤害的/c00FF00%U%/p反伤攻击者。最高可反击70%伤害。",
        "有/c00FF00%U%/p的几率自动反击魔法类型攻击，将其攻击伤害的/c00FF00%U%/p反伤攻击者。最高可反击70%伤害。",
        "对目标造成伤害时，自身恢复等于伤害/c00FF00%U%/p的生命。",
        "对目标造成伤害时，自身恢复等于伤害/c00FF00%U%/p的法力。",
        "有/c00FF00%U%/p几率使对你产生的魔法、诅咒攻击效果无效化。洞察法术需消耗对方使用魔法的法力值，法力不足则无法启动。",
        "你可以抵消/c00FF00%U/p次攻击伤害。注意，免伤护盾无法抵御伤害以外的其他负面状态。"
    };

    /** 属性说明的填充数据 */
    private String[][] attrDetails = null;

    /** 货币与角色信息说明文本数组 */
    private static String[] currencyHelpTexts = new String[]{
        "当前数额/cFFFF00%U/p\n黄金可支付所有的增值服务费用，并可替代金叶进行支付。黄金通过充值获得。",
        "当前数额/c9acaff%U/p\n金叶为绑定货币，不可进行交易，可用于购买绑定性的增值道具。金叶通过任务和充值获得。",
        "当前数额/cc45712%U/p\n铜币是游戏流通货币，用于支付各种游戏道具。铜币通过任务、怪物掉落等途径获得。",
        "每天在指定时间内参加团队副本战斗，可获取荣誉积分。",
        "每天在指定时间内加入竞技场与其他玩家共同竞技，胜利则可获取竞技积分。",
        "每天参加天空竞技场挑战守护者，战胜可获得挑战积分。",
        "附魔值：%U/10000\n您可以通过吸收装备获得附魔值,通过消耗附魔值给装备进行附魔，即将指定的附魔属性附加到装备上。同时，附魔需要相应的附魔道具，您可以在附魔商店购买。附魔道具可以自己在背包中使用。被附魔的装备等级不得低于附魔道具的等级。当然，一个装备只允许被附魔一次，新的附魔效果会覆盖已有的效果。",
        "传奇经验：\n%U/%U\n当你的/c00FF00角色满级/p后，你所得到的经验会自动转化成传奇经验。通过获取传奇经验提升传奇等级。传奇等级可/c00FF00提升你的战斗属性/p，让你在战斗时更具优势；增加传奇等级还能/c00FF00提高怪物掉宝率/p，并且让/c00FF00宝箱开出极品的几率更高/p。",
        "%U",
        "使用仓库扩展道具可增加仓库格数。",
        "至今击杀的所有怪物总数。",
        "与其他玩家决斗胜利的次数。",
        "与他人决斗胜利的概率。",
        "伴侣\n夫妻双方同时在线可获得1.1倍经验\n夫妻之间互相传送无需使用传送石",
        "玩家只可成为徒弟或者师傅（可收5个徒弟）之一的身份。当维持三天以上关系时，师父可获得徒弟充价值金额5%的金叶。徒弟40级或超越师傅等级时，自动脱离师徒关系。",
        "/c00FF00%U/p",
        "当盟国发生国战时，你可以申请加入援军，协助盟军作战！",
        "查看他人相册时，可以偷偷选择暗恋的对象哦！"
    };

    /** 货币与角色信息说明的填充数据 */
    private String[][] extraDetails = null;

    /**
     * 构造函数
     *
     * @param player 目标玩家
     */
    public AttributePanel(Player player) {
        // Passes false for snapshot, so snapshotPlayer stays null until addAttrPoint takes one on
        // the first point change or finishAllocation calls init again with true.
        init(player, false);
    }

    /**
     * 初始化面板数据
     * 从玩家属性初始化 baseAttrs、pendingAttrs、freePoints 等
     *
     * @param player   目标玩家
     * @param snapshot 是否保存快照（用于属性对比）
     */
    private void init(Player player, boolean snapshot) {
        this.player = player;

        // Both arrays are recreated on every call, even for a null player, so later methods can
        // always index five slots. With a null player they stay all zero and the other fields keep
        // their earlier values.
        baseAttrs = new short[5];
        pendingAttrs = new int[5];

        if (player == null) return;
        baseAttrs[0] = player.strength;
        baseAttrs[1] = player.constitution;
        baseAttrs[2] = player.agility;
        baseAttrs[3] = player.intelligence;
        baseAttrs[4] = player.perception;
        // The draft starts equal to the base values, so hasPendingChanges reports false right
        // after init and collectChanges returns an empty Vector.
        for (int i = 0; i < 5; i++) {
            pendingAttrs[i] = baseAttrs[i];
        }

        // Stat 4 is the same value that addAttrPoint raises and lowers with applyStat, so this
        // copy plus savedStatA/B is what commitToPlayer restores on cancel.
        freePoints = player.getStat(4);
        savedStatA = player.pointsA;
        savedStatB = player.pointsB;

        // 保存快照用于属性对比
        if (snapshot) {
            // The copy holds the derived stats before any new draft change, and appendAttrChange
            // compares it with the live player.
            snapshotPlayer = player.copyForSnapshot();
        }
    }

    /**
     * 检查属性是否有变化
     *
     * @param pendingAttrs 待提交的属性值
     * @param base         基础属性值
     * @return 是否有变化
     */
    private static boolean hasPendingChanges(int[] pendingAttrs, short[] base) {
        // A null array on either side counts as "no change". The loop runs over pendingAttrs, so
        // base must be at least as long. Example: pending {10,5,5,5,5} against base {9,5,5,5,5}
        // returns true at index 0.
        if (pendingAttrs == null || base == null) return false;
        for (int i = 0; i < pendingAttrs.length; i++) {
            if (pendingAttrs[i] != base[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * 追加属性变化文本到缓冲区
     *
     * @param sb       输出缓冲区
     * @param statIdx  属性索引
     * @param statName 属性名称
     */
    private void appendAttrChange(StringBuffer sb, int statIdx, String statName) {
        // addAttrPoint already applied each draft point to the live player, so getStat on player
        // gives the new value and the snapshot gives the value before the draft. Equal values add
        // no line. Callers must make sure snapshotPlayer is not null; confirmAllocation checks it
        // before calling.
        int originalValue = snapshotPlayer.getStat(statIdx);
        int currentValue = player.getStat(statIdx);
        if (originalValue == currentValue) return;
        sb.append(statName + "：" + Localizer.compareValues(originalValue, currentValue) + "\n");
    }

    /**
     * 根据增减设置属性标签颜色并显示数值
     *
     * @param label     目标标签
     * @param newValue  新属性值
     * @param oldValue  原属性值
     * @param baseColor 默认颜色
     */
    private static void setAttrLabel(TextView label, int newValue, int oldValue, int baseColor) {
        // 0xFF00 (green) marks a raised value and 0xFF0000 (red) a lowered one. Otherwise the
        // caller's default colour is kept. Example: newValue 12 and oldValue 10 give a green "12".
        if (newValue > oldValue) {
            label.color = 0xFF00;
        } else if (newValue < oldValue) {
            label.color = 0xFF0000;
        } else {
            label.color = baseColor;
        }
        label.setText("" + newValue);
    }

    /**
     * 收集属性变化
     *
     * @return 属性变化列表，每项为 [属性编号, 变化量]
     */
    private Vector collectChanges() {
        // Each entry is a two-element short array {attribute code, delta}. The code is index + 6,
        // the same stat codes 6..10 that updatePlayerView stores as row data. Example: base[2] =
        // 10 and pending[2] = 8 give {8, -2}. Unchanged attributes are left out, so an untouched
        // draft gives an empty Vector.
        Vector changes = new Vector();

        for (int i = 0; i < baseAttrs.length; i++) {
            if (baseAttrs[i] != pendingAttrs[i]) {
                short[] change = new short[2];
                change[0] = (short) (i + 6);
                change[1] = (short) (pendingAttrs[i] - baseAttrs[i]);
                changes.addElement(change);
            }
        }

        return changes;
    }

    /**
     * 构建减点消耗描述文本
     *
     * @param sb 输出缓冲区（null则内部创建）
     * @return 消耗数组
     */
    private int[] buildPointCostText(StringBuffer sb) {
        // The caller may pass null when it only needs the cost array and not the text.
        if (sb == null) {
            sb = new StringBuffer();
        }

        Vector changes = collectChanges();
        int totalDeduction = 0;

        // Only removed points are charged; added points cost nothing. Example: changes {6,+3} and
        // {8,-2} give totalDeduction 2.
        for (int i = 0; i < changes.size(); i++) {
            short[] change = (short[]) changes.elementAt(i);
            if (change == null) continue;
            if (change[1] < 0) {
                totalDeduction -= change[1];
            }
        }

        // The price line appears only when points were removed. With the default pointCost
        // {12,2,100} and 2 removed points it shows the coin name for type 12 followed by 4, and
        // the cap 100.
        if (totalDeduction > 0) {
            sb.append(Localizer.format(
                "/cFFFF00（需要扣除%U，上限扣%U)/p",
                new String[]{
                    GameObject.getCoinName(pointCost[0]) + (pointCost[1] * totalDeduction),
                    pointCost[2] + ""
                }
            ));
        }

        // The cost array is built and returned even when nothing was removed, with an amount of 0.
        // finishAllocation passes its first three entries to GameObject.checkFunds.
        return GameState.computeCost(
            new int[]{pointCost[0], pointCost[1] * totalDeduction},
            pointCost[2]
        );
    }

    /**
     * 把基础属性写回玩家数据
     */
    private void commitToPlayer() {
        // Writes back the values that init read last, which undoes the live applyStat changes made
        // by addAttrPoint. dispatch uses it for event 14, and finishAllocation uses it on cancel
        // or when sending fails.
        player.strength = (byte) baseAttrs[0];
        player.constitution = baseAttrs[1];
        player.agility = baseAttrs[2];
        player.intelligence = baseAttrs[3];
        player.perception = baseAttrs[4];
        player.freePoints = (short) freePoints;
        player.pointsA = savedStatA;
        player.pointsB = savedStatB;
    }

    /**
     * 完成属性分配：扣款 → 发包 → 更新UI → 关闭面板
     *
     * @param panel    触发事件的面板
     * @param isSaving 是否提交到服务器（false=还原本地属性）
     */
    private void finishAllocation(ScreenPanel panel, boolean isSaving) {
        Packet packet;

        if (isSaving) {
            // The cost check runs before anything is sent. If checkFunds refuses, the method
            // returns with the draft and the live player values unchanged, and the dialog stays
            // open.
            int[] totalCost = buildPointCostText(null);
            if (!GameObject.checkFunds(totalCost[0], totalCost[1], totalCost[2], false)) return;
            // The packet carries the same change list the cost was computed from. If send returns
            // false, the local values are restored and the panel is not refreshed.
            if (!NetClient.send(packet = NetClient.build(collectChanges()))) {
                commitToPlayer();
                return;
            }
        } else {
            commitToPlayer();
        }

        // confirmAllocation sets the dialog's parent, and dispatch passes null for the
        // close-button path. Without a parent every screen is closed. With a parent, that panel is
        // redrawn. Both branches first call init with snapshot on, which reads the player values
        // again as the new base.
        ScreenPanel parentPanel = panel.getParent();
        if (parentPanel == null) {
            init(player, true);
            ScreenPanel.closeAll();
        } else {
            panel.markDirty();
            init(player, true);
            try {
                // Any exception from the refresh is caught and ignored, so the allocation counts
                // as finished even if the view is not updated.
                updatePlayerView(parentPanel, player, true, false, false);
            } catch (Exception e) {
            }
        }

        // Flag 256 is set by confirmAllocation in the flag-128 flow. It closes all screens and
        // moves the guide to step 24 after the step 23 it started.
        if (panel.hasFlag(256)) {
            ScreenPanel.closeAll();
            GameState.advanceGuide(24);
        }
    }

    /**
     * The object is cast to Player and shown in full pet/mount mode. It is also stored as the
     * layout's data, which later readers of getLayout().getData() pick up.
     */
    private static void applyToTarget(ScreenPanel panel, GameObject obj) {
        if (obj == null)
            return;
        updatePlayerView(panel, (Player) obj, true, true, false);
        panel.getLayout().setData(obj);
    }

    /**
     * 弹窗确认属性分配
     *
     * @param panel    父面板
     * @param isSaving 是否标记为提交流程
     * @return 是否有变化
     */
    private final boolean confirmAllocation(ScreenPanel panel, boolean isSaving) {
        // Returning false without a dialog lets dispatch close the top panel right away when
        // nothing was changed.
        if (!hasPendingChanges(pendingAttrs, baseAttrs)) return false;

        StringBuffer costText = new StringBuffer();
        // The price line is built first so it comes before the list of derived stat changes in the
        // dialog text.
        buildPointCostText(costText);

        String title = StringTable.getString(139);

        StringBuffer content = new StringBuffer(costText.toString() + "\n");
        StringBuffer changeText = new StringBuffer();
        // The change list appears only when a snapshot exists, which addAttrPoint ensures once any
        // point has been applied.
        if (snapshotPlayer != null) {
            changeText.append("属性变化如下：\n");
            appendAttrChange(changeText, 29, "生命上限");
            appendAttrChange(changeText, 30, "法力上限");
            appendAttrChange(changeText, 31, "速度");
            appendAttrChange(changeText, 36, "劈砍攻击力");
            appendAttrChange(changeText, 37, "穿刺攻击力");
            appendAttrChange(changeText, 38, "魔法攻击力");
            appendAttrChange(changeText, 39, "劈砍防御力");
            appendAttrChange(changeText, 40, "穿刺防御力");
            appendAttrChange(changeText, 41, "魔法防御力");
            appendAttrChange(changeText, 42, "闪避");
            appendAttrChange(changeText, 48, "状态抵抗");
            appendAttrChange(changeText, 49, "伤害减免");
            appendAttrChange(changeText, 53, "洞察");
        }
        content.append(changeText.toString());

        // The dialog uses this object as its handler, so its events return to dispatch. The parent
        // set here decides in finishAllocation whether confirming closes all screens or redraws
        // that panel.
        ScreenPanel confirmPanel = ScreenPanel.buildStaticDialog(
            title,
            Localizer.format("您确定要这样分配吗?\n%U", content.toString()),
            6
        );
        confirmPanel.setHandler(this);
        confirmPanel.setParent(panel);

        // In the flag-128 flow the dialog carries flag 256 so that finishAllocation ends the guide
        // sequence, and the guide moves to step 23 as the dialog opens.
        if (isSaving) {
            confirmPanel.setFlag(true, 256);
            GameState.advanceGuide(23);
        }
        return true;
    }

    /**
     * 添加/减少属性点
     *
     * @param panel 属性面板
     * @param delta 变化量（正=加点，负=减点）
     */
    private final void addAttrPoint(ScreenPanel panel, int delta) {
        // Only the local player's own object can be edited, and only when Platform.isReady returns
        // true. A view of another player's data ignores plus and minus.
        if (player != GameState.player) return;
        if (!Platform.isReady()) return;

        ListView attrList = panel.getListView(4);
        if (attrList == null) return;

        // Flag 128 is the same flag dispatch passes to confirmAllocation as isSaving.
        boolean needSubmit = panel.hasFlag(128);

        if (delta > 0) {
            // Adding needs at least one free point. Removing is checked further down.
            if (player.getStat(4) <= 0) return;
        }

        Tile ctrl = attrList.selectedItem;
        if (ctrl == null || ctrl.getData() == null)
            return;

        // Row data is the Integer stat code 6..10 that updatePlayerView stores, so attrId becomes
        // 0..4. Any other code fails the range check and nothing happens.
        int attrIndex = ((Integer) ctrl.getData()).intValue();
        boolean success = false;

        int attrId = attrIndex - 6;
        if (attrId >= 0 && attrId < pendingAttrs.length) {
            // A draft value cannot drop below zero. Example: pending 0 with delta -1 gives -1 and
            // is refused.
            if (pendingAttrs[attrId] + delta < 0) {
                success = false;
            } else if (player.getStat(4) - delta < 0) {
                success = false;
            } else {
                if (needSubmit) {
                    // In the flag-128 flow a value may not go below its base unless
                    // ListUtil.isOutOfRange reports attrId for baseAttrs. Example: base 10,
                    // pending 10, delta -1 gives 9, which is below 10, so a hint appears and
                    // nothing changes.
                    boolean isLocked = ListUtil.isOutOfRange(attrId, baseAttrs);
                    if (!isLocked && pendingAttrs[attrId] + delta < baseAttrs[attrId]) {
                        if (ScreenFactory.isEnabled())
                            ScreenFactory.showMessage("请先点击/c00ff00“+”/p进行/c00ff00加点/p");
                        return;
                    }
                    // This check runs before the snapshot is taken below, so guide step 22
                    // advances only on the first change of the draft.
                    if (snapshotPlayer == null) {
                        GameState.advanceGuide(22);
                    }
                }
                pendingAttrs[attrId] += delta;
                // The snapshot is taken before the first applyStat, so it holds the values from
                // before the draft for the confirmation dialog.
                if (snapshotPlayer == null) {
                    snapshotPlayer = player.copyForSnapshot();
                }
                // The change is applied to the live player at once: the attribute code by delta
                // and stat 4 by the opposite amount. This keeps getStat(4) equal to the remaining
                // free points that the checks above read.
                player.applyStat(attrIndex, delta);
                player.applyStat(4, -delta);
                success = true;
            }
        }

        if (success) {
            try {
                // A light redraw without header fields. Any exception is caught and ignored.
                updatePlayerView(panel, player, false, false, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示属性详情弹窗
     *
     * @param panel     属性面板
     * @param eventCode 事件码（0=确认）
     */
    private final void showAttrDescription(ScreenPanel panel, int eventCode) {
        // The selected row's data is the Integer index that fillDetailRows stores. It indexes both
        // attrDetails and attrHelpTexts.
        ListView listView = panel.getListView(35);
        if (listView == null) return;
        Tile ctrl = listView.selectedItem;
        if (ctrl == null) return;

        Object tag = ctrl.getData();
        // Events other than 0 return before the cast, so a selection change only moves the cursor.
        if (eventCode != 0) return;

        int selectedIdx = ((Integer) tag).intValue();

        Player p = player;
        // 以同等级的敌人作为参照计算命中、减伤等数值
        Player sameLevel = new Player();
        sameLevel.setId(p.getId());
        Battle calc = new Battle();

        String id = p.getId() + "";
        String invalidText = p.getStat(33) + "";
        String totalText = p.getStat(34) + "";
        String attackTimesText = p.getStat(35) + "";
        String strengthText = calc.calcStat(8, p, sameLevel, null) + "";
        String agilityText = calc.calcStat(9, p, sameLevel, null) + "";
        String intText = calc.calcStat(10, p, sameLevel, null) + "";

        // The hit chance is capped at 100 before display.
        int hitChance = calc.calcStat(3, p, sameLevel, null);
        if (hitChance > 100) hitChance = 100;
        String hitText = hitChance + "";

        String dodgeText = ListUtil.formatFixed(p.getStat(44), 1);
        String deathHitText = calc.calcStat(14, p, sameLevel, null) + "";

        // The value is capped at 700 and then formatted with ListUtil.formatFixed(…, 1). The same
        // text fills both placeholders of the status resistance help text.
        int lifeStealMax = p.getStat(48);
        if (lifeStealMax > 700) lifeStealMax = 700;
        String lifeStealText = ListUtil.formatFixed(lifeStealMax, 1);
        String deathProtectText = ListUtil.formatFixed(p.getStat(49), 1);
        String revengeText = calc.calcStat(21, p, sameLevel, null) + "";
        String quickSpeedText = p.getStat(52) + "";
        String penetrateText = p.getStat(59) + "";
        String critText = p.getStat(46) + "";
        String counterText = p.getStat(60) + "";
        String manaAtkText = p.getStat(61) + "";
        String piercePhysText = calc.calcStat(23, p, sameLevel, null) + "";
        String pierceMagText = calc.calcStat(24, p, sameLevel, null) + "";
        String lifeStealDefText = ListUtil.formatFixed(p.getStat(57), 1) + "";
        String manaStealDefText = ListUtil.formatFixed(p.getStat(58), 1) + "";
        String physLifeStealText = calc.calcStat(22, p, sameLevel, null) + "";
        Localizer.format(StringTable.getString(177), p.getRank() + "");
        // Shows the difference between current and base values of stats 29 and 30 with a sign.
        // Example: 1200 against 1000 gives "+200", an equal value gives "0", and a lower value
        // keeps its own minus.
        String savedAtkText = (p.getStat(29) - p.getBaseStat(29)) > 0 ?
            "+" + (p.getStat(29) - p.getBaseStat(29)) :
            (p.getStat(29) - p.getBaseStat(29)) + "";
        String savedDefText = (p.getStat(30) - p.getBaseStat(30)) > 0 ?
            "+" + (p.getStat(30) - p.getBaseStat(30)) :
            (p.getStat(30) - p.getBaseStat(30)) + "";
        String curLifeText = p.getStat(2) + "/" + p.getStat(29);
        String curManaText = p.getStat(3) + "/" + p.getStat(30);

        String attackCountsText = "";
        // Only kinds 4 and 7 are cast to ComposeRequest for their innate effects. Every other kind
        // leaves the text empty.
        if (p.getKind() == 4 || p.getKind() == 7) {
            String dialText = ((ComposeRequest) p)
                .describeEffects(false, 0, true);
            attackCountsText = ListUtil.isEmpty(dialText) ? "该宠物并不拥有天生状态。" :
                "宠物拥有以下天生状态：\n" + dialText;
        }

        // Entry i gives, in order, the %U values for attrHelpTexts[i], and fillDetailRows tags its
        // rows with the same index. Example: row tag 0 puts "350/500" into the health text. Empty
        // arrays belong to texts without placeholders, and entries that repeat a value fill a text
        // that uses it twice.
        this.attrDetails = new String[][]{
            {curLifeText},
            {curManaText},
            {savedAtkText, savedDefText},
            {attackCountsText},
            new String[0],
            {invalidText + "~" + totalText},
            {attackTimesText},
            new String[0],
            new String[0],
            new String[0],
            {id, strengthText},
            {id, agilityText},
            {id, intText},
            new String[0],
            new String[0],
            {id, hitText, dodgeText},
            {id, deathHitText},
            {lifeStealText, lifeStealText},
            {deathProtectText, deathProtectText},
            {id, revengeText},
            {quickSpeedText},
            {penetrateText},
            {critText, "70"},
            {counterText},
            {manaAtkText},
            new String[0],
            {piercePhysText, piercePhysText},
            {pierceMagText, pierceMagText},
            {lifeStealDefText},
            {manaStealDefText},
            {physLifeStealText},
            {new StringBuffer().append(p.getStat(250)).append("").toString()}
        };

        String desc;
        // The index is checked against attrDetails, and a template outside attrHelpTexts becomes
        // an empty string. Any other index shows the "no description" text.
        if (selectedIdx >= 0 && selectedIdx < attrDetails.length) {
            int descId = selectedIdx;
            String template = (selectedIdx >= 0 && descId < attrHelpTexts.length) ?
                attrHelpTexts[descId] : "";
            desc = Localizer.format(template, attrDetails[selectedIdx]);
        } else {
            desc = "尚无描述！";
        }

        ScreenPanel.createLeveledDialog(
            "属性描述",
            desc,
            20,
            true
        );
    }

    /**
     * 货币与角色信息说明弹窗
     *
     * @param panel     信息面板
     * @param eventCode 事件码
     */
    private final void showStatusDescription(ScreenPanel panel, int eventCode) {
        // Uses the row position rather than row data, because most rows added by fillCharacterInfo
        // carry none.
        ListView listView = (ListView) panel.getChildById(35);
        if (listView == null || listView.selectedItem == null) return;

        int slotIndex = listView.selectedIndex;

        if (eventCode != 0) return;

        int adjustedSlot = slotIndex;
        // Slot 127 leaves out the three currency rows that fillCharacterInfo skips, so positions
        // shift by 3. Example: row 0 there maps to help text 3.
        if (127 == panel.getSlot()) {
            adjustedSlot = slotIndex + 3;
        }

        String hasTitle = StringTable.getString(15);

        Player p = player;
        // extraDetails is rebuilt only when a player is set. With no player the lookup below uses
        // the array from an earlier call.
        if (p != null) {
            String cSpirit = p.getStat(11) + "";
            String eSpirit = p.getStat(12) + "";
            String gPow = p.getStat(13) + "";
            String pow = "";
            // The title text is built from up to two title effects. If neither adds text, a
            // generic hint about titles is used.
            if (p.titleAttrA > 0) {
                pow = pow + ConstantTables.formatEffect(
                    p.titleAttrA, (short) p.titleValueA);
            }
            if (p.titleAttrB > 0) {
                pow = pow + ConstantTables.formatEffect(
                    p.titleAttrB, (short) p.titleValueB);
            }
            if (ListUtil.isEmpty(pow)) {
                pow = "使用新的称号，可让角色获得称号附带的所有属性。";
            }
            String show = "VIP";
            String remaining = "本账号所有角色均拥有VIP特权:\n" +
                "1.拥有/c00ff00VIP精灵/p，专享守护精灵属性加成。\n" +
                "2.拥有/c00ff00VIP尊贵身份标识/p显示。\n" +
                "3.拥有/c00ff00VIP商店/p购买权限。\n" +
                "4.拥有/c00ff00VIP道具和装备/p使用特权。\n" +
                "5.拥有/c00ff00VIP专享成就/p。\n" +
                "6.进行/c00ff00VIP答题/p，每天获取丰富奖励。\n" +
                "7.拥有/c00ff00VIP私人仓库/p。\n" +
                "8.每天登录，均可获赠/c00ff00VIP专享礼物/p。\n" +
                "9.使用熔炉商店时，拥有更多的熔炼次数。\n" +
                "10.每日活跃度+100。";
            String vipHint = Localizer.format("开通%U后，", show) + remaining;
            // The remaining VIP time is shown only for the local player while GameState.isVip is
            // true. vipTime is item 17's expireTime minus the current time, or 0 when that item is
            // missing.
            if (p == GameState.player) {
                long vipTime = 0L;
                if (GameState.isVip(p)) {
                    Item2 vipItem;
                    if (p.vipItems != null && (vipItem = p.vipItems.getItem(17)) != null) {
                        vipTime = vipItem.expireTime - System.currentTimeMillis();
                    }
                    vipHint = Localizer.format(
                        "您的%U期限还剩下:%U",
                        new String[]{show,
                            new StringBuffer().append(Localizer.formatTime(vipTime)).append("\n").append(remaining).toString()});
                }
            }
            // The 18 entries match the 18 currencyHelpTexts and the 18 rows of fillCharacterInfo
            // position for position. Example: entry 7 gives the two rank values for the experience
            // text, and entry 8 puts the VIP text into the "%U" template.
            this.extraDetails = new String[][]{
                {cSpirit}, {eSpirit}, {gPow}, new String[0], new String[0], new String[0],
                {p.getQuantity() + ""},
                {p.savedRankA + "", p.savedRankB + ""},
                {vipHint},
                new String[0], new String[0], new String[0], new String[0], new String[0], new String[0],
                {pow},
                new String[0],
                new String[0]
            };
        }

        String desc;
        // Only the help text array is bounds-checked. extraDetails has the same length, so the
        // same index is valid for it.
        if (adjustedSlot >= 0 && adjustedSlot < currencyHelpTexts.length) {
            desc = Localizer.format(
                currencyHelpTexts[adjustedSlot],
                extraDetails[adjustedSlot]
            );
        } else {
            desc = "尚无描述！";
        }

        ScreenPanel.createLeveledDialog(hasTitle, desc, 6, true);
    }

    /**
     * 技能列表事件处理
     *
     * @param panel     技能面板
     * @param eventCode 事件码
     */
    private final void handleItemAttrs(ScreenPanel panel, int eventCode) {
        // Event 109 rebuilds the skill list and keeps the current selection and scroll position
        // (flag false).
        if (eventCode == 109) {
            fillSkills(panel, player, false);
            return;
        }

        ListView listView = panel.getListView(38);
        if (listView == null) return;
        Tile ctrl = listView.selectedItem;
        if (ctrl == null) return;

        // Group header rows have no data and end here. Only skill rows from fillSkillGroup carry a
        // Skill.
        Skill skill = (Skill) ctrl.getData();
        if (skill == null) return;

        if (eventCode == 0) {
            Skill.showOptions(
                player, skill, panel, false
            );
        }
    }

    /**
     * 所有面板事件入口
     *
     * @param panel     触发事件的面板
     * @param eventCode 事件码
     */
    @Override
    public final void dispatch(ScreenPanel panel, int eventCode) {
        // Every branch needs a player, so a panel created with a null player ignores all events,
        // including the Festival.finish call at the end.
        ScreenPanel p = panel;

        Player target = player;
        if (target == null) return;

        // Slot 3 is the own-attribute panel, 14 ends the allocation, 52 and 62 are the pet and
        // mount panels, and 127 is the view of another player.
        switch (p.getSlot()) {
            case 3: {
                // Event 14 puts the init values back on the live player without closing anything.
                if (eventCode == 14) {
                    commitToPlayer();
                    break;
                }
                // Event 1 asks for confirmation, or closes the top panel when the draft is
                // unchanged. Passing null as the parent makes a confirmed save close every screen.
                if (eventCode == 1) {
                    boolean isSaving = p.hasFlag(128);
                    if (!confirmAllocation(null, isSaving))
                        ScreenPanel.closeTop();
                    break;
                }
                ListView listView = (ListView) p.getChildById(2);
                if (listView != null) {
                    // With no tab selected the attribute page (29) is assumed. Tab ids match the
                    // page codes that applyPanel switches on.
                    int kind = 29;
                    Tile ctrl = listView.selectedItem;
                    if (ctrl != null) kind = ctrl.getId();

                    switch (kind) {
                        case 29:
                            // Event 2 removes one point and event 3 adds one. Event 0 opens the
                            // confirmation only while the attribute list has focus.
                            if (eventCode == 2) {
                                addAttrPoint(p, -1);
                            } else if (eventCode == 3) {
                                addAttrPoint(p, 1);
                            } else if (eventCode == 0) {
                                ListView itemList = p.getListView(4);
                                if (itemList != null && itemList.isFocused()) {
                                    confirmAllocation(p, p.hasFlag(128));
                                }
                            }
                            break;
                        case 30:
                            showAttrDescription(p, eventCode);
                            break;
                        case 31:
                            handleItemAttrs(p, eventCode);
                            break;
                        case 32:
                            showStatusDescription(p, eventCode);
                            break;
                        case 34:
                            PageNavigator nav = p.getNavigator();
                            // Event 50 on the photo page redraws the rows from the navigator's
                            // current data.
                            if (nav != null && eventCode == 50) {
                                refreshRows(p);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 14:
                // Event 0 saves and sends the draft. Event 1 restores the values kept by init.
                if (eventCode == 0) {
                    finishAllocation(p, true);
                } else if (eventCode == 1) {
                    finishAllocation(p, false);
                }
                break;
            case 52:
            case 62: {
                if (eventCode == 1) {
                    // Event 1 notifies the parent with event 107 before this panel closes.
                    if (p.getParent() != null) {
                        p.getParent().notifyHandler(107);
                    }
                    // Marks the panel dirty after the parent has been notified.
                    p.markDirty();
                    break;
                }
                ListView listView = (ListView) p.getChildById(2);
                if (listView != null && listView.selectedItem != null) {
                    // Tab ids 30 and 31 reuse the description and skill handlers. 60 is the pet or
                    // mount summary page.
                    switch (listView.selectedItem.getId()) {
                        case 30:
                            showAttrDescription(p, eventCode);
                            break;
                        case 31:
                            handleItemAttrs(p, eventCode);
                            break;
                        case 60:
                            // Events 107 (sent by event 1 above) and 50 redraw the view and
                            // rebuild the action buttons: the mount buttons on slot 62, the pet
                            // buttons otherwise.
                            if (eventCode == 107 || eventCode == 50) {
                                updatePlayerView(p, target, true, true, false);
                                if (p.getSlot() == 62) {
                                    showMount(p, (Mount) p.getData());
                                } else {
                                    showComposeStatus(p, (ComposeRequest) p.getData());
                                }
                            } else if (eventCode == 112) {
                                // Event 112 is passed to the parent first, then this panel gets
                                // event 1, which notifies the parent with 107.
                                if (p.getParent() != null) {
                                    p.getParent().notifyHandler(112);
                                }
                                p.notifyHandler(1);
                            } else if (eventCode == 4 || eventCode == 5) {
                                ListView modeList = p.getListView(76);
                                if (modeList != null) {
                                    if (modeList.selectedIndex == 0) {
                                        applyToTarget(p, (GameObject) target);
                                    } else {
                                        applyToTarget(p, target.getMainUnit());
                                    }
                                }
                            } else if (eventCode == 0) {
                                // The action menu type is 2 unless the parent panel is slot 61,
                                // whose type is used instead.
                                short menuType = 2;
                                if (p.getParent() != null && p.getParent().getSlot() == 61) {
                                    menuType = p.getParent().getType();
                                }
                                MenuScreens.showItemActions(p, p.getData(), menuType);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 127: {
                ListView listView = (ListView) p.getChildById(12701);
                if (listView != null) {
                    // Selecting the first tab when none is selected means kind always comes from a
                    // real tab.
                    if (listView.selectedItem == null)
                        listView.select(0);

                    int kind = 12702;
                    Tile ctrl = listView.selectedItem;
                    if (ctrl != null) kind = ctrl.getId();

                    switch (kind) {
                        case 12702: {
                            // The viewer is the player stored in the layout data by openDetail.
                            // Without one the equipment tab does nothing.
                            ListView weaponsList = p.getListView(30);
                            if (weaponsList != null && weaponsList.selectedItem != null) {
                                Item2 item = (Item2) weaponsList.selectedItem.getData();
                                Player viewer = (Player) p.getLayout().getData();
                                if (viewer == null) break;
                                if (eventCode == 0) {
                                    // The item popup opens only for event 0, and only while the
                                    // equipment list or the tab list has focus.
                                    Tile hovered = null;
                                    ListView bottomList = p.getListView(12701);
                                    if (weaponsList.isFocused()) {
                                        hovered = weaponsList.selectedItem;
                                    } else if (bottomList.isFocused()) {
                                        hovered = bottomList.selectedItem;
                                    }
                                    if (hovered != null && item != null) {
                                        // 先创建一次弹窗以获取可用宽度，再按该宽度生成描述
                                        ScreenPanel top = ScreenPanel.createTitledStyled(
                                            null,
                                            item.isTwoPart() ?
                                                new String[]{StringTable.getString(79),
                                                             StringTable.getString(4)} :
                                                new String[]{StringTable.getString(4)},
                                            new Object[]{viewer, item},
                                            ActionHandler.getInstance(),
                                            (byte) 56,
                                            p
                                        );
                                        Cache menuLayout = top.getLayout();
                                        String desc = item.getColoredName(true) + "\n" +
                                            item.describeWithWidth(viewer, menuLayout.getWidth() - 10);
                                        // The measuring popup is removed before the real one
                                        // opens, so only one popup stays on screen.
                                        ScreenPanel.pop(top);
                                        ScreenPanel.createTitledStyled(
                                            desc,
                                            item.isTwoPart() ?
                                                new String[]{StringTable.getString(79),
                                                             StringTable.getString(4)} :
                                                new String[]{StringTable.getString(4)},
                                            new Object[]{viewer, item},
                                            ActionHandler.getInstance(),
                                            (byte) 56,
                                            p
                                        );
                                    }
                                }
                            }
                            break;
                        }
                        case 12703:
                            showAttrDescription(p, eventCode);
                            break;
                        case 12704:
                            handleItemAttrs(p, eventCode);
                            break;
                        case 12705:
                            showStatusDescription(p, eventCode);
                            break;
                        default:
                            break;
                    }

                    // When the shown content is one of the four tab pages, the page is rebuilt for
                    // the selected tab, so moving between tabs redraws it.
                    Tile panelCtrl = p.getContent();
                    if (panelCtrl != null) {
                        int panelKind = panelCtrl.getId();
                        switch (panelKind) {
                            case 12702:
                            case 12703:
                            case 12704:
                            case 12705:
                                openDetail(p, target, kind, true);
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            }
            default:
                break;
        }

        // Runs after every event once a player is set, whichever slot handled it.
        Festival.finish(p);
    }

    /** 关闭面板 */
    public final void dismiss(ScreenPanel panel) {
        // Only marks the panel dirty. The draft and the live player values are left as they are.
        panel.markDirty();
    }

    /**
     * 显示坐骑操作选项
     *
     * @param panel 屏幕面板
     * @param mount 坐骑对象
     */
    public static void showMount(ScreenPanel panel, Mount mount) {
        // Rebuilds action list 59 from copies of child 1. Type 3 leaves the list empty. Type 0
        // offers only hiring. Other types offer call or rest plus dismiss.
        if (panel != null && mount != null) {
            ListView listView = (ListView) panel.getChildById(59);
            if (listView == null) return;
            listView.removeAll();
            Tile template = panel.getChildById(1);
            if (template == null) return;
            short type = panel.getType();
            if (type != 3) {
                if (type == 0) {
                    TextView hireButton = (TextView) template.copy();
                    hireButton.setText("雇佣");
                    hireButton.setId(11136);
                    listView.addChild(hireButton);
                } else {
                    GameObject ownerCharacter = GameState.player;
                    if (ownerCharacter != null) {
                        TextView callButton = (TextView) template.copy();
                        // The mount counts as active when the local player has an attachment with
                        // its mountId. Example: an active mount gets "休息" with id 11132, an
                        // inactive one "出战" with id 11131.
                        boolean isActive = ownerCharacter.findAttachment(mount.mountId) != null;
                        callButton.setText(isActive ? "休息" : "出战");
                        callButton.setId(isActive ? 11132 : 11131);
                        listView.addChild(callButton);
                    }

                    TextView dismission = (TextView) template.copy();
                    dismission.setText("解雇");
                    dismission.setId(11134);
                    listView.addChild(dismission);
                }
            }
            panel.center();
        }
    }

    /**
     * 显示宠物操作选项
     *
     * @param panel   屏幕面板
     * @param compose 宠物对象
     */
    public static void showComposeStatus(ScreenPanel panel, ComposeRequest compose) {
        // Panel types 4 to 7 select the pet variants. Without a record, only these four types get
        // buttons.
        boolean isComposePet = panel.getType() == 4;
        boolean isOwner = panel.getType() == 5;
        boolean isFamiliar = panel.getType() == 6;
        boolean isRiding = panel.getType() == 7;
        if (panel == null || compose == null) return;
        if (compose.record == null && !isComposePet && !isOwner && !isFamiliar && !isRiding) return;

        ListView listView = (ListView) panel.getChildById(59);
        if (listView == null) return;
        listView.removeAll();
        TextView itemsTemplate = (TextView) panel.getChildById(4);
        if (itemsTemplate == null) return;

        // The owner branch needs the pet's owner to be the local player object.
        if (compose.owner != null && compose.owner == GameState.player) {
            // For type 4 the owner gets only a back button (id 998), and button 11130 is hidden.
            if (isComposePet) {
                TextView hiddenButton = (TextView) panel.getChildById(11130);
                if (hiddenButton != null)
                    hiddenButton.setVisible(false);
                TextView backButton = (TextView) itemsTemplate.copy();
                backButton.setText(StringTable.getString(4));
                backButton.setId(998);
                listView.addChild(backButton);
                panel.center();
                return;
            }

            TextView button;
            // The first button toggles: "休息" (11132) when this pet is the player's main unit, "出战"
            // (11131) otherwise. Release, items and the three stone actions always follow.
            if (compose == GameState.player.getMainUnit()) {
                button = (TextView) itemsTemplate.copy();
                button.setText("休息");
                button.setId(11132);
                listView.addChild(button);
            } else {
                button = (TextView) itemsTemplate.copy();
                button.setText("出战");
                button.setId(11131);
                listView.addChild(button);
            }

            button = (TextView) itemsTemplate.copy();
            button.setText("放生");
            button.setId(11134);
            listView.addChild(button);

            button = (TextView) itemsTemplate.copy();
            button.setText("道具");
            button.setId(11135);
            listView.addChild(button);

            button = (TextView) itemsTemplate.copy();
            button.setText("重生石");
            button.setId(11137);
            listView.addChild(button);

            button = (TextView) itemsTemplate.copy();
            button.setText("洗髓石");
            button.setId(11138);
            listView.addChild(button);

            button = (TextView) itemsTemplate.copy();
            button.setText("潜能石");
            button.setId(11139);
            listView.addChild(button);
        } else {
            // Non-owners get a back button, plus compose actions on type 4 and a guide button on
            // type 5.
            TextView hiddenButton = (TextView) panel.getChildById(11130);
            if (hiddenButton != null)
                hiddenButton.setVisible(false);
            TextView button = (TextView) itemsTemplate.copy();
            button.setText(StringTable.getString(4));
            button.setId(998);
            listView.addChild(button);
            if (isComposePet) {
                button = (TextView) itemsTemplate.copy();
                button.setText("立即合成");
                button.setId(11327);
                listView.addChild(button);
                button = (TextView) itemsTemplate.copy();
                button.setText("选择材料");
                button.setId(11328);
                listView.addChild(button);
            }
            if (isOwner) {
                button = (TextView) itemsTemplate.copy();
                button.setText("攻略");
                button.setId(11329);
                listView.addChild(button);
            }
        }
        panel.center();
    }

    /**
     * 打开面板并填充数据
     *
     * @param panel     屏幕面板
     * @param param     玩家对象
     * @param panelType 面板类型码
     */
    public static void openPanel(ScreenPanel panel, Object param, int panelType, boolean skipVisible) {
        // Opens the own-character pages and rebuilds their children.
        applyPanel(panel, param, panelType, true, false);
    }

    /**
     * 打开带额外子组件的面板
     *
     * @param panel     屏幕面板
     * @param param     玩家对象
     * @param panelType 面板类型码
     */
    public static void openPanelWithExtra(ScreenPanel panel, Object param, int panelType, boolean skipVisible) {
        // Opens the pet or mount pages, with 60 as the default page, and rebuilds their children.
        applyPanel(panel, param, panelType, true, true);
    }

    /**
     * 打开面板并填充数据
     *
     * @param panel      屏幕面板
     * @param param      玩家对象
     * @param panelType  面板类型码（-1 表示默认页）
     * @param updateData 是否重建子组件
     * @param showExtra  是否为宠物/坐骑模式
     */
    private static final void applyPanel(ScreenPanel panel, Object param, int panelType,
                                         boolean updateData, boolean showExtra) {
        if (panel == null) return;
        if (param == null) return;

        try {
            // The object must be a Player. Any exception in this method, including a failed cast,
            // is caught and ignored, which leaves the panel as far as it got.
            Player menu = (Player) param;
            panel.getLayout().setData(menu);

            // Page -1 picks the default page: 60 in pet/mount mode, 29 otherwise.
            if (panelType == -1) {
                if (showExtra) {
                    panelType = 60;
                } else {
                    panelType = 29;
                }
            }

            // The photo page needs a PageNavigator as panel data. Its bindings and recommended
            // photos are loaded only once, when no bindings exist yet.
            if (panelType == 34) {
                PageNavigator nav = (PageNavigator) panel.getData();
                if (updateData && nav.getBindings() == null) {
                    nav.setBindings(Bindings.of(menu));
                    nav.data = Photo.loadRecommended();
                }
            }

            if (updateData) {
                ScreenPanel s = panel;
                Cache layout = panel.getLayout();

                // 隐藏所有内容子组件
                if (showExtra) {
                    layout.setChildVisible(s.getChildById(55), false);
                    layout.setChildVisible(s.getChildById(58), false);
                    layout.setChildVisible(s.getChildById(59), false);
                } else {
                    layout.setChildVisible(s.getChildById(3), false);
                    layout.setChildVisible(s.getChildById(5), false);
                    layout.setChildVisible(s.getChildById(4), false);
                    layout.setChildVisible(s.getChildById(3301), false);
                }

                // 隐藏详细子组件
                layout.setChildVisible(s.getChildById(37), false);
                layout.setChildVisible(s.getChildById(35), false);
                layout.setChildVisible((Cache) s.getChildById(54), false);
                layout.setChildVisible((ListView) s.getChildById(2), false);
            }

            switch (panelType) {
                case 29:
                    updatePlayerView(panel, menu, updateData, false, true);
                    break;
                case 30:
                    fillDetailRows(panel, menu);
                    break;
                case 31:
                    // The first call adds the skill widgets, the second fills them and selects the
                    // first row.
                    fillSkills(panel);
                    fillSkills(panel, menu, true);
                    break;
                case 32:
                    fillCharacterInfo(panel, menu);
                    break;
                case 34:
                    if (updateData) {
                        // The photo list comes from scene 33 the first time and is kept on the
                        // panel after that.
                        Cache rowList = (Cache) panel.getChildById(3301);
                        if (rowList == null) {
                            panel.copyChildren(ScreenPanel.loadScene(33));
                            rowList = (Cache) panel.getChildById(3301);
                        }
                        panel.getLayout().addChild(rowList);
                        rowList.relayout();
                    }
                    refreshRows(panel);
                    break;
                case 60:
                    updatePlayerView(panel, menu, updateData, true, true);
                    break;
                default:
                    break;
            }

            // After the page is filled, child 54 and tab list 2 are added again. The tab whose id
            // equals the page code is selected, so the highlighted tab follows the page shown.
            if (updateData) {
                int cat = panelType;
                ScreenPanel t = panel;

                Cache child = (Cache) t.getChildById(54);
                if (child != null) {
                    t.getLayout().addChild(child);
                }

                ListView panel2 = (ListView) t.getChildById(2);
                if (panel2 != null) {
                    panel2.select(panel2.findChild(cat));
                    t.getLayout().addChild(panel2);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 刷新相册行列表显示
     *
     * @param panel 屏幕面板
     */
    public static final void refreshRows(ScreenPanel panel) {
        try {
            PageNavigator nav = (PageNavigator) panel.getData();
            // The code reads bindings and data from the navigator without null checks. Any
            // exception is caught and ignored for the rest of the refresh.
            Bindings bindings = nav.getBindings();
            Vector photos = (Vector) nav.data;

            ListView rowListWidget = (ListView) panel.getChildById(3302);
            if (rowListWidget != null) {
                for (int i = 0; i < rowListWidget.size(); i++) {
                    Cache row = (Cache) rowListWidget.getChildAt(i);
                    if (row == null) continue;

                    Photo photo = null;
                    // Row i shows photo i. Rows past the end of the photo list get null data and
                    // show the empty state.
                    if (photos != null && i < photos.size()) {
                        photo = (Photo) photos.elementAt(i);
                    }
                    row.setData(photo);

                    TextView emptyText = (TextView) row.findChild(3305);
                    TextView emptyLabel = (TextView) row.findChild(3304);
                    TextView replies = (TextView) row.findChild(11030);
                    TextView comb = (TextView) row.findChild(11029);

                    if (photo != null) {
                        if (emptyLabel != null) emptyLabel.setVisible(false);
                        if (emptyText != null) {
                            // The label is the one-based row number, two spaces and the author.
                            // Example: row 0 shows "1  " followed by the author.
                            emptyText.setText(new StringBuffer().append(i + 1).append("  ").append(Photo.authorOf(photo)).toString());
                            emptyText.setVisible(true);
                        }
                        // When isOk returns true, the replies and comb widgets are hidden.
                        boolean isEmpty = photo.isOk();
                        if (replies != null) replies.setVisible(!isEmpty);
                        if (comb != null) comb.setVisible(!isEmpty);
                    } else {
                        if (emptyLabel != null) emptyLabel.setVisible(true);
                        if (emptyText != null) emptyText.setVisible(false);
                        if (replies != null) replies.setVisible(false);
                        if (comb != null) comb.setVisible(false);
                    }
                }
                if (rowListWidget.selectedItem == null) {
                    rowListWidget.select(0);
                }
            }

            CounterWidget pageIndicator = (CounterWidget) panel.getChildById(3310);
            // The page counter is updated only when its text is non-empty, so a missing text keeps
            // the old counter.
            if (pageIndicator != null && !ListUtil.isEmpty(bindings.counterText)) {
                pageIndicator.setText(bindings.counterText);
            }

            ListView sortTab = (ListView) panel.getChildById(3311);
            if (sortTab != null) {
                // sortIndex is one-based. Example: 2 selects tab 1, and 0 or below selects the
                // first tab.
                if (bindings.sortIndex > 0) {
                    sortTab.select(bindings.sortIndex - 1);
                } else {
                    sortTab.select(0);
                }
            }

            TextView searchLabel = (TextView) panel.getChildById(3306);
            if (searchLabel != null) {
                searchLabel.setText(bindings.searchText);
            }

            TextView refreshInfo = (TextView) panel.getChildById(3308);
            if (refreshInfo != null) {
                refreshInfo.setText(Bindings.of(bindings.refreshTime));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 填充货币与角色信息列表
     *
     * @param panel 屏幕面板
     * @param buff  玩家数据
     */
    private static final void fillCharacterInfo(ScreenPanel panel, Player buff) {
        // Shares list 35 and row template 36 with fillDetailRows. Both are borrowed from scene 31
        // on first use and reused afterwards.
        ListView listView = (ListView) panel.getChildById(35);

        if (listView == null) {
            ScreenPanel source = ScreenPanel.loadScene(31);
            listView = (ListView) source.getChildById(35);
            panel.addChild(listView);
            panel.addChild(source.getChildById(36));
        }

        panel.getLayout().addChild(listView);
        listView.removeAll();

        // Slot 127 leaves out the three currency rows. showStatusDescription shifts its index by 3
        // to match.
        boolean bUI = 127 == panel.getSlot();
        Cache dt = (Cache) panel.getChildById(36);

        if (!bUI) {
            // Integer data 32 to 37 on the first six rows gives each label an icon style in addRow
            // (32 becomes style 0). Later rows carry no data.
            addRow(listView, dt, Integer.valueOf(32), GameObject.getCoinName(11),
                    String.valueOf(buff.getStat(11)) + "");
            addRow(listView, dt, Integer.valueOf(33), GameObject.getCoinName(12),
                    String.valueOf(buff.getStat(12)) + "");
            addRow(listView, dt, Integer.valueOf(34), GameObject.getCoinName(13),
                    String.valueOf(buff.getStat(13)) + "");
        }

        addRow(listView, dt, Integer.valueOf(35), "荣誉积分",
                String.valueOf(buff.getStat(68)) + "");
        addRow(listView, dt, Integer.valueOf(36), "竞技积分",
                String.valueOf(buff.savedCompeteScore) + "");
        addRow(listView, dt, Integer.valueOf(37), "天空挑战积分",
                String.valueOf(buff.savedSkyScore) + "");
        addRow(listView, dt, "附魔值",
                String.valueOf(buff.getQuantity()) + "/10000");
        addRow(listView, dt, "传奇经验",
                String.valueOf(ListUtil.formatFixed(buff.savedRankA, 1)) + "/" + String.valueOf(ListUtil.formatFixed(buff.savedRankB, 1)));
        String descsVIP = "普通";
        if (GameState.isVip(buff)) {
            String vipLevelText = "";
            // A level suffix is added only above VIP level 1. Otherwise the status reads just
            // "VIP".
            if (buff.getVipLevel() > 1) {
                vipLevelText = Localizer.format(
                    StringTable.getString(177),
                    buff.getVipLevel() + ""
                );
            }
            descsVIP = "VIP" + vipLevelText;
        }
        addRow(listView, dt, "地位", "" + descsVIP);
        addRow(listView, dt, "仓库格数", "" + buff.getStat(15) + "/" + 60);
        addRow(listView, dt, "杀怪数", "" + buff.getStat(18));
        addRow(listView, dt, "PK胜利数", "" + buff.getStat(19));
        addRow(listView, dt, "PK胜率", "" + buff.getWinRate());
        String descsPartner = ListUtil.isEmpty(buff.savedPartner) ?
            "无" : buff.savedPartner;
        addRow(listView, dt, "伴侣", descsPartner);
        String descsTeacher = "无";
        // Value 1 shows master and 2 apprentice. Any other value shows "无".
        if (buff.savedTeacher == 1) {
            descsTeacher = "师父";
        } else if (buff.savedTeacher == 2) {
            descsTeacher = "徒弟";
        }
        addRow(listView, dt, "师徒", descsTeacher);
        String descsTitle = ListUtil.isEmpty(buff.getTitle()) ?
            "无" : buff.getTitle();
        addRow(listView, dt, "称号", descsTitle);
        String descsSupport = ListUtil.isEmpty(buff.savedSupport) ?
            "无" : buff.savedSupport;
        addRow(listView, dt, "援军", descsSupport);
        String descsAffair = ListUtil.isEmpty(buff.savedAffair) ?
            "无" : buff.savedAffair;
        addRow(listView, dt, "暗恋", descsAffair);
        // The first row is selected so the description popup always has a position to read.
        listView.select(0);

        panel.center();
    }

    /**
     * 挂载技能页子组件
     *
     * @param panel 屏幕面板
     */
    private static final void fillSkills(ScreenPanel panel) {
        // Adds the skill group and its widgets from scene 32 on first use, then attaches the group
        // to the layout.
        if (panel == null) return;
        Tile skillGroup = panel.getChildById(37);

        if (skillGroup == null) {
            ScreenPanel source = ScreenPanel.loadScene(32);
            skillGroup = source.getChildById(37);
            panel.addChild(skillGroup);
            panel.addChild(source.getChildById(38));
            panel.addChild(source.getChildById(39));
            panel.addChild(source.getChildById(40));
            panel.addChild(source.getChildById(21));
            panel.addChild(source.getChildById(3201));
            panel.addChild(source.getChildById(3202));
        }

        panel.getLayout().addChild(skillGroup);
    }

    /**
     * 填充技能列表
     *
     * @param panel 屏幕面板
     * @param buff  玩家数据
     * @param flag  是否重置选中项
     */
    private static void fillSkills(ScreenPanel panel, Player buff, boolean flag) {
        if (panel == null) return;

        try {
            ListView listView = (ListView) panel.getChildById(38);
            // The selected index and scroll offset are read before the list is cleared, so a
            // refresh can restore them.
            int li = listView.selectedIndex;
            int lv = 0;
            if (listView.getScrollBar() != null)
                lv = listView.getScrollBar().getOffset();
            listView.removeAll();
            // A null player leaves the list empty after clearing.
            if (buff == null) return;

            // A pet on a type-5 panel hides the normal headers and shows the "可领悟技能" header
            // instead.
            boolean bFormation = buff instanceof ComposeRequest &&
                panel.getType() == 5;

            {
                TextView formationHeader = (TextView) panel.getChildById(3201);
                if (formationHeader != null)
                    formationHeader.setVisible(!bFormation);

                TextView skillsHeader = (TextView) panel.getChildById(21);
                if (skillsHeader != null)
                    skillsHeader.setVisible(!bFormation);

                TextView secretHeader = (TextView) panel.getChildById(3202);
                if (secretHeader != null)
                    if (bFormation) {
                        secretHeader.setVisible(true);
                        secretHeader.setText("可领悟技能");
                    } else {
                        secretHeader.setVisible(false);
                    }
            }

            TextView template = (TextView) panel.getChildById(40);
            Cache skillTab = (Cache) panel.getChildById(39);
            // Groups are added in this fixed order: passive (1), active (3), auto-cast (2),
            // formation (4).
            fillSkillGroup(template, skillTab, listView, buff, "被动技能", (byte) 1);
            fillSkillGroup(template, skillTab, listView, buff, "主动技能", (byte) 3);
            fillSkillGroup(template, skillTab, listView, buff, "自动释放", (byte) 2);
            fillSkillGroup(template, skillTab, listView, buff, "阵型", (byte) 4);

            panel.center();
            // A reset request or a player with one skill selects the first row. Otherwise the old
            // row is selected and the list scrolled by the negated saved offset.
            if (flag || buff.skills.size() == 1) {
                listView.select(0);
            } else {
                listView.select(li);
                listView.scrollBy(0, -lv);
            }

            TextView skillPointText = (TextView) panel.getChildById(21);
            skillPointText.setText("" + buff.getStat(5));

        } catch (Exception e) {
        }
    }

    /**
     * 填充技能分组
     *
     * @param template  分组标题模板
     * @param skillTab  技能行模板
     * @param skillList 技能列表
     * @param p         玩家数据
     * @param groupName 分组名称
     * @param type      技能类型
     */
    private static final void fillSkillGroup(TextView template, Cache skillTab,
                                             ListView skillList, Player p, String groupName, byte type) {

        // bAssistPartner is a kind-4 object that is not the player's main unit. bSpiritPartner is
        // a kind-3 object other than the local player. Both limit the controls shown.
        if (template == null || skillTab == null || skillList == null || p == null) return;

        boolean bAssistPartner = p.getKind() == 4 &&
            p != GameState.player.getMainUnit();
        boolean bSpiritPartner = p.getKind() == 3 &&
            p != GameState.player;
        Vector skills = Player.collectSkills(
            p.skills, type
        );

        // Type 4 lists formations instead of the filtered skills.
        boolean isUnbinding = 4 == type;
        if (isUnbinding) {
            skills = p.formations;
        }

        // An empty group adds nothing, not even its header.
        if (skills == null || skills.size() <= 0) return;

        TextView header = (TextView) template.copy();
        header.setText(groupName);
        skillList.addChild(header);

        for (int x = 0; x < skills.size(); x++) {
            Skill skill = (Skill) skills.elementAt(x);
            if (skill == null) continue;

            // Each row keeps its Skill as data, which handleItemAttrs reads back.
            Cache skillRow = (Cache) skillTab.copy();
            skillRow.setData(skill);

            int skillPos = p.indexOfShortcut(skill.id);

            // 名称标签
            TextView nameLabel = (TextView) skillRow.findChild(3102);
            if (nameLabel != null) {
                String safeSuffix = "";
                // The default skill gets a suffix from string 158.
                if (p.autoSkillId == skill.id) {
                    safeSuffix = "(" + StringTable.getString(158) + ")";
                }
                // A skill in the cast order shows its one-based position. Example: shortcut index 0
                // shows "(顺序1)".
                String nameDisplay = (skillPos >= 0 ? Localizer.format(
                    "(顺序%U)", new StringBuffer().append(skillPos + 1).append("").toString()) : "") +
                    (skill.name) + (safeSuffix);

                // Formations that are in effect get the "已生效" suffix.
                if (isUnbinding && skill.enabled) {
                    nameDisplay += "" + "(" + "已生效" + ")";
                }
                nameLabel.setText(nameDisplay);
            }

            // 等级标签
            TextView levelLabel = (TextView) skillRow.findChild(3103);
            if (levelLabel != null) {
                levelLabel.setText("(" + skill.getLevelText() + ")");
            }

            // 自动释放顺序
            CheckBoxView checkView1 = (CheckBoxView) skillRow.findChild(11022);
            if (checkView1 != null) {
                checkView1.setVisible(!bAssistPartner && type == 2);
                checkView1.setChecked(skillPos >= 0);
                // The checkbox id is position + 1, so a skill outside the cast order gets id 0.
                // Example: shortcut index 2 gives id 3 and a checked box.
                checkView1.setId(skillPos + 1);
            }

            // 默认技能 / 阵型生效标记
            CheckBoxView checkView2 = (CheckBoxView) skillRow.findChild(11039);
            if (checkView2 != null) {
                // For formations the box shows whether the formation is enabled. For other types
                // it shows only on active skills and marks the default skill.
                if (type == 4) {
                    checkView2.setVisible(true);
                    checkView2.setChecked(skill.enabled);
                } else {
                    checkView2.setVisible(!bAssistPartner && type == 3);
                    checkView2.setChecked(p.autoSkillId == skill.id);
                }
            }

            // 删除按钮
            TextView deleteView = (TextView) skillRow.findChild(11020);
            // Deleting is hidden for assist and spirit partners. Formations label the button "遗忘".
            if (deleteView != null) {
                deleteView.setVisible(!bAssistPartner);
                if (bSpiritPartner)
                    deleteView.setVisible(false);
                if (type == 4)
                    deleteView.setText("遗忘");
            }

            skillList.addChild(skillRow);
        }
    }

    /**
     * 填充战斗属性详情列表
     *
     * @param panel 屏幕面板
     * @param buff  玩家数据
     */
    private static final void fillDetailRows(ScreenPanel panel, Player buff) {
        // Integer row data is the index into attrDetails and attrHelpTexts that
        // showAttrDescription uses. The tags are not in row order: 洞察 uses 30 so it matches its
        // help text.
        ListView listView = (ListView) panel.getChildById(35);

        if (listView == null) {
            ScreenPanel source = ScreenPanel.loadScene(31);
            listView = (ListView) source.getChildById(35);
            panel.addChild(listView);
            panel.addChild(source.getChildById(36));
        }

        panel.getLayout().addChild(listView);
        listView.removeAll();

        Cache dt = (Cache) panel.getChildById(36);
        // The health and mana maximum rows appear only in the other-player view (slot 127).
        if (panel.getSlot() == 127) {
            addRow(listView, dt, new Integer(0), "生命上限",
                    "" + buff.getStat(29));
            addRow(listView, dt, new Integer(1), "法力上限",
                    "" + buff.getStat(30));
        }
        // Only kind 3 shows the legend level row.
        if (buff.getKind() == 3) {
            addRow(listView, dt, new Integer(2), "传奇等级",
                    Localizer.format(StringTable.getString(177), "" + buff.getStat(118))
            );
        }

        // Kinds 4 and 7 are cast to ComposeRequest to list innate effects, or "无" when there are
        // none.
        if (buff.getKind() == 4 ||
            buff.getKind() == 7) {
            String content = ((ComposeRequest) buff).describeEffects(
                true, 3, false
            );
            addRow(listView, dt, new Integer(3), "天生状态",
                    ListUtil.isEmpty(content) ? "无" : content);
        }

        addRow(listView, dt, new Integer(4), "出手速度",
                "" + buff.getStat(31));
        addRow(listView, dt, new Integer(5), buff.isWeapon() ?
                "武器伤害" : "攻击力", buff.getStat(33) + "~" +
                buff.getStat(34));
        addRow(listView, dt, new Integer(6), "攻击次数",
                "" + buff.getStat(35));

        addRow(listView, dt, new Integer(7), "劈砍攻击力",
                "" + buff.getStat(36));
        addRow(listView, dt, new Integer(8), "穿刺攻击力",
                "" + buff.getStat(37));
        addRow(listView, dt, new Integer(9), "魔法攻击力",
                "" + buff.getStat(38));
        addRow(listView, dt, new Integer(10), "劈砍防御力",
                "" + buff.getStat(39));
        addRow(listView, dt, new Integer(11), "穿刺防御力",
                "" + buff.getStat(40));
        addRow(listView, dt, new Integer(12), "魔法防御力",
                "" + buff.getStat(41));

        addRow(listView, dt, new Integer(13), "闪避", "" + buff.getStat(42));
        addRow(listView, dt, new Integer(14), "物理命中",
                "" + buff.getStat(43));
        addRow(listView, dt, new Integer(15), "魔法命中",
                "" + buff.getStat(44));
        addRow(listView, dt, new Integer(16), "致命点", "" + buff.getStat(45));

        // 达到一定程度后即使数值为0也显示全部高级属性
        boolean bMaster = buff.getStat(106) > 10;

        int stateResist = buff.getStat(48);
        if (bMaster || stateResist > 0) {
            addRow(listView, dt, new Integer(17), "状态抵抗", stateResist + "");
        }

        int dmgReduce = buff.getStat(49);
        if (bMaster || dmgReduce > 0) {
            addRow(listView, dt, new Integer(18), "伤害减免", dmgReduce + "");
        }

        int critRes = buff.getStat(51);
        if (bMaster || critRes > 0) {
            addRow(listView, dt, new Integer(19), "格挡", critRes + "");
        }

        int phyCrit = buff.getStat(52);
        if (bMaster || phyCrit > 0) {
            addRow(listView, dt, new Integer(20), "破甲", phyCrit + "");
        }

        int insight = buff.getStat(53);
        if (bMaster || insight > 0) {
            addRow(listView, dt, new Integer(30), "洞察", "" + insight);
        }

        int absorbMagic = buff.getStat(54);
        if (bMaster || absorbMagic > 0) {
            addRow(listView, dt, new Integer(25), "法力护盾", "" + absorbMagic);
        }

        int atkRev = buff.getStat(55);
        if (bMaster || atkRev > 0) {
            addRow(listView, dt, new Integer(26), "反击", "" + atkRev);
        }

        int magicRev = buff.getStat(56);
        if (bMaster || magicRev > 0) {
            addRow(listView, dt, new Integer(27), "魔法反馈", "" + magicRev);
        }

        int lifeVamp = buff.getStat(57);
        if (bMaster || lifeVamp > 0) {
            addRow(listView, dt, new Integer(28), "生命吸收", "" + lifeVamp);
        }

        int manaVamp = buff.getStat(58);
        if (bMaster || manaVamp > 0) {
            addRow(listView, dt, new Integer(29), "法力吸收", "" + manaVamp);
        }

        int atkPen = buff.getStat(59);
        if (bMaster || atkPen > 0) {
            addRow(listView, dt, new Integer(21), "魔法穿透", "" + atkPen);
        }

        int forceHit = buff.getStat(46);
        if (bMaster || forceHit > 0) {
            addRow(listView, dt, new Integer(22), "强制命中率", forceHit + "%");
        }

        int autoHp = buff.getStat(60);
        if (bMaster || autoHp > 0) {
            addRow(listView, dt, new Integer(23), "自动恢复生命", "" + autoHp);
        }

        int autoMp = buff.getStat(61);
        if (bMaster || autoMp > 0) {
            addRow(listView, dt, new Integer(24), "自动恢复法力", "" + autoMp);
        }

        int dmgIgnore = buff.getStat(250);
        // The damage-shield row is always added, with no threshold check.
        addRow(listView, dt, new Integer(31), "免伤护盾", dmgIgnore + "");
        listView.select(0);

        panel.center();
    }

    /**
     * 添加属性行到列表
     *
     * @param listView 列表控件
     * @param dt       行模板
     * @param key      属性名
     * @param value    属性值
     */
    private static final void addRow(ListView listView, Cache dt,
                                     String key, String value) {
        // Rows without data get no icon style. Their order alone identifies them.
        addRow(listView, dt, null, key, value);
    }

    /**
     * 添加属性行到列表（完整版本）
     *
     * @param listView 列表控件
     * @param dt       行模板
     * @param extra    行数据（Integer索引或null）
     * @param key      属性名
     * @param value    属性值
     */
    private static final void addRow(ListView listView, Cache dt,
                                     Object extra, String key, String value) {
        // A missing template adds nothing.
        if (dt == null) return;
        Cache row = (Cache) dt.copy();

        TextView keyLabel = (TextView) row.findChild(3102);
        if (keyLabel != null) {
            keyLabel.setText(key);

            if (extra != null && extra instanceof Integer) {
                // Only Integer data 32 to 37 sets a style, as data minus 32. Example: 33 gives
                // style 1. Detail rows tagged 0 to 31 give a negative value and keep the plain
                // label.
                int iconIdx = ((Integer) extra).intValue() - 32;
                if (iconIdx >= 0 && iconIdx <= 5) {
                    keyLabel.setStyle((byte) iconIdx, 4096);
                }
            }
        }

        TextView valueLabel = (TextView) row.findChild(3103);
        if (valueLabel != null) {
            valueLabel.setText(value);
        }

        // The data is stored even when it is null, so every row's getData reflects its key.
        row.setData(extra);
        listView.addChild(row);
    }

    /**
     * 刷新玩家数据到面板控件
     *
     * @param panel       屏幕面板
     * @param player      玩家数据
     * @param refreshIcon 是否刷新完整信息
     * @param isMount     是否为宠物/坐骑模式
     * @param fullRefresh 是否重新挂载子组件
     */
    public static final void updatePlayerView(ScreenPanel panel, Player player, boolean refreshIcon,
                                              boolean isMount, boolean fullRefresh) {
        try {
            // The draft is read from the panel's handler only when it is an AttributePanel.
            // Otherwise both arrays stay null.
            ActionHandler2 handler = panel.getHandler();
            int[] pendingAttrs = null;
            short[] basetAttrs = null;
            if (handler != null && handler instanceof AttributePanel) {
                pendingAttrs = ((AttributePanel) handler).pendingAttrs;
                basetAttrs = ((AttributePanel) handler).baseAttrs;
            }

            ComposeRequest cm = null;
            Mount mt = null;
            if (player instanceof ComposeRequest) {
                cm = (ComposeRequest) player;
            } else if (player instanceof Mount) {
                mt = (Mount) player;
            }

            // fullRefresh adds back the content children that applyPanel hid: 55, 58 and 59 in
            // pet/mount mode, 3, 5 and 4 otherwise.
            if (fullRefresh) {
                Cache layout = panel.getLayout();
                if (isMount) {
                    layout.addChild(panel.getChildById(55));
                    layout.addChild(panel.getChildById(58));
                    layout.addChild(panel.getChildById(59));
                } else {
                    layout.addChild(panel.getChildById(3));
                    layout.addChild(panel.getChildById(5));
                    layout.addChild(panel.getChildById(4));
                }
                panel.center();
            }

            // refreshIcon controls the header fields. Name, health and mana below update on every
            // call.
            if (refreshIcon) {
                TextView savedID = (TextView) panel.getChildById(50);
                if (savedID != null) {
                    savedID.setText(new StringBuffer().append("").append(player.getId()).toString());
                }

                TextView savedVIP = (TextView) panel.getChildById(51);
                if (savedVIP != null) {
                    savedVIP.setText(player.getDescription(false));
                }

                TextView nameLabel = (TextView) panel.getChildById(1);
                if (nameLabel != null) {
                    nameLabel.setText(player.getName() + " " +
                                     Localizer.format(StringTable.getString(177), player.getId() + "")
                                     + "(ID:" + player.getDescription(false) + ")");
                }

                TextView landName = (TextView) panel.getChildById(91);
                if (landName != null) {
                    landName.setText(Localizer.format(
                        StringTable.getString(177),
                        player.getId() + ""
                    ) + ConstantTables.buildingCountryName(
                        player.getLevel()
                    ));
                }

                TextView ranksName = (TextView) panel.getChildById(92);
                if (ranksName != null) {
                    ranksName.setText(Localizer.format(
                        StringTable.getString(177),
                        player.getRank() + ""
                    ));
                }
            }

            TextView nameLabel = (TextView) panel.getChildById(52);
            if (nameLabel != null) {
                nameLabel.setText(player.getName());
            }

            TextView pcHpLabel = (TextView) panel.getChildById(9);
            if (pcHpLabel != null) {
                pcHpLabel.setText(player.getStat(2) + "/" + player.getStat(29));
            }

            NumberWidget pcHpDial = (NumberWidget) panel.getChildById(8);
            if (pcHpDial != null) {
                // setValues takes the maximum first and the current value second. Example: 500 and
                // 350 draw a gauge 70% full.
                pcHpDial.setValues(player.getStat(29), player.getStat(2));
            }

            TextView pcMpLabel = (TextView) panel.getChildById(11);
            if (pcMpLabel != null) {
                pcMpLabel.setText(player.getStat(3) + "/" + player.getStat(30));
            }

            NumberWidget mpDial = (NumberWidget) panel.getChildById(10);
            if (mpDial != null) {
                mpDial.setValues(player.getStat(30), player.getStat(3));
            }

            if (refreshIcon) {
                TextView powTotal = (TextView) panel.getChildById(13);
                if (powTotal != null) {
                    powTotal.setText(
                            player.getStat(0) + "/" + player.getStat(1)
                    );
                }

                NumberWidget powDial = (NumberWidget) panel.getChildById(12);
                if (powDial != null) {
                    powDial.setValues(player.getStat(1), player.getStat(0));
                }
            }

            if (refreshIcon) {
                TextView raceLabel = (TextView) panel.getChildById(15);
                if (raceLabel != null) {
                    raceLabel.setText(ConstantTables.buildingCountryName(player.getLevel()));
                }
                if (isMount) {
                    if (cm != null) {
                        // Panel type 4 counts as the owner view. When that pet belongs to someone
                        // else its displayType is shown instead of getType.
                        boolean isOwner = panel.getType() == 4;
                        TextView myName = (TextView) panel.getChildById(62);
                        if (myName != null) {
                            myName.setText(new StringBuffer().append("").append(cm.getStat(83)).toString());
                        }

                        TextView myLevelText = (TextView) panel.getChildById(64);
                        if (myLevelText != null)
                            myLevelText.setText(ConstantTables.attrLevelName((byte) cm.getStat(82), true));

                        TextView myRace = (TextView) panel.getChildById(66);
                        if (myRace != null) {
                            if (isOwner && (cm.owner == null || cm.owner != GameState.player)) {
                                myRace.setText(new StringBuffer().append(cm.displayType).append("").toString());
                            } else {
                                myRace.setText(new StringBuffer().append(cm.getType()).append("").toString());
                            }
                        }

                        NumberWidget freePointsRadio = (NumberWidget) panel.getChildById(6);
                        if (freePointsRadio != null) {
                            // Free points are drawn against 10, the two aptitudes against 100.
                            freePointsRadio.setValues(10, cm.freePoints);
                        }

                        NumberWidget hpRadio = (NumberWidget) panel.getChildById(80);
                        if (hpRadio != null) {
                            hpRadio.setValues(100, cm.aptitudeA);
                        }

                        NumberWidget mpRadio = (NumberWidget) panel.getChildById(81);
                        if (mpRadio != null) {
                            mpRadio.setValues(100, cm.aptitudeB);
                        }

                        TextView mileage = (TextView) panel.getChildById(83);
                        if (mileage != null)
                            if (cm.aptitudeA == -1 && isOwner) {
                                mileage.setVisible(true);
                                mileage.setText("随机");
                            } else {
                                mileage.setVisible(false);
                            }

                        TextView maxFtLv = (TextView) panel.getChildById(84);
                        if (maxFtLv != null)
                            if (cm.aptitudeB == -1 && isOwner) {
                                maxFtLv.setVisible(true);
                                maxFtLv.setText("随机");
                            } else {
                                maxFtLv.setVisible(false);
                            }

                        TextView qualitiesText = (TextView) panel.getChildById(82);
                        if (qualitiesText != null)
                            if (cm.getVipLevel() > 0) {
                                qualitiesText.setStyle(cm.getVipLevel(), 16384);
                            } else {
                                qualitiesText.setFlag(16384, false);
                            }
                    }

                    if (mt != null) {
                        CounterWidget typesCnt = (CounterWidget) panel.getChildById(71);
                        if (typesCnt != null) {
                            typesCnt.setText(mt.getCounterValue() + "");
                        }

                        NumberWidget typesRadio = (NumberWidget) panel.getChildById(74);
                        if (typesRadio != null)
                            typesRadio.setValues(100, mt.progress);

                        TextView typesText = (TextView) panel.getChildById(70);
                        if (typesText != null) {
                            typesText.setText(ConstantTables.mountTypeName(mt.mountType));
                        }

                        TextView racesText = (TextView) panel.getChildById(65);
                        if (racesText != null) {
                            racesText.setText(ConstantTables.typeForIndex(mt.category));
                        }

                        TextView typeText = (TextView) panel.getChildById(66);
                        if (typeText != null)
                            if (!mt.isPlaceholder()) {
                                short tenementType = -1;
                                // Without a parent the type stays -1, which is not 0, so
                                // describeStatus gets false.
                                if (panel.getParent() != null)
                                    tenementType = panel.getParent().getType();
                                typeText.setText(mt.describeStatus(tenementType == 0));
                            }

                        ButtonView mountIcon = (ButtonView) panel.getChildById(73);
                        if (mountIcon != null)
                            if (!mt.isPlaceholder()) {
                                GameObject mainCharacter = mt.getMainUnit();
                                mountIcon.setIcon(mainCharacter != null ? mainCharacter.createCell(false) : null);
                            }

                        if (mountIcon != null) {
                            ListView plv = mountIcon.getOwner() instanceof ListView ? (ListView) mountIcon.getOwner() : null;

                            // The list that holds the mount icon gets its first row selected when
                            // nothing is selected.
                            if (plv != null && plv.selectedItem == null) {
                                plv.select(0);
                            }
                        }
                    }

                } else {
                    TextView tag = (TextView) panel.getChildById(14);
                    if (tag != null) {
                        tag.setText(ConstantTables.raceName((int) player.getExp()));
                    }

                    TextView tenementName = (TextView) panel.getChildById(16);
                    if (tenementName != null) {
                        tenementName.setText(player.getOwnerName());
                    }

                    TextView myName = (TextView) panel.getChildById(17);
                    if (myName != null)
                        myName.setText(player.getMainName());
                }
            }

            if (!isMount) {
                // In non-mount mode child 6 shows stat 4, the free points addAttrPoint spends.
                TextView freePointsText = (TextView) panel.getChildById(6);
                if (freePointsText != null) {
                    freePointsText.setText(
                            new StringBuffer().append("").append(player.getStat(4)).toString()
                    );
                }
            }

            if (!isMount) {
                TextView changeHint = (TextView) panel.getChildById(44);
                if (changeHint != null) {
                    // The change hint shows only while the draft differs from the base.
                    changeHint.setVisible(hasPendingChanges(pendingAttrs, basetAttrs));
                }

                ListView list = (ListView) panel.getChildById(4);
                int s = -1;
                for (int i = 0; i < list.size(); i++) {
                    Tile chd = list.getChildAt(i);
                    if (!(chd != null && chd instanceof Cache))
                        continue;

                    Cache item = (Cache) chd;
                    String bname;
                    short p2;
                    int savedPoint;
                    short psp1;
                    int savedbytet;
                    // Rows are found by child id 24 to 28 and other children are skipped. Example:
                    // id 26 maps to 敏捷, stat code 8 and draft index 2.
                    switch (chd.getId()) {
                        case 24:
                            bname = "力量";
                            p2 = player.strength;
                            savedPoint = 6;
                            psp1 = basetAttrs[0];
                            savedbytet = pendingAttrs[0];
                            break;
                        case 25:
                            bname = "体质";
                            p2 = player.constitution;
                            savedPoint = 7;
                            psp1 = basetAttrs[1];
                            savedbytet = pendingAttrs[1];
                            break;
                        case 26:
                            bname = "敏捷";
                            p2 = player.agility;
                            savedPoint = 8;
                            psp1 = basetAttrs[2];
                            savedbytet = pendingAttrs[2];
                            break;
                        case 27:
                            bname = "智力";
                            p2 = player.intelligence;
                            savedPoint = 9;
                            psp1 = basetAttrs[3];
                            savedbytet = pendingAttrs[3];
                            break;
                        case 28:
                            bname = "感知";
                            p2 = player.perception;
                            savedPoint = 10;
                            psp1 = basetAttrs[4];
                            savedbytet = pendingAttrs[4];
                            break;
                        default:
                            continue;
                    }

                    if (refreshIcon) {
                        TextView bitext = (TextView) item.findChild(43);
                        if (bitext != null) {
                            bitext.setText(bname);
                        }

                        TextView realpTextString = (TextView) item.findChild(41);
                        if (realpTextString != null) {
                            realpTextString.setText(Player.formatStat(p2, player.getStat(savedPoint)));
                        }
                        // Stores the stat code 6..10 that addAttrPoint reads to know which
                        // attribute to change.
                        item.setData(new Integer(savedPoint));
                    }

                    // 第一行的原始颜色作为未变化时的默认颜色
                    TextView display;
                    if (i == 0 && (display = (TextView) item.findChild(41)) != null) {
                        s = display.color;
                    }

                    TextView ypointText = (TextView) item.findChild(42);
                    // Colours the draft value against the base: green when raised, red when
                    // lowered, otherwise the first row's colour.
                    setAttrLabel(ypointText, savedbytet, psp1, s);
                }
            } else {
                // Pet/mount mode shows the five attributes directly in children 24 to 28, with no
                // draft colouring.
                TextView strengthText = (TextView) panel.getChildById(24);
                if (strengthText != null) {
                    strengthText.setText(Player.formatStat(player.strength, player.getStat(6)));
                }
                TextView constitutionText = (TextView) panel.getChildById(25);
                if (constitutionText != null) {
                    constitutionText.setText(Player.formatStat(player.constitution, player.getStat(7)));
                }
                TextView agilityText = (TextView) panel.getChildById(26);
                if (agilityText != null) {
                    agilityText.setText(Player.formatStat(player.agility, player.getStat(8)));
                }
                TextView intelligenceText = (TextView) panel.getChildById(27);
                if (intelligenceText != null) {
                    intelligenceText.setText(Player.formatStat(player.intelligence, player.getStat(9)));
                }
                TextView perceptionText = (TextView) panel.getChildById(28);
                if (perceptionText != null) {
                    perceptionText.setText(Player.formatStat(player.perception, player.getStat(10)));
                }
            }
            if (refreshIcon) {
                ButtonView imageWidget = (ButtonView) panel.getChildById(7);
                // Placeholder mounts keep their existing portrait.
                if (imageWidget != null && (mt == null || !mt.isPlaceholder())) {
                    imageWidget.setIcon(IconRef.copy(player.getCell(), true));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 打开查看他人详情面板
     *
     * @param panel 屏幕面板
     * @param p1    玩家对象
     * @param p2    页签类型码（-1 表示默认页）
     */
    public static final void openDetail(ScreenPanel panel, Object p1,
                                        int p2, boolean p3) {
        if (panel == null) {
            return;
        }
        if (p1 == null) {
            return;
        }

        try {
            // The object must be a Player. Any exception in the method is caught and ignored.
            Player menu = (Player) p1;
            panel.getLayout().setData(menu);
            // Page -1 picks the equipment page 12702.
            if (p2 == -1) {
                p2 = 12702;
            }

            {
                ScreenPanel p = panel;
                Cache p5 = panel.getLayout();
                // Hides the title, skill group and detail list. The page branch adds back what it
                // shows.
                p5.setChildVisible(p.getChildById(12708), false);
                p5.setChildVisible(p.getChildById(37), false);
                p5.setChildVisible(p.getChildById(35), false);
            }

            switch (p2) {
                case 12702: {
                    ButtonView imageWidget = (ButtonView) panel.getChildById(33);
                    if (imageWidget != null) {
                        imageWidget.setIcon(IconRef.copy(menu.getCell(), true));
                    }

                    // The vipItems container fills the equipment slots.
                    ScreenPanel.applySlotData(panel, menu.vipItems);

                    Player player = menu;
                    ScreenPanel s = panel;
                    int j = 1;
                    try {
                        TextView a1 = (TextView) s.getChildById(12707);
                        if (a1 != null)
                            a1.setText(player != null ? player.getName() + player.getDescription(true) : "");

                        // Reads the draft from the handler like updatePlayerView, so the change
                        // hint and the colours follow the same rules.
                        ActionHandler2 handler = s.getHandler();
                        int[] pendingAttrs = null;
                        short[] basetAttrs = null;
                        if (handler != null && handler instanceof AttributePanel) {
                            pendingAttrs = ((AttributePanel) handler).pendingAttrs;
                            basetAttrs = ((AttributePanel) handler).baseAttrs;
                        }

                        TextView a2 = (TextView) s.getChildById(44);
                        if (a2 != null)
                            a2.setVisible(hasPendingChanges(pendingAttrs, basetAttrs));

                        ListView list = (ListView) s.getChildById(12706);
                        int s1 = -1;
                        // Same row mapping as updatePlayerView: ids 24 to 28 become stat codes 6
                        // to 10, each with its draft and base value.
                        for (int i = 0; i < list.size(); i++) {
                            Tile chd = list.getChildAt(i);
                            if (!(chd != null && chd instanceof Cache))
                                continue;

                            Cache item = (Cache) chd;
                            String bname;
                            short attrValue;
                            int savedPoint;
                            short psp1;
                            int savedbytet;
                            switch (chd.getId()) {
                                case 24:
                                    bname = "力量";
                                    attrValue = player.strength;
                                    savedPoint = 6;
                                    psp1 = basetAttrs[0];
                                    savedbytet = pendingAttrs[0];
                                    break;
                                case 25:
                                    bname = "体质";
                                    attrValue = player.constitution;
                                    savedPoint = 7;
                                    psp1 = basetAttrs[1];
                                    savedbytet = pendingAttrs[1];
                                    break;
                                case 26:
                                    bname = "敏捷";
                                    attrValue = player.agility;
                                    savedPoint = 8;
                                    psp1 = basetAttrs[2];
                                    savedbytet = pendingAttrs[2];
                                    break;
                                case 27:
                                    bname = "智力";
                                    attrValue = player.intelligence;
                                    savedPoint = 9;
                                    psp1 = basetAttrs[3];
                                    savedbytet = pendingAttrs[3];
                                    break;
                                case 28:
                                    bname = "感知";
                                    attrValue = player.perception;
                                    savedPoint = 10;
                                    psp1 = basetAttrs[4];
                                    savedbytet = pendingAttrs[4];
                                    break;
                                default:
                                    continue;
                            }

                            if (j == 1) {
                                TextView bitext = (TextView) item.findChild(43);
                                if (bitext != null) {
                                    bitext.setText(bname);
                                }

                                TextView realpTextString = (TextView) item.findChild(41);
                                if (realpTextString != null) {
                                    realpTextString.setText(Player.formatStat(attrValue, player.getStat(savedPoint)));
                                }
                                item.setData(new Integer(savedPoint));
                            }

                            TextView display;
                            if (i == 0 && (display = (TextView) item.findChild(41)) != null) {
                                s1 = display.color;
                            }

                            TextView ypointText = (TextView) item.findChild(42);
                            setAttrLabel(ypointText, savedbytet, psp1, s1);
                        }

                        // A missing equipment list ends this page without the focus step.
                        ListView equipList = s.getListView(30);
                        if (equipList == null)
                            break;
                        if (j != 0)
                            equipList.setFocused(true);
                        Object attachment;
                        if (j == 0 && (attachment = s.getLayout().getLayer(0)) != null && attachment instanceof Marker) {
                            Tile selected = equipList.selectedItem;
                            Tile focused = equipList.getChildAt(equipList.selectedIndex);
                            if (selected != null) {
                                ((Marker) attachment).active = true;
                                ((Marker) attachment).setTarget(focused);
                                break;
                            }
                            ((Marker) attachment).active = false;
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
                case 12703:
                    fillDetailRows(panel, menu);
                    break;
                case 12704:
                    fillSkills(panel);
                    fillSkills(panel, menu, true);
                    break;
                case 12705:
                    fillCharacterInfo(panel, menu);
                    break;
                default:
                    break;
            }

            // After any page is filled, the tab list 12701 is re-added with a selection, so the
            // tab bar stays usable.
            int i = p2;
            ScreenPanel p = panel;
            if (p == null) {
                return;
            }
            try {
                ListView listView = (ListView) p.getChildById(12701);
                if (listView == null) {
                    return;
                }
                if (listView.selectedItem == null) {
                    listView.select(0);
                }
                Cache p5 = p.getLayout();
                switch (i) {
                    case 12702: {
                        Tile titleCtrl = p.getChildById(12708);
                        // The equipment page's title comes from scene 127 on first use and is then
                        // added to the layout.
                        if (titleCtrl == null) {
                            p.copyChildren(ScreenPanel.loadScene(127));
                            titleCtrl = p.getChildById(12708);
                        }
                        p5.setChildVisible(titleCtrl, false);
                        p5.addChild(titleCtrl);
                        break;
                    }
                    default:
                        break;
                }

                p5.setChildVisible(listView, false);
                p5.addChild(listView);
                // The layout is laid out again after the title and tab list are added back.
                p5.relayout();
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }
}

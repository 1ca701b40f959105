// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * network.md §4.5 as Skill and Achievement read the replies: skills (books, NPC upgrades,
 * shortcuts, auto-fight, forgetting), formations, titles and achievements. A skill level costs
 * the skill points (stat 5) and the gold, aurea and copper its [skill] section names; forgetting
 * levels gives their skill points back.
 */
final class SkillCommands {
    private SkillCommands() {
    }

    static void register(GameServer s) {
        s.on(14007, Need.ROLE, SkillCommands::bookOffer);
        s.on(14008, Need.ROLE, SkillCommands::bookLearn);
        s.on(20400, Need.ROLE, SkillCommands::upgrade);
        s.on(20401, Need.ROLE, SkillCommands::shortcut);
        s.on(14009, Need.ROLE, SkillCommands::setAutoSkill);
        s.on(14010, Need.ROLE, SkillCommands::clearAutoSkill);
        s.on(20402, Need.ROLE, SkillCommands::downgrade);
        s.on(20403, Need.ROLE, SkillCommands::abandon);
        s.on(14015, Need.ROLE, SkillCommands::formationList);
        s.on(14013, Need.ROLE, SkillCommands::forgetFormation);
        s.on(14012, Need.ROLE, SkillCommands::learnFormation);
        s.on(20410, Need.ROLE, SkillCommands::achievementInfo);
        s.on(20411, Need.ROLE, SkillCommands::achievementList);
        s.on(20412, Need.ROLE, SkillCommands::achievementClaim);
        s.on(11083, Need.ROLE, SkillCommands::achievementsReached);
        s.on(20413, Need.ROLE, SkillCommands::titleList);
        s.on(20414, Need.ROLE, SkillCommands::useTitle);
    }

    private static World.RoleSkill known(World.Role r, int skillId) {
        for (World.RoleSkill k : r.skills) {
            if (k.id == skillId) {
                return k;
            }
        }
        return null;
    }

    private static World.SkillDef skillOfBook(Call c, int slot) {
        World.Item book = c.role().items.get(slot);
        if (book == null) {
            return null;
        }
        for (World.SkillDef k : c.world.skills.values()) {
            if (k.book == book.defId) {
                return k;
            }
        }
        return null;
    }

    /** Why the role cannot take the next level of the skill, or null. */
    private static String refusal(World.Role r, World.SkillDef k, World.RoleSkill have, boolean withMoney) {
        int level = have == null ? 1 : have.level + 1;
        if (level > k.maxLevel) {
            return "Навык уже на высшем уровне.";
        }
        if (r.level() < k.reqLevel) {
            return "Нужен уровень " + k.reqLevel + ".";
        }
        if (r.stat(World.Stat.SKILL_POINTS) < k.sp) {
            return "Не хватает очков навыков.";
        }
        if (withMoney && (r.stat(World.Stat.GOLD) < k.costA || r.stat(World.Stat.AUREA) < k.costB
            || r.stat(World.Stat.COPPER) < k.costC)) {
            return "Не хватает денег.";
        }
        return null;
    }

    /** Raises the skill one level (learning it at level 1); pays the skill points. */
    private static World.RoleSkill raise(World.Role r, World.SkillDef k) {
        World.RoleSkill have = known(r, k.id);
        if (have == null) {
            have = new World.RoleSkill();
            have.id = k.id;
            have.level = 0;
            r.skills.add(have);
        }
        have.level++;
        r.addStat(World.Stat.SKILL_POINTS, -k.sp);
        return have;
    }

    /**
     * 14007 BOOK_OFFER: s slot, s slot2 (-1) -> i 0, b 0, i spCost, s offerId (the skill id), b
     * targetLevel (1 = new skill), b hasSkill, [R2 at the target level]. No skill is offered when
     * the book teaches none or the role cannot take the level.
     */
    private static void bookOffer(Call c) {
        int slot = c.in.s();
        c.in.s();
        World.Role r = c.role();
        World.SkillDef k = skillOfBook(c, slot);
        World.RoleSkill have = k == null ? null : known(r, k.id);
        boolean offered = k != null && refusal(r, k, have, false) == null;
        int target = have == null ? 1 : have.level + 1;
        c.out.i(0).b(0).i(k == null ? 0 : k.sp).s(k == null ? 0 : k.id).b(offered ? target : 0).b(offered ? 1 : 0);
        if (offered) {
            Records.skill(c.out, k, target);
        }
    }

    /**
     * 14008 BOOK_LEARN: i offerId, b targetLevel, B true, s slot, s slot2 -> i remainingSP, R2, B
     * hasBonus, [b bonus], b consumeCount, s consumeSlot. One book is used.
     */
    private static void bookLearn(Call c) {
        int skillId = c.in.i();
        int target = c.in.b();
        c.in.bool();
        int slot = c.in.s();
        c.in.s();
        World.Role r = c.role();
        World.SkillDef k = skillOfBook(c, slot);
        World.RoleSkill have = k == null ? null : known(r, k.id);
        int level = have == null ? 1 : have.level + 1;
        boolean ok = k != null && k.id == skillId && level == target && refusal(r, k, have, false) == null;
        if (ok) {
            have = raise(r, k);
            c.world.takeFromSlot(r, slot, 1);
        }
        c.out.i(r.stat(World.Stat.SKILL_POINTS));
        World.SkillDef shown = k != null ? k : new World.SkillDef();
        Records.skill(c.out, shown, have == null ? 0 : have.level);
        c.out.bool(false);
        c.out.b(ok ? 1 : 0).s(ok ? slot : 0);
    }

    /**
     * 20400 SKILL_UPGRADE at an NPC: i npcId, i skillId -> b status ERR; 0: i skillId, i
     * remainingSP, i gold, i aurea, i copper (paid), b hasNext, [R3 of the next level], B hasSkill,
     * [R2 at the new level, b bonus].
     */
    private static void upgrade(Call c) {
        int npcId = c.in.i();
        int skillId = c.in.i();
        World.Role r = c.role();
        World.Npc n = c.world.npcs.get(npcId);
        World.SkillDef k = c.world.skills.get(skillId);
        if (n == null || k == null || !n.skills.contains(skillId)) {
            c.fail(-1, "Здесь этому не учат.");
            return;
        }
        World.RoleSkill have = known(r, skillId);
        String no = refusal(r, k, have, true);
        if (no != null) {
            c.fail(-2, no);
            return;
        }
        have = raise(r, k);
        r.addStat(World.Stat.GOLD, -k.costA);
        r.addStat(World.Stat.AUREA, -k.costB);
        r.addStat(World.Stat.COPPER, -k.costC);
        c.out.b(0).i(k.id).i(r.stat(World.Stat.SKILL_POINTS)).i(k.costA).i(k.costB).i(k.costC);
        boolean next = have.level < k.maxLevel;
        c.out.b(next ? 1 : 0);
        if (next) {
            Records.skillFull(c.out, k, have.level + 1);
        }
        c.out.bool(true);
        Records.skill(c.out, k, have.level);
        c.out.b(have.bonus);
    }

    /** 20401 SHORTCUT: i skillId, B add -> empty. */
    private static void shortcut(Call c) {
        int skillId = c.in.i();
        boolean add = c.in.bool();
        World.Role r = c.role();
        r.shortcuts.remove(Integer.valueOf(skillId));
        if (add && known(r, skillId) != null) {
            r.shortcuts.add(skillId);
        }
    }

    /** 14009 AUTO_SKILL: b inBattle, i skillId -> empty frame (its presence is the answer). */
    private static void setAutoSkill(Call c) {
        c.in.b();
        int skillId = c.in.i();
        if (known(c.role(), skillId) != null) {
            c.role().autoSkill = skillId;
        }
    }

    /** 14010 AUTO_SKILL_CLEAR: b inBattle -> empty frame. */
    private static void clearAutoSkill(Call c) {
        c.in.b();
        c.role().autoSkill = -1;
    }

    private static void downgrade(Call c) {
        drop(c, false);
    }

    private static void abandon(Call c) {
        drop(c, true);
    }

    /**
     * 20402 SKILL_DOWNGRADE / 20403 SKILL_ABANDON: i skillId, b inBattle -> i skillId, i remainingSP,
     * i 0, i 0, i 0 (nothing paid), B hasSkill, [R2 at the new level, b bonus]. The skill points of
     * the dropped levels come back.
     */
    private static void drop(Call c, boolean all) {
        int skillId = c.in.i();
        c.in.b();
        World.Role r = c.role();
        World.RoleSkill have = known(r, skillId);
        World.SkillDef k = c.world.skills.get(skillId);
        if (have != null && k != null) {
            int dropped = all ? have.level : 1;
            have.level -= dropped;
            r.addStat(World.Stat.SKILL_POINTS, dropped * k.sp);
            if (have.level <= 0) {
                r.skills.remove(have);
                r.shortcuts.remove(Integer.valueOf(skillId));
                have = null;
            }
        }
        c.out.i(skillId).i(r.stat(World.Stat.SKILL_POINTS)).i(0).i(0).i(0);
        c.out.bool(have != null && k != null);
        if (have != null && k != null) {
            Records.skill(c.out, k, have.level);
            c.out.b(have.bonus);
        }
    }

    /**
     * 14015 FORMATIONS: b index (a formation's serverIndex to use, 0 = none) -> b status ERR, R5.
     * The FORMATION push follows.
     */
    private static void formationList(Call c) {
        int index = c.in.b();
        World.Role r = c.role();
        r.activeFormation = index > 0 && index <= r.formations.size() ? r.formations.get(index - 1).id : -1;
        c.out.b(0);
        Records.formations(c.out, c.world, r);
        c.push(Pushes.FORMATION, Pushes.formation(c.world, r));
    }

    /** 14013 FORMATION_FORGET: b serverIndex -> b status ERR, R5. */
    private static void forgetFormation(Call c) {
        int index = c.in.b();
        World.Role r = c.role();
        if (index < 1 || index > r.formations.size()) {
            c.fail(-1, "Нет такого построения.");
            return;
        }
        World.RoleFormation gone = r.formations.remove(index - 1);
        if (gone.id == r.activeFormation) {
            r.activeFormation = -1;
            c.push(Pushes.FORMATION, Pushes.formation(c.world, r));
        }
        c.out.b(0);
        Records.formations(c.out, c.world, r);
    }

    /** 14012 FORMATION_LEARN: s slot, i itemId -> b slot ERR, R4 of the formation the item teaches (the item is used). */
    private static void learnFormation(Call c) {
        int slot = c.in.s();
        int defId = c.in.i();
        World.Role r = c.role();
        World.Item it = r.items.get(slot);
        World.Formation f = null;
        for (World.Formation each : c.world.formations.values()) {
            if (it != null && it.defId == defId && each.book == defId) {
                f = each;
            }
        }
        if (f == null) {
            c.fail(-1, "Этот предмет ничему не учит.");
            return;
        }
        for (World.RoleFormation have : r.formations) {
            if (have.id == f.id) {
                c.fail(-2, "Это построение уже изучено.");
                return;
            }
        }
        World.RoleFormation rf = new World.RoleFormation();
        rf.id = f.id;
        r.formations.add(rf);
        c.world.takeFromSlot(r, slot, 1);
        int k = r.formations.size() - 1;
        c.out.b(k + 1);
        Records.formation(c.out, c.world, r, k);
        c.pushItems(List.of(slot));
    }

    /**
     * 20410 ACHIEVEMENT_INFO: -> S title, i typeId, s serverId, s rank, 12 x s: the worn title, 0,
     * 0, the achievement points, then for the groups 1..4: claimed, total, points claimed.
     */
    private static void achievementInfo(Call c) {
        World.Role r = c.role();
        World.Title t = c.world.titles.get(r.title);
        int[][] stats = new int[4][3];
        int points = 0;
        for (World.Achievement a : c.world.achievements.values()) {
            int status = r.achievements.getOrDefault(a.id, 0);
            if (a.group >= 1 && a.group <= 4) {
                stats[a.group - 1][1]++;
                if (status == 2) {
                    stats[a.group - 1][0]++;
                    stats[a.group - 1][2] += a.points;
                }
            }
            if (status == 2) {
                points += a.points;
            }
        }
        c.out.str(t == null ? "" : t.name).i(0).s(0).s(points);
        for (int[] row : stats) {
            for (int v : row) {
                c.out.s(v);
            }
        }
    }

    /**
     * 20411 ACHIEVEMENT_LIST: i groupId, then as Achievement.loadList fills them from
     * PageNavigator.updatePage: i kind (recordCount: 1 = claimable, else all), i page (from 1), i
     * pageSize -> i total, s n, n x (s id, S name, B hasAlt, [S alt], i sortOrder, S titleText, S
     * desc, i exp, i gold, i honor, i points, b rewardTier (-1 none), [S name, s image, b rarity]).
     */
    private static void achievementList(Call c) {
        int group = c.in.i();
        int kind = c.in.i();
        int page = Math.max(1, c.in.i());
        int size = c.in.i();
        if (size <= 0) {
            size = 10;
        }
        World.Role r = c.role();
        List<World.Achievement> all = new ArrayList<>();
        for (World.Achievement a : c.world.achievements.values()) {
            if (a.group == group && (kind != 1 || r.achievements.getOrDefault(a.id, 0) == 1)) {
                all.add(a);
            }
        }
        all.sort((x, y) -> Integer.compare(x.order, y.order));
        int from = Math.min(all.size(), (page - 1) * size);
        List<World.Achievement> shown = all.subList(from, Math.min(all.size(), from + size));
        c.out.i(all.size()).s(shown.size());
        for (World.Achievement a : shown) {
            c.out.s(a.id).str(a.name).bool(false);
            c.out.i(a.order).str(a.title).str(a.desc).i(a.exp).i(a.gold).i(a.honor).i(a.points);
            World.ItemDef d = a.rewardItem == 0 ? null : Records.def(c.world, a.rewardItem);
            c.out.b(d == null ? -1 : 1);
            if (d != null) {
                c.out.str(d.name).s(d.image).b(d.rarity);
            }
        }
    }

    /**
     * 20412 ACHIEVEMENT_CLAIM: i achievementId (-1 = every claimable one), i status -> empty frame.
     * A claimable achievement (status 1) pays its exp, gold and item and becomes claimed (2).
     */
    private static void achievementClaim(Call c) {
        int id = c.in.i();
        c.in.i();
        World.Role r = c.role();
        List<Integer> changed = new ArrayList<>();
        for (World.Achievement a : c.world.achievements.values()) {
            if ((id == -1 || a.id == id) && r.achievements.getOrDefault(a.id, 0) == 1) {
                r.achievements.put(a.id, 2);
                r.addStat(World.Stat.EXP, a.exp);
                r.addStat(World.Stat.GOLD, a.gold);
                r.addStat(World.Stat.AUREA, a.honor);
                if (a.rewardItem != 0) {
                    World.Item it = new World.Item();
                    it.defId = a.rewardItem;
                    List<Integer> slots = c.world.give(r, it);
                    if (slots != null) {
                        changed.addAll(slots);
                    }
                }
            }
        }
        c.pushStats(World.Stat.EXP, World.Stat.GOLD, World.Stat.AUREA);
        c.pushItems(changed);
    }

    /**
     * 11083 ACHIEVEMENTS_REACHED (scene 115, Achievement.loadSubItems): i page (from 1), s pageSize
     * -> i total, s n, n x R13: B hasReward, [s 109 (the reward's picture is shown), R1 of the
     * reward item, s tier, B false (no pet picture)], S key, s id, b
     * group, S name, i sortOrder (the achievement points), S title, S desc, i exp, i gold, i honor
     * (aurea), i 0, B reloadable (its reward is still to be claimed). The achievements the role
     * has reached (status 1 or 2), in their order.
     */
    private static void achievementsReached(Call c) {
        int page = Math.max(1, c.in.i());
        int size = c.in.s();
        if (size <= 0) {
            size = 10;
        }
        World.Role r = c.role();
        List<World.Achievement> reached = new ArrayList<>();
        for (World.Achievement a : c.world.achievements.values()) {
            if (r.achievements.getOrDefault(a.id, 0) > 0) {
                reached.add(a);
            }
        }
        reached.sort((x, y) -> Integer.compare(x.order, y.order));
        int from = Math.min(reached.size(), (page - 1) * size);
        List<World.Achievement> shown = reached.subList(from, Math.min(reached.size(), from + size));
        c.out.i(reached.size()).s(shown.size());
        for (World.Achievement a : shown) {
            World.ItemDef d = a.rewardItem == 0 ? null : Records.def(c.world, a.rewardItem);
            c.out.bool(d != null);
            if (d != null) {
                World.Item it = new World.Item();
                it.defId = a.rewardItem;
                c.out.s(109);
                Records.item(c.out, c.world, it, 0);
                c.out.s(d.rarity).bool(false);
            }
            c.out.str(a.key).s(a.id).b(a.group).str(a.name).i(a.points).str(a.title).str(a.desc);
            c.out.i(a.exp).i(a.gold).i(a.honor).i(0).bool(r.achievements.getOrDefault(a.id, 0) == 1);
        }
    }

    /** 20413 TITLE_LIST: -> b n, n x (s id, S name, b effType1, s val1, b effType2, s val2): the role's titles. */
    private static void titleList(Call c) {
        List<World.Title> own = new ArrayList<>();
        for (int id : c.role().titles) {
            World.Title t = c.world.titles.get(id);
            if (t != null) {
                own.add(t);
            }
        }
        c.out.b(own.size());
        for (World.Title t : own) {
            c.out.s(t.id).str(t.name).b(t.effects[0][0]).s(t.effects[0][1]).b(t.effects[1][0]).s(t.effects[1][1]);
        }
    }

    /**
     * 20414 TITLE_USE: i titleId (-1 = none) -> S title, s effType1, s val1, s effType2, s val2 (the
     * worn title's effects, Player.titleStat1..4).
     */
    private static void useTitle(Call c) {
        int id = c.in.i();
        World.Role r = c.role();
        if (id == -1 || r.titles.contains(id)) {
            r.title = id;
        }
        World.Title t = c.world.titles.get(r.title);
        if (t == null) {
            c.out.str("").s(0).s(0).s(0).s(0);
            return;
        }
        c.out.str(t.name).s(t.effects[0][0]).s(t.effects[0][1]).s(t.effects[1][0]).s(t.effects[1][1]);
    }
}

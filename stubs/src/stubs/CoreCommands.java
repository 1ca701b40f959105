// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * network.md §4.1: connection, account, role list and world entry, world sync, plus the account
 * commands network.md does not list (server list, captcha, register, create role: the layouts of
 * the client's builders, see the README of stubs) and role delete/restore (20523/20524, as
 * MenuScreens' role menu uses them).
 */
final class CoreCommands {
    /** Minutes a role marked for deletion stays restorable. */
    private static final int DELETE_MINUTES = 7 * 24 * 60;
    /** Map-content bits of SYNC that ask for the objects of the map. */
    private static final int MAP_OBJECTS = 0x1C00;

    /** Captcha questions waiting for an answer, by account name. */
    private final Map<String, String> captchas = new HashMap<>();

    private CoreCommands() {
    }

    static void register(GameServer s) {
        CoreCommands c = new CoreCommands();
        s.on(20000, Need.NOTHING, c::handshake);
        s.on(20001, Need.NOTHING, c::version);
        s.on(20002, Need.ACCOUNT, c::roleList);
        s.on(20003, Need.ACCOUNT, c::enterGame);
        s.on(20004, Need.ROLE, c::sync);
        s.on(20005, Need.ROLE, c::changeMap);
        s.on(20006, Need.ROLE, c::move);
        s.on(20007, Need.ACCOUNT, c::keepAlive);
        s.on(20008, Need.ROLE, c::refresh);
        s.on(20010, Need.ROLE, c::inviteAnswer);
        s.on(20011, Need.ROLE, c::options);
        s.on(20012, Need.ROLE, c::channels);
        s.on(20013, Need.ROLE, c::attributes);
        s.on(20020, Need.ACCOUNT, c::createRole);
        s.on(20021, Need.NOTHING, c::registerAccount);
        s.on(20022, Need.NOTHING, c::serverList);
        s.on(20023, Need.NOTHING, c::captcha);
        s.on(20024, Need.NOTHING, c::captchaAnswer);
        s.on(20523, Need.ACCOUNT, c::deleteRole);
        s.on(20524, Need.ACCOUNT, c::restoreRole);
    }

    /** 20000 HANDSHAKE: S clientVersion -> empty (the 200 is what counts). */
    private void handshake(Call c) {
        c.in.str();
    }

    /** 20001 VERSION: S version, S account, S password, i channel -> b status ERR, i playerId, S sessionKey. */
    private void version(Call c) {
        String version = c.in.str();
        String name = c.in.str();
        String password = c.in.str();
        c.in.i();
        if (!c.world.version.isEmpty() && !c.world.version.equals(version)) {
            c.fail(-1, "Версия клиента " + version + " устарела, нужна " + c.world.version + ".");
            return;
        }
        World.Account a = c.world.accounts.get(name);
        if (a == null || !a.password.equals(password)) {
            c.fail(-2, "Неверное имя или пароль.");
            return;
        }
        if (needsCaptcha(c) && !a.captchaPassed) {
            c.fail(-3, "Сначала введите код проверки.");
            return;
        }
        a.captchaPassed = false;
        GameServer.Session s = c.server.login(a);
        c.started = s;
        c.out.b(0).i(a.id).str(s.key);
    }

    /** A server entry of this port asks for a captcha. */
    private static boolean needsCaptcha(Call c) {
        for (World.Server v : c.world.servers) {
            if (v.captcha && v.port == c.server.getPort()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 20002 ROLE_LIST: -> b status ERR, b n, n x (R8, S taskCount). A role in the world leaves it
     * (return to the role list); roles whose deletion time is over are gone.
     */
    private void roleList(Call c) {
        c.session.role = null;
        long now = System.currentTimeMillis();
        List<World.Role> roles = new ArrayList<>();
        for (World.Role r : c.world.rolesOf(c.session.account.id)) {
            if ((r.state & 4) != 0 && r.deleteAt > 0 && r.deleteAt <= now) {
                c.world.roles.remove(r.id);
                continue;
            }
            roles.add(r);
        }
        c.out.b(0).b(roles.size());
        for (World.Role r : roles) {
            Records.roleEntry(c.out, r);
        }
    }

    private static World.Role ownRole(Call c, int roleId) {
        World.Role r = c.world.roles.get(roleId);
        return r != null && r.accountId == c.session.account.id ? r : null;
    }

    /**
     * 20003 ENTER_GAME: i roleId, b loginMode -> b status ERR, i mapId, s x, s y; then the pushes
     * of the character: PLAYER_INFO, ITEMS (full), QUESTS, PLAYER_SKILLS, FORMATION, PARTY (in a
     * team), ANNOUNCEMENT (the game's, when there is one). Logging in cancels the role's offline tasks (the client warns about it).
     */
    private void enterGame(Call c) {
        World.Role r = ownRole(c, c.in.i());
        c.in.b();
        if (r == null) {
            c.fail(-1, "Роль не найдена.");
            return;
        }
        if ((r.state & 4) != 0) {
            c.fail(-2, "Роль удалена, сначала восстановите её.");
            return;
        }
        GameServer.Session other = c.server.sessionOf(r.id);
        if (other != null && other != c.session) {
            other.role = null;
        }
        r.state &= ~512;
        r.taskCount = 0;
        r.offline.forEach(r.quests::remove);
        r.offline.clear();
        if (!c.world.maps.containsKey(r.map) && !c.world.maps.isEmpty()) {
            World.MapDef first = c.world.maps.firstEntry().getValue();
            r.map = first.id;
            r.x = first.x;
            r.y = first.y;
        }
        c.session.role = r;
        c.out.b(0).i(r.map).s(r.x).s(r.y);
        c.push(Pushes.PLAYER_INFO, Pushes.playerInfo(c.world, r));
        c.push(Pushes.ITEMS, Pushes.items(c.world, r, true, null));
        c.push(QuestCommands.QUESTS, QuestCommands.quests(c.world, r));
        c.push(Pushes.PLAYER_SKILLS, Pushes.skills(c.world, r));
        c.push(Pushes.FORMATION, Pushes.formation(c.world, r));
        c.push(Pushes.TRANSFORM, Pushes.transform(r));
        World.Team t = c.world.teams.get(r.team);
        if (t != null) {
            c.push(Pushes.PARTY, Pushes.party(c.world, t));
        }
        if (!c.world.announcement.isEmpty()) {
            c.push(Pushes.ANNOUNCEMENT, new Wire.Out().str(c.world.announcement));
        }
        announce(c);
    }

    /** The others on the role's map get its contents again (a pushed SYNC 0x1C00): the role arrived or moved. */
    static void announce(Call c) {
        World.Role r = c.role();
        for (World.Role o : c.server.rolesOnMap(r.map)) {
            GameServer.Session s = c.server.sessionOf(o.id);
            if (o != r && s != null) {
                Call scene = new Call(c.server, s, 20004, new byte[0], null);
                syncReply(scene, MAP_OBJECTS);
                c.server.push(s, 20004, scene.out);
            }
        }
    }

    /**
     * 20004 SYNC: i mask, B flag -> i mask, then (as NetClient.handleSync reads it) mask 64: the
     * scene (i mapId, s x, s y, b mapState); a mask with map-content bits: s n, n x (B npc, R8) (the
     * NPCs and the other characters of the map, for bits 0x1C00; none for 0x2000 alone); any other mask: U
     * of every stat, and mask 1 (resync) pushes the items again.
     */
    private void sync(Call c) {
        int mask = c.in.i();
        c.in.bool();
        syncReply(c, mask);
        if ((mask & 64) == 0 && (mask & 0x3C00) == 0 && (mask & 1) != 0) {
            c.push(Pushes.ITEMS, Pushes.items(c.world, c.role(), true, null));
        }
    }

    static void syncReply(Call c, int mask) {
        World.Role r = c.role();
        c.out.i(mask);
        if ((mask & 64) != 0) {
            World.MapDef m = c.world.maps.get(r.map);
            c.out.i(r.map).s(r.x).s(r.y).b(m == null ? 0 : m.state);
        } else if ((mask & 0x3C00) != 0) {
            List<World.Npc> npcs = new ArrayList<>();
            List<World.Role> others = new ArrayList<>();
            if ((mask & MAP_OBJECTS) != 0) {
                for (World.Npc n : c.world.npcs.values()) {
                    if (n.map == r.map) {
                        npcs.add(n);
                    }
                }
                for (World.Role o : c.server.rolesOnMap(r.map)) {
                    if (o != r) {
                        others.add(o);
                    }
                }
            }
            c.out.s(npcs.size() + others.size());
            for (World.Npc n : npcs) {
                Records.npc(c.out.bool(true), n);
            }
            for (World.Role o : others) {
                Records.role(c.out.bool(false), o, o.state);
            }
        } else {
            Records.updates(c.out, r.stats);
        }
    }

    /** 20005 MAP: i mapId -> as SYNC mask 64; the character stands at the map's entry point. */
    private void changeMap(Call c) {
        int mapId = c.in.i();
        World.MapDef m = c.world.maps.get(mapId);
        World.Role r = c.role();
        if (m != null) {
            r.map = m.id;
            r.x = m.x;
            r.y = m.y;
        }
        syncReply(c, 64);
        announce(c);
    }

    /** 20006 MOVE: s tileX, s tileY, b dir -> empty; the others on the map see the role there. */
    private void move(Call c) {
        World.Role r = c.role();
        r.x = c.in.s();
        r.y = c.in.s();
        r.dir = c.in.b();
        announce(c);
    }

    /** 20007 KEEPALIVE: -> empty (the pushes follow it). */
    private void keepAlive(Call c) {
    }

    /** 20008 REFRESH: -> as SYNC mask 64. */
    private void refresh(Call c) {
        syncReply(c, 64);
    }

    /**
     * 20010 INVITE_ANSWER: i requestId, b op (1 accept, 2 decline) -> empty. Accepting a team
     * invitation (type 1) joins the team (PARTY pushed to its members), a friend request (type 2)
     * makes both friends, a duel (type 3) starts the battle of the two (BATTLE_START to both, each
     * giving the orders of its own fighter); the inviter gets a NOTICE either way.
     */
    private void inviteAnswer(Call c) {
        int[] invite = c.world.invites.remove(c.in.i());
        byte op = c.in.b();
        World.Role r = c.role();
        if (invite == null || invite[2] != r.id) {
            return;
        }
        World.Role from = c.world.roles.get(invite[1]);
        GameServer.Session fromSession = c.server.sessionOf(invite[1]);
        if (op == 1 && invite[0] == 1) {
            World.Team t = c.world.teams.get(invite[3]);
            if (t != null && !t.members.contains(r.id)) {
                SocialCommands.leaveTeam(c, r);
                t.members.add(r.id);
                r.team = t.id;
                SocialCommands.pushParty(c, t);
            }
        } else if (op == 1 && invite[0] == 2 && from != null) {
            if (!r.friends.contains(from.id)) {
                r.friends.add(from.id);
            }
            if (!from.friends.contains(r.id)) {
                from.friends.add(r.id);
            }
        }
        if (op == 1 && invite[0] == SocialCommands.DUEL && from != null && fromSession != null) {
            long seed = Fights.SEEDS.nextLong();
            c.server.push(fromSession, Fights.BATTLE_START, Fights.start(seed, from, true, Fights.of(r)));
            c.push(Fights.BATTLE_START, Fights.start(seed, from, false, Fights.of(r)));
        }
        if (fromSession != null) {
            c.server.push(fromSession, Pushes.NOTICE, Pushes.notice(r.name, op == 1 ? "Приглашение принято." : "Приглашение отклонено."));
        }
    }

    /** 20011 OPTIONS: i flags -> empty. */
    private void options(Call c) {
        c.role().options = c.in.i();
    }

    /** 20012 CHANNELS: i code -> empty. */
    private void channels(Call c) {
        c.role().channels = c.in.i();
    }

    /**
     * 20013 ATTRIBUTES: b n, n x (s statId 6..10, s delta) -> empty. The free points (stat 4) pay
     * for the added points; a removed point goes back to them and costs 2 aurea (at most 100 a
     * commit, as AttributePanel.pointCost asks). A commit asking more than the free points, more
     * aurea than the role has, or an attribute below 0 changes nothing.
     */
    private void attributes(Call c) {
        World.Role r = c.role();
        int n = c.in.b();
        int[][] changes = new int[Math.max(0, n)][];
        int total = 0;
        int removed = 0;
        for (int k = 0; k < changes.length; k++) {
            changes[k] = new int[] {c.in.s(), c.in.s()};
            if (changes[k][0] < 6 || changes[k][0] > 10 || r.stat(changes[k][0]) + changes[k][1] < 0) {
                return;
            }
            total += changes[k][1];
            removed += Math.max(0, -changes[k][1]);
        }
        int cost = Math.min(2 * removed, 100);
        if (total > r.stat(World.Stat.POINTS) || cost > r.stat(World.Stat.AUREA)) {
            return;
        }
        for (int[] ch : changes) {
            r.addStat(ch[0], ch[1]);
            r.addStat(World.Stat.POINTS, -ch[1]);
        }
        r.addStat(World.Stat.AUREA, -cost);
        c.pushStats(World.Stat.POINTS, World.Stat.AUREA);
    }

    /**
     * 20020 ROLE_CREATE (NetClient.buildRequest(GameObject)): S name, b sex, b job, b look, b kind -> b
     * status ERR, then the new role as a role-list entry (R8, S taskCount). It starts with the
     * [newrole] stats and items of the world file.
     */
    private void createRole(Call c) {
        String name = c.in.str().trim();
        int sex = c.in.b();
        int job = c.in.b();
        int look = c.in.b();
        int kind = c.in.b();
        if (name.isEmpty() || name.length() > 12) {
            c.fail(-1, "Имя роли: от 1 до 12 знаков.");
            return;
        }
        if (c.world.roleByName(name) != null) {
            c.fail(-2, "Такое имя уже занято.");
            return;
        }
        World.Role t = c.world.template;
        World.Role r = new World.Role();
        r.id = c.world.newId();
        r.accountId = c.session.account.id;
        r.name = name;
        r.sex = sex & 1;
        r.job = job & 3;
        r.look = look;
        r.kind = kind;
        r.map = t.map;
        r.x = t.x;
        r.y = t.y;
        r.bag = t.bag;
        r.storage = t.storage;
        r.stats.putAll(t.stats);
        for (Map.Entry<Integer, World.Item> e : t.items.entrySet()) {
            r.items.put(e.getKey(), e.getValue().copy());
        }
        for (World.RoleSkill k : t.skills) {
            World.RoleSkill copy = new World.RoleSkill();
            copy.id = k.id;
            copy.level = k.level;
            r.skills.add(copy);
        }
        r.shortcuts.addAll(t.shortcuts);
        c.world.roles.put(r.id, r);
        c.out.b(0);
        Records.roleEntry(c.out, r);
    }

    /** 20021 REGISTER (NetClient.createRegisterRequest): S account, S password -> b status ERR, S message. */
    private void registerAccount(Call c) {
        String name = c.in.str().trim();
        String password = c.in.str();
        if (name.length() < 3 || password.length() < 3) {
            c.fail(-1, "Имя и пароль: не короче 3 знаков.");
            return;
        }
        if (c.world.accounts.containsKey(name)) {
            c.fail(-2, "Такая учётная запись уже есть.");
            return;
        }
        World.Account a = new World.Account();
        a.id = c.world.newId();
        a.name = name;
        a.password = password;
        c.world.accounts.put(name, a);
        c.out.b(0).str("Учётная запись " + name + " создана.");
    }

    /** 20022 SERVER_LIST (proposal of network.md): -> b n, n x (S name, S host, i port, b status, B captcha). */
    private void serverList(Call c) {
        c.out.b(c.world.servers.size());
        for (World.Server v : c.world.servers) {
            c.out.str(v.name).str(v.host).i(v.port).b(v.status).bool(v.captcha);
        }
    }

    /** 20023 CAPTCHA (this stand-in's layout): S account -> S question (a sum to type in). */
    private void captcha(Call c) {
        String name = c.in.str();
        int a = 1 + (int) (Math.random() * 9);
        int b = 1 + (int) (Math.random() * 9);
        captchas.put(name, String.valueOf(a + b));
        c.out.str(a + " + " + b + " = ?");
    }

    /** 20024 CAPTCHA_ANSWER (this stand-in's layout): S account, S answer -> b status ERR (0 = right; the login may follow). */
    private void captchaAnswer(Call c) {
        String name = c.in.str();
        String answer = c.in.str().trim();
        String expected = captchas.remove(name);
        World.Account a = c.world.accounts.get(name);
        if (expected == null || !expected.equals(answer) || a == null) {
            c.fail(-1, "Неверный код проверки.");
            return;
        }
        a.captchaPassed = true;
        c.out.b(0);
    }

    /** 20523 (role menu "remove role"): i roleId -> i minutes until the role is gone (state bit 4 set). */
    private void deleteRole(Call c) {
        World.Role r = ownRole(c, c.in.i());
        if (r == null) {
            c.out.i(0);
            return;
        }
        r.state |= 4;
        r.deleteAt = System.currentTimeMillis() + DELETE_MINUTES * 60000L;
        c.out.i(DELETE_MINUTES);
    }

    /** 20524 (role menu "restore"): i roleId -> empty; state bit 4 cleared. */
    private void restoreRole(Call c) {
        World.Role r = ownRole(c, c.in.i());
        if (r != null) {
            r.state &= ~4;
            r.deleteAt = 0;
        }
    }
}
